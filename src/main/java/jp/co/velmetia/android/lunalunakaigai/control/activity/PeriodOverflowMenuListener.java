/*
 * Opens the period list's popup menu when the action bar's overflow button is pressed.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.view.View;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.OverflowMenuListener;

/**
 * 「⁝」ボタン押下時の処理です。
 *
 */
final class PeriodOverflowMenuListener implements OverflowMenuListener {

	/**
	 * 呼び出し元です。
	 */
	private final PeriodListActivity activity;

	/**
	 * コンストラクタです。
	 *
	 * @param activity
	 *            呼び出し元
	 */
	PeriodOverflowMenuListener(PeriodListActivity activity) {
		this.activity = activity;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.co.velmetia.android.lunalunakaigai.control.activity.base.OverflowMenuListener#showOverflowMenu()
	 */
	@Override
	public void showOverflowMenu() {
		// The overflow item's view is looked up on each press rather than kept in a field. It is
		// then handed to the static PeriodListActivity.openPopupMenu, with the activity passed as
		// both the first and third argument.
		View menuItem = activity.findViewById(R.id.action_bar_item_overflow);
		PeriodListActivity.openPopupMenu(activity, menuItem, activity);
	}

}
