/*
 * Runs a six-page image tutorial in a ViewPager with a row of page indicator icons. onCreate fills
 * three parallel resource lists: off icons, on icons and page images. Positions 0 to 5 in each
 * list match the pages, and page 0 is prepared before the pager is wired. Later page changes
 * arrive in onPageSelected. It either refreshes the indicator or, on the last page, swaps the
 * indicator for a move-to-top button. The tutorial is left through that button or the
 * TutorialNavigator close callback, and each exit logs an analytics event and then runs
 * openTopPage.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.BaseActivity;
import jp.co.velmetia.android.lunalunakaigai.util.AnalyticsTracker;
import jp.co.velmetia.android.lunalunakaigai.view.TutorialNavigator;
import jp.co.velmetia.android.lunalunakaigai.view.TutorialPagerAdapter;

/**
 * チュートリアル画面(Activity)
 *
 */
public class TutorialActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, OnClickListener, TutorialNavigator {

	/** インジケータアイコンリストのアクティブ側 */
	private ArrayList<Integer> indicatorIconsActive = new ArrayList<Integer>();
	/** インジケータアイコンリストの非アクティブ側 */
	private ArrayList<Integer> indicatorIconsInactive = new ArrayList<Integer>();
	
	/** ページ画像ID */
	private ArrayList<Integer> pageImages = new ArrayList<Integer>();
	
	/** ViewPager */
	private ViewPager viewPager;
	
	/** インジケータリアウト */
	private LinearLayout indicatorLayout;
	
	/**
	 * Each list gets exactly six entries in page order. The literal 6 and 5 used further down
	 * depend on that count. The lists must be filled before updateIndicator(0), which reads them
	 * by index.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tutorial_main);

		// インジケータアイコンリスト（非アクティブ側）
		indicatorIconsInactive.add(Integer
				.valueOf(R.drawable.tutorial_ind_01_off));
		indicatorIconsInactive.add(Integer
				.valueOf(R.drawable.tutorial_ind_02_off));
		indicatorIconsInactive.add(Integer
				.valueOf(R.drawable.tutorial_ind_03_off));
		indicatorIconsInactive.add(Integer
				.valueOf(R.drawable.tutorial_ind_04_off));
		indicatorIconsInactive.add(Integer
				.valueOf(R.drawable.tutorial_ind_05_off));
		indicatorIconsInactive.add(Integer
				.valueOf(R.drawable.tutorial_ind_06_off));

		// インジケータアイコンリスト（アクティブ側）
		indicatorIconsActive.add(Integer
				.valueOf(R.drawable.tutorial_ind_01_on));
		indicatorIconsActive.add(Integer
				.valueOf(R.drawable.tutorial_ind_02_on));
		indicatorIconsActive.add(Integer
				.valueOf(R.drawable.tutorial_ind_03_on));
		indicatorIconsActive
		.add(Integer.valueOf(R.drawable.tutorial_ind_04_on));
		indicatorIconsActive
		.add(Integer.valueOf(R.drawable.tutorial_ind_05_on));
		indicatorIconsActive
		.add(Integer.valueOf(R.drawable.tutorial_ind_06_on));
		
		// ページ画像ID
		pageImages.add(Integer.valueOf(R.drawable.tutorial_01_main));
		pageImages.add(Integer.valueOf(R.drawable.tutorial_02_main));
		pageImages.add(Integer.valueOf(R.drawable.tutorial_03_main));
		pageImages.add(Integer.valueOf(R.drawable.tutorial_04_main));
		pageImages.add(Integer.valueOf(R.drawable.tutorial_05_main));
		pageImages.add(Integer.valueOf(R.drawable.tutorial_06_main));

        // インジケータ更新
        updateIndicator(0);
		
		// Page 0 is set up by hand through the updateIndicator(0) call above and by hiding the
		// move-to-top button below, not through the onPageSelected page callback.
		viewPager = (ViewPager)findViewById(R.id.vp_tutorial_content);
		TutorialPagerAdapter pageradapter = new TutorialPagerAdapter(this, pageImages);
		// The adapter is given this activity, which implements the finishWithoutAnimation, showPreviousPage
		// and showNextPage callbacks further down.
		pageradapter.listener = this;
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(pageradapter);

		// Hidden at start because page 0 is not the last page; only onPageSelected(5) makes it
		// visible again. Its click is handled in onClick.
		findViewById(R.id.fl_move_to_top).setVisibility(View.GONE);
		findViewById(R.id.fl_move_to_top).setOnTouchListener(new TutorialButtonTouchListener(this));
		findViewById(R.id.fl_move_to_top).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
    /**
     * インジケータ更新
     * @param currentIndex 選択中のページインデックス
     */
    private void updateIndicator(int currentIndex){

        // Both parameter sets get the same width and the same 5-pixel left and right margins, so
        // active and inactive icons differ only in their image. The width is read as a plain
        // integer resource and applied as pixels. One inactiveParams instance is shared by every
        // non-current icon.
        LinearLayout.LayoutParams inactiveParams = new LinearLayout.LayoutParams(
                                                    getResources().getInteger(R.integer.indexDetail_page_indicator_spacing),
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);

        inactiveParams.setMargins(5,0,5,0);

    	LinearLayout.LayoutParams activeParams = new LinearLayout.LayoutParams(
                                                    getResources().getInteger(R.integer.indexDetail_page_indicator_spacing),
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
    	activeParams.setMargins(5,0,5,0);

    	indicatorLayout = (LinearLayout) findViewById(R.id.ll_index_page_indicator);

    	int i, id;
    	// The bound 6 assumes at least six ImageView children and six entries in each icon list;
    	// with fewer, getChildAt returns null or get throws. Example: updateIndicator(2) gives
    	// child 2 the tutorial_ind_03_on icon, and children 0, 1, 3, 4 and 5 get their off icons.
    	for (i = 0; i < 6; i++) {
    		if (i != currentIndex) {
    			// イメージを非アクティブ側にしてサイズ変更
    			((ImageView) indicatorLayout.getChildAt(i))
                .setLayoutParams(inactiveParams);
    			((ImageView) indicatorLayout.getChildAt(i))
    			.setImageResource(indicatorIconsInactive.get(i));
    		} else {
    			// イメージをアクティブ側にしてサイズ変更
    			id = indicatorIconsActive.get(i);
                ((ImageView) indicatorLayout.getChildAt(i))
                .setLayoutParams(activeParams);
                ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(id);
    		}
    	}
    }
	
    /**
	 * トップの画面に遷移する<br>
	 */
	private void openTopPage() {
		// With FLAG_ACTIVITY_CLEAR_TOP, if the top screen is already in this task, the activities
		// above it are cleared instead of a second copy being stacked.
		Intent intent = new Intent(this, TopPageActivityForNewUI.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		
		navigateBack();
	}
	
	// ---------------------------------------------------
	// インプリメント ViewPager.OnPageChangeListener
	// ---------------------------------------------------
	
	@Override
	public final void onPageScrollStateChanged(final int state) {

	}

	/**
	 * The scroll callbacks are required by the interface but left empty; all page handling happens
	 * in onPageSelected.
	 */
	@Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

	}
	
	/**
	 * Position 5 is the last of the six pages. Example: moving from page 4 to page 5 hides the
	 * indicator row and shows the move-to-top button. Moving back to 4 reverses both and calls
	 * updateIndicator(4).
	 */
	@Override
	public final void onPageSelected(final int position) {
		if (position == 5) {
			// 最後のページではインジケータを表示しない
			findViewById(R.id.ll_index_page_indicator).setVisibility(View.GONE);
			findViewById(R.id.fl_move_to_top).setVisibility(View.VISIBLE);
		}
		else {
			findViewById(R.id.ll_index_page_indicator).setVisibility(View.VISIBLE);
			findViewById(R.id.fl_move_to_top).setVisibility(View.GONE);
			
			// インジケータ更新
	        updateIndicator(position);
		}
	}
	
	// ---------------------------------------------------
	// インプリメント OnClickListener
	// ---------------------------------------------------

	@Override
	public void onClick(final View v) {
		// Only the move-to-top button is handled; a click from any other view falls to default and
		// does nothing.
		switch (v.getId()) {
		// ----------------------------------------------------------------------------------
		// チュートリアルの最後の画面からトップに遷移
		// ----------------------------------------------------------------------------------
		case R.id.fl_move_to_top:
			// 「すぐに使う」をクリックしたイベントを送信
			AnalyticsTracker.sendEvent(
					getString(R.string.analytics_type_tutorial),
					getString(R.string.analytics_event_click),
					getString(R.string.analytics_item_tutorial_use_soon));
			// The event is sent before openTopPage so it is recorded before this screen navigates
			// away.
			openTopPage();
			break;

		default:
			break;
		}
	}

	// ---------------------------------------------------
	// インプリメント TutorialNavigator
	// ---------------------------------------------------

	@Override
	public final void finishWithoutAnimation() {
		// 閉じる操作のイベントを送信する
		AnalyticsTracker.sendEvent(
				getString(R.string.analytics_type_tutorial),
				getString(R.string.analytics_event_click),
				getString(R.string.analytics_item_tutorial_close));
		
		// Logs a close event instead of the use-soon event, then leaves by the same route as the
		// last-page button.
		openTopPage();
	}

	/**
	 * On page 0 the request is ignored, so index -1 is never requested.
	 */
	@Override
	public final void showPreviousPage() {
		if (viewPager.getCurrentItem() != 0) {
			viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
		}
	}

	/**
	 * A successful setCurrentItem is reported through onPageSelected, so the indicator and button
	 * update the same way they do after a swipe.
	 */
	@Override
	public final void showNextPage() {
		if (viewPager.getCurrentItem() != 5) {
			viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
		}
	}

	// ---------------------------------------------------
	// インプリメント Analytics
	// ---------------------------------------------------

	@Override
	public final String getScreenName() {
		return getString(R.string.analytics_type_tutorial);
	}
}
