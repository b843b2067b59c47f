/*
 * Shows the weight list screen's overflow popup, anchored to the action bar's overflow item, with
 * the activity itself passed in to handle it.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.OverflowMenuListener;

/**
 * オーバーフローメニューイベントリスナークラス
 */
final class WeightListOverflowMenuListener implements OverflowMenuListener {

	final WeightListActivity activity;

	/**
	 * コンストラクタ
	 * @param activity アクティビティ
	 */
	WeightListOverflowMenuListener(WeightListActivity activity) {
		this.activity = activity;
	}

	/**
	 * The anchor is looked up by id on each request.
	 */
	@Override
	public final void showOverflowMenu() {
		// ポップアップメニューの表示
		activity.showOverflowPopup(activity.findViewById(R.id.action_bar_item_overflow), activity);
	}

}
