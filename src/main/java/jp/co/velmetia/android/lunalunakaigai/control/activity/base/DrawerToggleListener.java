/*
 * Hooks drawer open and close events into BaseActivity. Opening sets drawerOpened so the next
 * popup menu is rebuilt; closing runs the pendingIntent stored by onItemClick and then clears it.
 * Both events refresh the options menu so BaseActivity.onPrepareOptionsMenu can hide items while
 * the drawer is open.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.TopPageActivityForNewUI;
import jp.co.velmetia.android.lunalunakaigai.control.activity.UrlWebActivityForDrawer;

/**
 * ドロワーの開閉時に呼ばれる{@link ActionBarDrawerToggle}のコールバック実装。
 *
 */
final class DrawerToggleListener extends ActionBarDrawerToggle {

	final BaseActivity activity;
	
	/**
	 * activity receives the callbacks and toggleActivity goes to the toggle. BaseActivity passes itself
	 * as both.
	 */
	DrawerToggleListener(BaseActivity activity, Activity toggleActivity, DrawerLayout drawerLayout) {
		// The last two arguments are the accessibility descriptions announced when the drawer
		// opens and closes.
		super(toggleActivity, drawerLayout, R.drawable.actionbar_icon_menu_button, R.string.str_navigation_drawer_open, R.string.str_navigation_drawer_close);
        this.activity = activity;
	}
	
	@Override
	public final void onDrawerClosed(View view) {

		// Drawerが閉じてから画面遷移する
		if (activity.pendingIntent != null) {
			Intent nextIntent = activity.pendingIntent;
			String topPage = TopPageActivityForNewUI.class.getName();
			String internalWeb = UrlWebActivityForDrawer.class.getName();
			String from = activity.getClass().getName();
			// Every pendingIntent set by onItemClick names an explicit activity class, so
			// getComponent is available here.
			String to = nextIntent.getComponent().getClassName();
			String currentAction = activity.getIntent().getAction(); // 現在のaction
			String nextAction = nextIntent.getAction(); // 遷移予定のaction

			// トップ画面から他画面へは起動のみ、他画面からトップ画面へは終了のみ
			// 別画面またはactionの異なるWeb画面へは起動して自身を終了する
			if (from.equals(topPage) && (!to.equals(topPage))) {
				activity.launchIntent(nextIntent);

			} else if ( (!from.equals(topPage)) && to.equals(topPage)) {
				activity.finishWithoutAnimation();
				
			} else if ((from.equals(internalWeb) && to.equals(internalWeb) && (!currentAction.equals(nextAction))) || (!from.equals(to))) {
				activity.launchIntent(nextIntent);
				activity.finishWithoutAnimation();
			}

			// Cleared so that a later close of the drawer without a new selection does not
			// navigate again.
			activity.pendingIntent = null;
		}

		// Rebuilding the menu here restores the action items that onPrepareOptionsMenu hid while
		// the drawer was open.
		activity.supportInvalidateOptionsMenu(); // call onPrepareOptionsMenu()
	}

	@Override
	public final void onDrawerOpened(View view) {

		// ドロワーが開いたフラグを立てる
		activity.drawerOpened = true;
		activity.supportInvalidateOptionsMenu(); // call onPrepareOptionsMenu()
	}
}
