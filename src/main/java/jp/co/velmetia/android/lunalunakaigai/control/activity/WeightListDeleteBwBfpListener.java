/*
 * Runs once the user confirms deleting weight and body fat data. It hands the stored list and
 * position to deleteRecords, and may then show the matching toast.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.widget.Toast;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.ConfirmListener;

/**
 * 体重、体脂肪率データ削除時イベントリスナークラス.
 */
final class WeightListDeleteBwBfpListener implements ConfirmListener {

	/**
	 * The list and index are passed through unchanged to deleteRecords.
	 */
	private final List items;
	private final int position;

	final WeightListActivity activity;
	/**
	 * コンストラクタ.
	 * @param activity アクティビティ
	 * @param items データリスト
	 * @param position 位置
	 */
	WeightListDeleteBwBfpListener(WeightListActivity activity, List items, int position){
		this.activity = activity;
		this.items = items;
		this.position = position;
	}

	@Override
	public final void onConfirm() {
		// 表示から削除
		activity.deleteRecords(items, position);
		// トーストメッセージを表示
		if(items != null && items.size() > 0){
			// The toast shows only when items is non-null and non-empty. The check runs after
			// deleteRecords returns, so the list's state at that point decides.
			Toast.makeText(activity, R.string.str_toast_delete_bw_bfp, Toast.LENGTH_SHORT).show();
		}
	}

}
