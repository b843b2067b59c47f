/*
 * Shows the top page's popup menu, anchored to the action bar's overflow item, when the overflow
 * menu is requested. The top page activity itself is passed in to handle the menu.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.OverflowMenuListener;

/**
 * オーバーフローメニューイベントリスナークラス
 */
final class TopPageOverflowMenuListener implements OverflowMenuListener {

	final TopPageActivityForNewUI activity;

	/**
	 * コンストラクタ
	 * @param activity アクティビティ
	 */
	TopPageOverflowMenuListener(TopPageActivityForNewUI activity) {
		this.activity = activity;
	}

	@Override
	public final void showOverflowMenu() {
		// The anchor is looked up by id on each request.
		activity.showTopPopupMenu(activity.findViewById(R.id.action_bar_item_overflow), activity);
	}

}
