/*
 * On confirmation, deletes the given records from the temperature list and shows a short deletion
 * toast.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.widget.Toast;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.ConfirmListener;

final class TemperatureListDeleteConfirmListener implements ConfirmListener {
	
	private final TemperatureListActivity activity;
	
	private final List deletedItems;
	
	TemperatureListDeleteConfirmListener(TemperatureListActivity activity, List deletedItems) {
		this.activity = activity;
		this.deletedItems = deletedItems;
	}

	@Override
	public void onConfirm() {
    	//データ削除
		TemperatureListActivity.deleteSelectedRecords(activity, deletedItems);
		// The toast is shown without checking deletedItems, so it also appears when nothing was
		// selected.
		Toast.makeText(activity, R.string.str_toast_delete_bbt, Toast.LENGTH_SHORT).show();
	}

}
