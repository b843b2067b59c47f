/*
 * Toggles one alarm's enable flag when its row icon is tapped. It swaps the icon drawable and
 * saves the changed record at once through an AlertStore built from the adapter's context.
 */
package jp.co.velmetia.android.lunalunakaigai.view.alarm;

import android.view.View;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.data.model.AlarmData;
import jp.co.velmetia.android.lunalunakaigai.control.service.AlertStore;

/**
 * アラートの有効無効状態の切り替えイベント.
 * @see View.OnClickListener
 */
final class AlarmEnableClickListener implements View.OnClickListener {

	/**
	 * コンストラクタ.
	 * @param adapter - alarmlistadapter
	 * @param item - alertdto
	 */
	AlarmEnableClickListener(final AlarmListAdapter adapter, final AlarmData item) {
		this.adapter = adapter;
		this.alertDto = item;
	}

	/**
	 * @param v view
	 * @see View.OnClickListener#onClick(View)
	 */
	@Override
	public void onClick(final View v) {
		
		// Only "1" counts as on, and any other value, null included, is treated as off and becomes
		// "1". The adapter's list holds this same AlarmData object, so the next redraw shows the
		// new state.
		if ("1".equals(alertDto.enable)) {
			alertDto.enable = "0";
			v.setBackgroundResource(R.drawable.notification_alarm_off);
			AlertStore alertStore = new AlertStore(adapter.context);
			alertStore.saveItem(alertDto);
		} else {
			alertDto.enable = "1";
			v.setBackgroundResource(R.drawable.notification_alarm_on);
			AlertStore alertStore = new AlertStore(adapter.context);
			alertStore.saveItem(alertDto);
		}
		
	}
	
	final AlarmListAdapter adapter;
	private final AlarmData alertDto;

}
