/*
 * Shows the advice screen's popup menu, built from popup_menu_webview_action, anchored to the
 * action bar's overflow item. The activity itself is passed in to handle the menu.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.OverflowMenuListener;

/**
 * オーバーフローメニューイベントリスナークラス
 */
final class WebAdviceOverflowMenuListener implements OverflowMenuListener {

	final WebAdviceActivity activity;

	/**
	 * コンストラクタ
	 * @param activity WebAdviceActivity
	 */
	WebAdviceOverflowMenuListener(WebAdviceActivity activity) {
		this.activity = activity;
	}

	/**
	 * The anchor view is looked up by id on each request, not cached.
	 */
	@Override
	public final void showOverflowMenu() {
		// ポップアップメニューの表示
		activity.showPopupMenu(activity.findViewById(R.id.action_bar_item_overflow),
				R.menu.popup_menu_webview_action,
				activity);
	}

}
