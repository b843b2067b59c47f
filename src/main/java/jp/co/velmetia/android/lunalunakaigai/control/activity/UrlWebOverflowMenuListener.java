/*
 * Shows the URL web screen's popup menu, built from popup_menu_webview_action, anchored to the
 * action bar's overflow item. The activity itself is passed in to handle the menu.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.OverflowMenuListener;

/**
 * オーバーフローメニューイベントリスナークラス
 */
final class UrlWebOverflowMenuListener implements OverflowMenuListener {

	final UrlWebActivityForDrawer activity;

	/**
	 * コンストラクタ
	 * @param activity UrlWebActivity
	 */
	UrlWebOverflowMenuListener(UrlWebActivityForDrawer activity) {
		this.activity = activity;
	}

	/**
	 * The anchor view is looked up by id each time the menu is requested, not cached.
	 */
	@Override
	public final void showOverflowMenu() {
		// ポップアップメニューの表示
		activity.showPopupMenu(activity.findViewById(R.id.action_bar_item_overflow),
				R.menu.popup_menu_webview_action,
				activity);
	}

}
