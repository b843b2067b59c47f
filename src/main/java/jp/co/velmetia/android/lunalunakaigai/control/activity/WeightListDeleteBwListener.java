/*
 * Runs once the user confirms deleting weight data. It hands the stored list and position to the
 * activity's deleteRecords, then shows the weight deletion toast.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.widget.Toast;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.ConfirmListener;

/**
 * 体重データ削除時イベントリスナークラス.
 */
final class WeightListDeleteBwListener implements ConfirmListener {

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
	WeightListDeleteBwListener(WeightListActivity activity, List items, int position){
		this.activity = activity;
		this.items = items;
		this.position = position;
	}

	/**
	 * Unlike the combined delete listener, this one shows its toast without checking the list.
	 */
	@Override
	public final void onConfirm() {
		// 表示から削除
		activity.deleteRecords(items, position);
		// トーストメッセージを表示
		Toast.makeText(activity, R.string.str_toast_delete_bw, Toast.LENGTH_SHORT).show();
	}

}
