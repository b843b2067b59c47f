/*
 * Opens the editor that fits the type of the tapped alarm row. If the activity is already waiting
 * on a result, the tap is ignored. Otherwise the tap is marked pending, a click event is logged,
 * and the chosen screen receives the alarm's id and type as extras.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.content.Intent;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.data.model.AlarmData;
import jp.co.velmetia.android.lunalunakaigai.util.AnalyticsTracker;
import jp.co.velmetia.android.lunalunakaigai.view.alarm.OnAlarmItemClickListener;

final class AlarmItemClickListener implements OnAlarmItemClickListener {

	private final AlarmSettingActivity activity;

	AlarmItemClickListener(AlarmSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int position) {
		// A tap while resultPending is set does nothing, so a second editor is not started while
		// one is already awaited.
		if (activity.resultPending) { return; }

		activity.markResultPending();
		AlarmData alarmData = activity.settings.alertList.get(position);
		// Type "3" opens AlarmSettingUserAnyActivity with request code 2. Every other type opens
		// AlarmSettingPeriodActivity with code 1 and logs the menses event for "1" and the
		// ovulation event otherwise.
		if ("3".equals(alarmData.type)) {
			AnalyticsTracker.sendEvent(activity.getScreenName(), activity.getString(R.string.analytics_event_click), activity.getString(R.string.analytics_item_alarm_any));
			Intent intent = new Intent(activity, AlarmSettingUserAnyActivity.class);
			intent.putExtra("alert_id", alarmData.id);
			intent.putExtra("alert_type", alarmData.type);
			activity.startActivityForResult(intent, 2);
		} else {
			if ("1".equals(alarmData.type)) {
				AnalyticsTracker.sendEvent(activity.getScreenName(), activity.getString(R.string.analytics_event_click), activity.getString(R.string.analytics_item_alarm_menses));
			} else {
				AnalyticsTracker.sendEvent(activity.getScreenName(), activity.getString(R.string.analytics_event_click), activity.getString(R.string.analytics_item_alarm_ovulation));
			}
			Intent intent = new Intent(activity, AlarmSettingPeriodActivity.class);
			intent.putExtra("alert_id", alarmData.id);
			intent.putExtra("alert_type", alarmData.type);
			activity.startActivityForResult(intent, 1);
		}
	}

}
