/*
 * Opens the temperature list's popup menu through the activity's static helper. It is anchored to
 * the action bar overflow item, with the activity passed as the remaining argument.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.OverflowMenuListener;

final class TemperatureListOverflowListener implements OverflowMenuListener {

	private final TemperatureListActivity activity;

	TemperatureListOverflowListener(TemperatureListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void showOverflowMenu() {
    	TemperatureListActivity.showTemperaturePopupMenu(activity, activity.findViewById(R.id.action_bar_item_overflow), activity);
	}

}
