/*
 * Shows the weight graph screen's popup menu, anchored to the action bar's overflow item, with the
 * activity itself passed in to handle the menu.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.OverflowMenuListener;

/**
 * オーバーフローメニューイベントリスナークラス
 */
final class WeightGraphOverflowMenuListener implements OverflowMenuListener {

	final WeightGraphActivity activity;

	/**
	 * コンストラクタ
	 * @param activity アクティビティ
	 */
	WeightGraphOverflowMenuListener(WeightGraphActivity activity) {
		this.activity = activity;
	}

	/**
	 * The anchor is looked up by id on each request.
	 */
	@Override
	public final void showOverflowMenu() {
		// ポップアップメニューの表示
		activity.showPopupMenu(activity.findViewById(R.id.action_bar_item_overflow), activity);
	}

}
