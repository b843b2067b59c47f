package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.widget.Toast;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.ConfirmListener;

final class TemperatureListDeleteListener implements ConfirmListener {
	
	private final TemperatureListActivity activity;
	
	private final List deletedItems;
	
	TemperatureListDeleteListener(TemperatureListActivity activity, List deletedItems) {
		this.activity = activity;
		this.deletedItems = deletedItems;
	}

	@Override
	public void onConfirm() {
		TemperatureListActivity.deleteSelectedRecords(activity, deletedItems);
		// deleteSelectedRecords is called even for a null or empty list, but the toast appears only when
		// items were passed.
		if (deletedItems != null && deletedItems.size() > 0) {
    		Toast.makeText(activity, R.string.str_toast_delete_bbt, Toast.LENGTH_SHORT).show();
		}
	}

}
