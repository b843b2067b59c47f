/*
 * Toggles a weight row's delete mark when the row is tapped in edit mode. It flips the item's
 * checked flag and swaps the row's chk_del image to match.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.model.WeightRecord;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;
import jp.co.velmetia.android.lunalunakaigai.view.WeightListAdapter;

/**
 * 体重データ選択時イベントリスナークラス.
 */
final class WeightListItemClickListener implements AdapterView.OnItemClickListener {

	final WeightListActivity activity;

	/**
	 * コンストラクタ.
	 * @param activity アクティビティ
	 */
	WeightListItemClickListener(WeightListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// アイテムの取得
		WeightRecord item = (WeightRecord) parent.getItemAtPosition(position);
		// Rows whose item is null or whose dayLabel is blank are ignored.
		if (item != null && !TextUtil.isBlank(item.dayLabel)) {
			// Outside edit mode a tap does nothing here. The cast requires the list's adapter to
			// be a WeightListAdapter.
			if (((WeightListAdapter)activity.logListView.getAdapter()).isEditMode()) {
				// フラグを更新
				item.checked = !item.checked;
				// The image follows the new flag value: period_check when marked, period_box when
				// cleared.
				if (item.checked){
					((ImageView)view.findViewById(R.id.chk_del)).setBackgroundResource(R.drawable.period_check);
				}else{
					((ImageView)view.findViewById(R.id.chk_del)).setBackgroundResource(R.drawable.period_box);
				}
			}
		}
	}
}
