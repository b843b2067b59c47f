/*
 * Toggles the delete checkbox of a tapped temperature row while the list's adapter is in select
 * mode. The record's checked flag and the row's check image change together.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.model.TemperatureRecord;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;
import jp.co.velmetia.android.lunalunakaigai.view.TemperatureAdapter;

final class TemperatureListItemClickListener implements AdapterView.OnItemClickListener {
	
	private final TemperatureListActivity activity;

	TemperatureListItemClickListener(TemperatureListActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// クリックされたアイテムを取得
		TemperatureRecord item = (TemperatureRecord)parent.getItemAtPosition(position);
	
		// Rows with a blank dayText and taps outside select mode are ignored. The adapter is cast
		// to TemperatureAdapter, so the list must use that adapter.
		if (item != null &&
				!TextUtil.isBlank(item.dayText) &&
				((TemperatureAdapter)activity.listView.getAdapter()).isSelectMode()) {
			//データがある場合、選択ステータスを更新する
			item.checked = !item.checked;
			// The image is set on the tapped row view directly, so it updates at once without
			// refreshing the adapter.
			if (item.checked) {
				((ImageView)view.findViewById(R.id.chk_del)).setBackgroundResource(R.drawable.period_check);
			} else {
				((ImageView)view.findViewById(R.id.chk_del)).setBackgroundResource(R.drawable.period_box);
			}
		}
	}

}
