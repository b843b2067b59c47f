/*
 * Serves as the start-date entry hub. On creation it asks CycleController for the stored periods
 * and start cycle. When enough data is already registered, it starts the top page and calls
 * navigateBack. Otherwise it offers four buttons: the start-dates screen and the cycle screen are
 * started for a result, skip opens the top page, and the web button opens a tracked URL. Any
 * RESULT_OK coming back triggers navigateBack. It listens on the shared EventBroadcaster from
 * onCreate to onDestroy, and a status-1 event marks the stored data for a recheck in the next
 * onResume.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.data.model.Schedule;
import jp.co.velmetia.android.lunalunakaigai.control.EventBroadcaster;
import jp.co.velmetia.android.lunalunakaigai.control.StatusEvent;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.BaseActivity;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.QuestionnaireDialog;
import jp.co.velmetia.android.lunalunakaigai.control.service.CycleController;
import jp.co.velmetia.android.lunalunakaigai.util.AnalyticsTracker;

/**
 * LunaLuna開始日選択メイン画面のアクティビティ
 */
public class PeriodStartDateMainActivity extends BaseActivity implements View.OnClickListener, Observer {

    /**
     * Request codes for the two child screens; onActivityResult does not read them, so both are
     * handled alike.
     */
    private static final int RETURN_FROM_NEXT_ACTIVITY = 1;
    private static final int RETURN_FROM_NEXT_ACTIVITY_CYCLE = 2;

    private CycleController dataStore;
    /**
     * Set only when openTopPageIfRegistered forwards the user and never cleared; onCreate reads it
     * to skip the screen view.
     */
    private boolean navigatedAway = false;
    /**
     * Raised by update on a status-1 event and cleared in onResume before the stored periods are
     * checked again, so one event causes one recheck.
     */
    private boolean needsRefresh;

    /**
     * This does not finish the activity itself: it opens the top page when two
     * or more periods are stored, or exactly one period plus a start cycle above zero. A null or
     * empty list, or one period with no cycle, keeps this screen so start dates can be entered.
     */
    private void openTopPageIfRegistered() {
        List<Schedule> schedules = dataStore.getAllPeriods();
        if (schedules != null && schedules.size() >= 2) {
            openTopPage();
            navigatedAway = true;
        } else if (schedules != null && schedules.size() == 1) {
            if (dataStore.getStartCycle() > 0) {
                openTopPage();
                navigatedAway = true;
            }
        }
    }

    private void openTopPage() {
        Intent intent = new Intent(this, TopPageActivityForNewUI.class);
        // CLEAR_TOP brings an existing top-page instance in the task forward and removes the
        // activities above it, rather than stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        navigateBack();
    }

    /**
     * スクリーンネームを取得します。
     *
     * @return スクリーンネーム
     */
    @Override
    public final String getScreenName() {
        return getString(R.string.analytics_type_period_start);
    }

    @Override
    public final boolean shouldTrackScreen() {
        // Returns false; this screen's view is sent by hand in onCreate, where it can be skipped
        // when the user is forwarded straight on.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so RESULT_OK from either child closes this screen;
        // PeriodStartDatesActivity sets that result whenever it opens the top page, after a save
        // or when it finds data already stored.
        if (Activity.RESULT_OK == resultCode) {
            navigateBack();
        }
    }

    /**
     * クリックリスナーです。 クリックされたViewに応じて、処理を実行します。
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
        case R.id.btn_period_start_dates:
            AnalyticsTracker.sendEvent(getString(R.string.analytics_type_period_start),
                    getString(R.string.analytics_event_click), getString(R.string.analytics_item_period_dates));
            intent = new Intent(this, PeriodStartDatesActivity.class);
            startActivityForResult(intent, RETURN_FROM_NEXT_ACTIVITY);
            break;
        case R.id.btn_period_start_date_cycle:
            AnalyticsTracker.sendEvent(getString(R.string.analytics_type_period_start),
                    getString(R.string.analytics_event_click), getString(R.string.analytics_item_period_cycle));
            intent = new Intent(this, PeriodStartDateCycleActivity.class);
            startActivityForResult(intent, RETURN_FROM_NEXT_ACTIVITY_CYCLE);
            break;
        case R.id.ll_skip:
            AnalyticsTracker.sendEvent(getString(R.string.analytics_type_period_start),
                    getString(R.string.analytics_event_click), getString(R.string.analytics_item_skip));
            openTopPage();
            break;
        case R.id.btn_forweb:
            AnalyticsTracker.sendEvent(getString(R.string.analytics_type_period_start),
                    getString(R.string.analytics_event_click), getString(R.string.analytics_item_lunaluna_web));
            // Without a network only a short toast is shown and no browser intent is started.
            if (!isNetworkAvailable()) {
                Toast.makeText(getApplicationContext(), R.string.str_err_msg_no_network, Toast.LENGTH_SHORT).show();
            } else {
                // The URL from resources goes through appendTrackingParams first, so the page
                // opens with the parameters CycleController adds.
                String strUri = dataStore.appendTrackingParams(getString(R.string.str_web_url_start_lnln));
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUri));
                startActivity(intent);
            }
            break;
        default:
            break;
        }
    }

    /**
     * アクティビティの初回起動時の処理を実行します。
     *
     * @param savedInstanceState 状態情報
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.period_start_date_main);
        // Must be created before openTopPageIfRegistered, which reads the periods and the start
        // cycle from it.
        dataStore = new CycleController(getApplicationContext());

        // Even when this forwards the user, onCreate goes on to set the title, listeners and
        // observer, so onDestroy always has an observer to remove.
        openTopPageIfRegistered();

        setupActionBar(getString(R.string.str_page_title_period_start_date_main));
        findViewById(R.id.ll_skip).setOnClickListener(this);
        findViewById(R.id.btn_period_start_dates).setOnClickListener(this);
        findViewById(R.id.btn_period_start_date_cycle).setOnClickListener(this);
        findViewById(R.id.btn_forweb).setOnClickListener(this);

        // No screen view is sent when openTopPageIfRegistered has already sent the user on.
        if (!navigatedAway) {
            AnalyticsTracker.sendScreenView(getString(R.string.analytics_type_period_start));
        }

        // Registers for StatusEvents, such as the status 1 that PeriodStartDatesActivity posts
        // after a successful save; removed again in onDestroy.
        EventBroadcaster.getInstance().addObserver(this);
    }

    /**
     * ダイアログを作成します。
     *
     * @param id ダイアログのID
     * @return ダイアログ
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        // Id 1 builds a QuestionnaireDialog whose listener holds this activity; any other id is
        // left to the base class.
        case 1:
            dialog = new QuestionnaireDialog(this);
            ((QuestionnaireDialog) dialog).setListener(new MainNetworkCheckListener(this));
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }

        return dialog;
    }

    @Override
    protected void onDestroy() {
        EventBroadcaster.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    /**
     * アクティビティの復帰時の処理を実行します。
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (needsRefresh) {
            needsRefresh = false;
            openTopPageIfRegistered();
        }
    }


    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof StatusEvent) {
            StatusEvent evt = (StatusEvent) data;
            // Only status 1 matters, and the recheck is deferred to onResume instead of running
            // inside this callback.
            if (evt.status == 1) {
                needsRefresh = true;
            }
        }
    }

}
