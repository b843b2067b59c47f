/*
 * Builds the help top menu, choosing between two layouts by the inherited theme value, and
 * registers the activity as the single click listener for a company area and seven topic rows.
 * Each click first sends an analytics event made of this screen's type, a click action and an item
 * label, then either opens the company URL in an external viewer or starts a help activity.
 * HelpDetailActivity receives an int under "detail_key" (0, 3, 4, 5 or 6),
 * HelpNomalProblemActivity gets 2, and HelpUseMethodActivity gets no extra. An empty subclass
 * reuses all of this for the up-button variant.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.BaseActivity;
import jp.co.velmetia.android.lunalunakaigai.util.AnalyticsTracker;

/**
 * ヘルプメイン画面(for ドロワーメニュー)。
 *
 */
public class HelpTopActivityForDrawer extends BaseActivity implements View.OnClickListener {
	/**
	 * Declared final, so the up-button subclass reports the same screen name; the same string
	 * resource is also the event category in onClick, so screen views and clicks share one label.
	 */
	@Override
	public final String getScreenName() {
		return getString(R.string.analytics_type_help_top);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view id; ids not registered in onCreate fall to default and do
		// nothing.
		switch (v.getId()) {
		// The company area and the logo text share one branch, so a click on either opens the same
		// page.
		case R.id.linear_mti_area:
		case R.id.tv_mti_ltd: // 会社ロゴクリック
			AnalyticsTracker.sendEvent(getString(R.string.analytics_type_help_top),
					getString(R.string.analytics_event_click), getString(R.string.analytics_item_company_link));
			String url = getString(R.string.str_mti_ltd_url);
			// ACTION_VIEW hands the parsed URL to whatever app handles its scheme; if no app
			// matches, startActivity throws ActivityNotFoundException.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			break;
		case R.id.frame_function_explain: // 機能紹介
			AnalyticsTracker.sendEvent(getString(R.string.analytics_type_help_top),
					getString(R.string.analytics_event_click), getString(R.string.analytics_item_function_intro));
			Intent function_explain = new Intent(this, HelpDetailActivity.class);
			// The detail screen reads this int under "detail_key"; this screen sends 0 here and 3
			// to 6 in the branches below.
			function_explain.putExtra("detail_key",
					0);
			startActivity(function_explain);
			break;
		case R.id.frame_use_method: // 使い方
			AnalyticsTracker.sendEvent(getString(R.string.analytics_type_help_top),
					getString(R.string.analytics_event_click), getString(R.string.analytics_item_help_use));
			// No extra is sent because the usage screen shows its own list of topics.
			Intent use_method = new Intent(this, HelpUseMethodActivity.class);
			startActivity(use_method);
			break;
		case R.id.frame_normal_problem: // よくある質問
			AnalyticsTracker.sendEvent(getString(R.string.analytics_type_help_top),
					getString(R.string.analytics_event_click), getString(R.string.analytics_item_qa));
			Intent normal_problem = new Intent(this, HelpNomalProblemActivity.class);
			// Unlike the other topics, this one goes to HelpNomalProblemActivity, which still
			// receives its key, 2, under the same extra name.
			normal_problem.putExtra("detail_key",
					2);
			startActivity(normal_problem);
			break;
		case R.id.frame_contract_us: // お問い合わせ
			AnalyticsTracker.sendEvent(getString(R.string.analytics_type_help_top),
					getString(R.string.analytics_event_click), getString(R.string.analytics_item_inquiry));
			Intent contract_us = new Intent(this, HelpDetailActivity.class);
			contract_us.putExtra("detail_key",
					3);
			startActivity(contract_us);
			break;
		case R.id.frame_use_notice: // 利用上のご注意
			AnalyticsTracker.sendEvent(getString(R.string.analytics_type_help_top),
					getString(R.string.analytics_event_click), getString(R.string.analytics_item_use_notice));
			Intent use_notice = new Intent(this, HelpDetailActivity.class);
			use_notice.putExtra("detail_key",
					4);
			startActivity(use_notice);
			break;
		case R.id.frame_get_information: // アプリからの情報収集について
			AnalyticsTracker.sendEvent(getString(R.string.analytics_type_help_top),
					getString(R.string.analytics_event_click), getString(R.string.analytics_item_get_information));
			Intent get_information = new Intent(this, HelpDetailActivity.class);
			get_information.putExtra("detail_key",
					5);
			startActivity(get_information);
			break;
		case R.id.frame_about_us: // 開発チームの想い
			AnalyticsTracker.sendEvent(getString(R.string.analytics_type_help_top),
					getString(R.string.analytics_event_click), getString(R.string.analytics_item_about));
			Intent about_us = new Intent(this, HelpDetailActivity.class);
			about_us.putExtra("detail_key",
					6);
			startActivity(about_us);
			break;

		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// テーマに応じてレイアウトを切り替える
		if (theme == R.style.AppNavigationDrawerTheme) {
		setContentView(R.layout.help_main_for_drawer);
		} else {
		setContentView(R.layout.help_main_for_up_button);
		}

		// Comes after setContentView, as do the lookups below, which need the inflated layout.
		setupActionBar(getString(R.string.str_page_title_help));
		// Every registration passes this same listener, and onClick tells the views apart by id.
		findViewById(R.id.linear_mti_area).setOnClickListener(this);
		findViewById(R.id.tv_mti_ltd).setOnClickListener(this); // 会社ロゴクリック
		//機能説明
		findViewById(R.id.frame_function_explain).setOnClickListener(this);
		//使い方
		findViewById(R.id.frame_use_method).setOnClickListener(this);
		//よくある質問
		findViewById(R.id.frame_normal_problem).setOnClickListener(this);
		//お問い合わせ
		findViewById(R.id.frame_contract_us).setOnClickListener(this);
		//利用上のご注意
		findViewById(R.id.frame_use_notice).setOnClickListener(this);
		//アプリからの情報収集
		findViewById(R.id.frame_get_information).setOnClickListener(this);
		//開発チームの想い
		findViewById(R.id.frame_about_us).setOnClickListener(this);


	}
	@Override
	protected void onDestroy() {
		// Only delegates to the base class; this screen holds no state of its own to release.
		super.onDestroy();

	}

}
