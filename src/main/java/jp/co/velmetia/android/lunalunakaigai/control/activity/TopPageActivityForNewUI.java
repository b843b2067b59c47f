/*
 * Drives the app's top screen. It reads the current cycle status from a StageController, sorts it
 * into one of five stage types, and shows, hides and wires the forecast, period entry, index,
 * warning, notice and question cards to match. onCreate computes the cycle, builds the two DFP
 * banner managers, draws the cards once, may open the no-data dialog and subscribes to
 * EventBroadcaster. update only raises needsRefresh; onResume redraws when that flag is set or the
 * day has changed, then reloads the banners. onWindowFocusChanged measures the four-stage strip
 * once and animates the arrow and box from the stored last stage to the current one, saving the
 * new stage for the next visit.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.calendar.mark.NoticeLoader;
import jp.co.velmetia.android.lunalunakaigai.control.EventBroadcaster;
import jp.co.velmetia.android.lunalunakaigai.control.StatusEvent;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.BaseActivityWithAds;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.CompatDatePickerDialog;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.EditConfirmDialog;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.QuestionnaireDialog;
import jp.co.velmetia.android.lunalunakaigai.control.model.Record;
import jp.co.velmetia.android.lunalunakaigai.control.service.QuestionController;
import jp.co.velmetia.android.lunalunakaigai.control.service.StageController;
import jp.co.velmetia.android.lunalunakaigai.data.model.DefaultCalendar;
import jp.co.velmetia.android.lunalunakaigai.store.StoreHolder;
import jp.co.velmetia.android.lunalunakaigai.util.AnalyticsTracker;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.util.DfpBannerManager;
import jp.co.velmetia.android.lunalunakaigai.util.ResourceText;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;
import jp.co.velmetia.android.lunalunakaigai.view.Refreshable;

/**
 * The handler field holds a TopPageRotateHandler bound to this activity. onStart posts message 1
 * to it and onStop removes that message. onDestroy removes messages 2 to 4 and drops the
 * reference, which is why the later lifecycle callbacks null-check it.
 */
@SuppressLint("HandlerLeak")
public class TopPageActivityForNewUI extends BaseActivityWithAds implements
        View.OnClickListener, Observer, Refreshable, android.support.v7.widget.PopupMenu.OnMenuItemClickListener {

    /**
     * Status record behind every card. refreshHomeCards replaces it with an empty status when the
     * controller has none or the cycle is out of range, so after a refresh it is not null until
     * onDestroy clears it.
     */
    Record cycleInfo;

    /**
     * Created in onCreate from the application context. Cycle status, stored flags, the enquete
     * answer and the last stage code are all read and written through it, so it must exist before
     * refreshHomeCards runs.
     */
    private StageController stageController;

    /**
     * Set by update when a StatusEvent with status 1 arrives, and cleared by onResume after it
     * redraws. The redraw is deferred until the screen is shown again.
     */
    private boolean needsRefresh;
    /**
     * Cache time of the last onResume. It is null before the first resume, so the first resume
     * never counts as a day change.
     */
    private Date lastResumeDate = null;
    private boolean pendingStageCheck = false;

    /**
     * Index into cycleInfo.summaries of the notice on the text ad card, with -1 meaning none. A
     * click opens a link only when the index lies inside the list.
     */
    int selectedCardIndex = -1;

    TextView textAdView;

    /** 生理開始日を記録するカード（生理開始日の登録結果で有効・無効を切り替える） */
    View addMensesButton;
    private TextView lunaCafeTextView;

    /**
     * Manager for the PR slot. onResume shows banner 11 in ll_pr_ads_banner and schedules its
     * refresh, and onStop cancels that refresh. Both managers are built in onCreate and destroyed
     * in onDestroy, and the callbacks in between call them without null checks.
     */
    private DfpBannerManager topAdLoader = null;
    /**
     * Manager for the bottom slot. loadEnqueteBanner shows banner 13 there whenever the
     * questionnaire banner is not chosen. onCreate registers this activity as its listener.
     */
    private DfpBannerManager bottomAdLoader = null;

    /* 周期ステージ関連 */
    // ステージエリア
    private LinearLayout stageTriangleBg;
    /**
     * Arrow above the stage strip. animateStage moves it with a TranslateAnimation, and
     * onWindowFocusChanged sets its icon from arrowIconIds.
     */
    ImageView stageArrowView;
    TextView stageBoxText;
    private LinearLayout stageBoxLayout;
    /**
     * Date that the period picker, dialog 4, opens at. onClick sets these to today, with the month
     * 0-based as Calendar.MONTH gives it, before recreating the dialog; onPrepareDialog then
     * pushes them into the picker.
     */
    int pickerYear;
    int pickerMonth;
    int pickerDay;
    /**
     * Stage strip geometry in pixels, measured once in onWindowFocusChanged. Until then they are
     * zero, and itemOffset and arrowCenterX return zero for every stage.
     */
    private int itemWidth;
    private int itemHeight;
    private int itemGap;
    private int arrowWidth;

    // 0: 通常, 1: データなし, 2: 周期範囲外, 3: 短周期, 4: 生理予定日超過
    private int stageType;

    // サイズ取得が未実施か
    private boolean firstLayoutDone = true;

    // ステージボックスの背景リソースを入れる
    List<Integer> stageBgIds = new ArrayList<Integer>();
    // 矢印のイメージリソースを入れる
    List<Integer> arrowIconIds = new ArrayList<Integer>();
    // ステージリストに色変更用のビューを入れる
    private List<TextView> stageTextViews = new ArrayList<TextView>();

    /* ステージ「イベント」処理関連 */
    Handler handler = new TopPageRotateHandler(this);

    /* 生理開始日時選択関連 */
    private DatePickerDialog.OnDateSetListener dateSetListener = new MensesStartDateSetListener(this);

    /**
     * Picker most recently prepared for dialog 4, kept by onPrepareDialog.
     */
    CompatDatePickerDialog periodDatePicker;

    /* レイアウト関連 */
    // 暦エリア
    private TextView blueStageText;
    /**
     * Pink, yellow and green stage labels. refreshHomeCards binds them together with the blue one
     * and appends all four, in stage order, to stageTextViews.
     */
    private TextView pinkStageText;
    private TextView yellowStageText;
    private TextView greenStageText;

    /**
     * トップ画面の各カードを更新する。
     */
    final void refreshHomeCards() {
        // Called from onCreate and, when needed, from onResume. It rebinds views and click
        // listeners on each call, so it can run many times on the same layout.
        setupActionBar(getString(R.string.str_page_title_top));

        cycleInfo = stageController.getStatus();
        // Starts at the normal type; only the branches below move it off 0.
        stageType = 0;
        if (cycleInfo == null) {
            // データなし
            cycleInfo = stageController.createEmptyStatus();
            // createEmptyStatus gives the later field reads a record to work on. With type 1 the
            // forecast card stops taking clicks, but the index card still shows.
            stageType = 1;
        } else {
            DefaultCalendar c = new DefaultCalendar();
            // Order matters here. An out-of-range cycle is replaced by the default cycle before
            // any other check. A short cycle takes type 3 even when overdue, and only then is an
            // overdue state (cycleDay >= 0, the due day included) given type 4.
            if (cycleInfo.outOfRange) {
                // 周期が範囲外
                cycleInfo = stageController.createEmptyStatus();
                stageType = 2;
            } else if ((cycleInfo.avgPeriodDays >= c.getMinCycleDays()) && (cycleInfo.avgPeriodDays < c.getMinNormalCycleDays())) {
                // 短い周期
                stageType = 3;
            } else if (cycleInfo.cycleDay >= 0) {
                // 生理予定日超過
                stageType = 4;
            }
        }
        // テキスト広告カードのおしらせ
        cycleInfo.summaries = NoticeLoader.load(this).get(1);

        // データなし、または周期範囲外の場合カードタップ無効化
        FrameLayout forecastFrameLayout = (FrameLayout)findViewById(R.id.fl_forecast_card);
        // Types 1 and 2 have no usable forecast, so the forecast card ignores taps and its arrow
        // is hidden. The other types reattach the listener on every refresh.
        if ((stageType == 1) || (stageType == 2)) {
            forecastFrameLayout.setClickable(false);
            findViewById(R.id.ll_arrow).setVisibility(View.GONE);
        } else {
            forecastFrameLayout.setClickable(true);
            forecastFrameLayout.setOnClickListener(this);
            findViewById(R.id.ll_arrow).setVisibility(View.VISIBLE);
        }

        // 今日と次の生理までの日数表示
        TextView daysLabelView = (TextView)findViewById(R.id.tv_str_between_today_and_next_menses);
        TextView daysView = (TextView)findViewById(R.id.tv_days_between_today_and_next_menses);
        // cycleDay is positive once the predicted start has passed, and it then holds the days
        // over. For example, cycleDay 3 shows the over label with toTwoDigitString(3). Zero, the
        // due day itself, takes the else branch.
        if (cycleInfo.cycleDay > 0) {
            // 次回生理予定日を超えている場合
            daysLabelView.setText(R.string.str_over_next_menses);
            // 超えている日数を表示
            daysView.setText(TextUtil.toTwoDigitString(cycleInfo.cycleDay));
        } else {
            daysLabelView.setText(R.string.str_between_next_menses);
            String intervalDayCount = cycleInfo.daysUntilNextMenses;
            // daysUntilNextMenses holds either the str_info_unknow text or a number. Only a number
            // is reformatted, because Integer.valueOf throws NumberFormatException on non-numeric
            // text.
            if (!intervalDayCount.equals(getString(R.string.str_info_unknow))) {
                // 次回生理までの日数を表示
                intervalDayCount = TextUtil.toTwoDigitString(Integer.valueOf(intervalDayCount));
            }
            daysView.setText(intervalDayCount);
        }

        // 次回生理予測タイトル横付加情報
        TextView nextMensesDateView = (TextView)findViewById(R.id.tv_next_menses_date);
        nextMensesDateView.setText(cycleInfo.nextMensesDateText);
        TextView nextMensesWeekdayView = (TextView)findViewById(R.id.tv_next_menses_day_in_week);
        nextMensesWeekdayView.setText(cycleInfo.nextMensesWeekdayText);

        // 次回排卵予測タイトル横付加情報
        TextView nextOvulationDateView = (TextView)findViewById(R.id.tv_next_ovulation_date);
        nextOvulationDateView.setText(cycleInfo.nextOvulationDateText);
        TextView nextOvulationWeekdayView = (TextView)findViewById(R.id.tv_next_ovulation_day_in_week);
        nextOvulationWeekdayView.setText(cycleInfo.nextOvulationWeekdayText);

        // 現在の妊娠の可能性
        TextView tvLevel = (TextView)findViewById(R.id.tv_pregnancy_possible);
        tvLevel.setText(cycleInfo.statusText);

        /* 周期ステージ */
        blueStageText = (TextView) findViewById(R.id.tv_stage_blue_text);
        pinkStageText = (TextView) findViewById(R.id.tv_stage_pink_text);
        this.yellowStageText = (TextView) findViewById(R.id.tv_stage_yellow_text);
        this.greenStageText = (TextView) findViewById(R.id.tv_stage_green_text);
        stageArrowView = (ImageView) findViewById(R.id.iv_stage_arrow_blue);
        stageTriangleBg = (LinearLayout) findViewById(R.id.ll_stage_triangle_bg);
        stageBoxLayout = (LinearLayout) findViewById(R.id.ll_stage_box);
        stageBoxText = (TextView) findViewById(R.id.iv_stage_box);
        /* 周期ステージの情報 */
        stageBgIds.add(R.drawable.ad_cycle_01);
        stageBgIds.add(R.drawable.ad_cycle_02);
        stageBgIds.add(R.drawable.ad_cycle_03);
        stageBgIds.add(R.drawable.ad_cycle_04);
        arrowIconIds.add(R.drawable.ad_cycle_arrow_01);
        arrowIconIds.add(R.drawable.ad_cycle_arrow_02);
        arrowIconIds.add(R.drawable.ad_cycle_arrow_03);
        arrowIconIds.add(R.drawable.ad_cycle_arrow_04);
        // The list position is the stage index: 0 blue, 1 pink, 2 yellow, 3 green. This matches
        // the switch in updateStageBackground and the colour array in highlightStageTab, and
        // lookups only use positions 0 to 3.
        stageTextViews.add(blueStageText);
        stageTextViews.add(pinkStageText);
        stageTextViews.add(this.yellowStageText);
        stageTextViews.add(greenStageText);

        // 生理の記録
        findViewById(R.id.ll_period_insert_card).setVisibility(View.GONE);
        // The card is hidden first. Here it shows only for type 0 with 1 to 7 days left; for
        // example 7 shows it, while 0 or 8 do not. The type 3 branch further down can show it
        // again.
        String daysUntilNextMenses = cycleInfo.daysUntilNextMenses;
        if (stageType == 0) {
            // 日数不明なら出さない
            if (!daysUntilNextMenses.equals(getString(R.string.str_info_unknow))) {
                // 数値変換
                int daysUntil = Integer.valueOf(daysUntilNextMenses);
                // 次回生理予定日7日以内かつ正の数なら表示する
                if ((daysUntil <= 7) && (daysUntil > 0)) {
                    findViewById(R.id.ll_period_insert_card).setVisibility(View.VISIBLE);
                    findViewById(R.id.fl_period_insert).setOnClickListener(this);
                }
            }
        }

        // 各種指標
        if ((stageType == 2) || (stageType == 3) || (stageType == 4)) {
            // 周期範囲外、短周期、生理予定日超過の場合
            findViewById(R.id.ll_index_card).setVisibility(View.GONE);
        } else {
            // 指標カード
            findViewById(R.id.ll_index_card).setVisibility(View.VISIBLE);
            // 美肌指数
            // 指標カードがタップ可能否
            final FrameLayout skinFrameClick = (FrameLayout)findViewById(R.id.fl_index_skin_card);
            // Each index card gets the listener but takes clicks only when its level is non-zero.
            // The setClickable call must come after setOnClickListener, because setOnClickListener
            // itself makes the view clickable.
            skinFrameClick.setOnClickListener(this);
            // 表記がデータなしの場合タップ無効化
            boolean clickable = (cycleInfo.skinLevel == 0) ? false : true;
            skinFrameClick.setClickable(clickable);
            TextView skinTextView = (TextView)findViewById(R.id.tv_index_skin_stage_text);
            skinTextView.setText(cycleInfo.skinName);
            // ダイエット美人指数
            final FrameLayout dietFrameClick = (FrameLayout)findViewById(R.id.fl_index_diet_card);
            dietFrameClick.setOnClickListener(this);
            // 表記がデータなしの場合タップ無効化
            clickable = (cycleInfo.dietLevel == 0) ? false : true;
            dietFrameClick.setClickable(clickable);
            TextView dietTextView = (TextView)findViewById(R.id.tv_index_diet_stage_text);
            dietTextView.setText(cycleInfo.dietName);
            // モテ美人指数
            final FrameLayout beautyFrameClick = (FrameLayout)findViewById(R.id.fl_index_beauty_card);
            beautyFrameClick.setOnClickListener(this);
            // 表記がデータなしの場合タップ無効化
            clickable = (cycleInfo.beautyLevel == 0) ? false : true;
            beautyFrameClick.setClickable(clickable);
            TextView beautyTextView = (TextView)findViewById(R.id.tv_index_beauty_stage_text);
            beautyTextView.setText(cycleInfo.beautyName);
            // ボディ美人指数
            final FrameLayout bodyFrameClick = (FrameLayout)findViewById(R.id.fl_index_body_card);
            bodyFrameClick.setOnClickListener(this);
            // 表記がデータなしの場合タップ無効化
            clickable = (cycleInfo.bodyLevel == 0) ? false : true;
            bodyFrameClick.setClickable(clickable);
            TextView bodyTextView = (TextView)findViewById(R.id.tv_index_body_stage_text);
            bodyTextView.setText(cycleInfo.bodyName);
        }

        // 生理予定日超過のメッセージ
        if (stageType != 4) {
            // For every type except 4, both overdue cards are hidden.
            findViewById(R.id.ll_error_period_insert_card).setVisibility(View.GONE);
            findViewById(R.id.ll_period_past_error_card).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_error_period_insert_card).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_period_past_error_card).setVisibility(View.VISIBLE);
            findViewById(R.id.fl_error_period_insert).setOnClickListener(this);

            // 7日を超えた場合は別のお知らせ
            LinearLayout errorCardWithWeek = (LinearLayout) findViewById(R.id.ll_error_card_with_week);
            FrameLayout errorCardOverWeek  = (FrameLayout) findViewById(R.id.fl_error_card_over_week);
            // For type 4, cycleDay picks the inner message. For example, cycleDay 7 keeps the
            // within-a-week text, while 8 switches to the over-a-week card, whose click opens a
            // web page.
            if (cycleInfo.cycleDay > 7) {
                errorCardWithWeek.setVisibility(View.GONE);
                // 別のお知らせ
        		errorCardOverWeek.setVisibility(View.VISIBLE);
        		findViewById(R.id.fl_error_card_over_week).setOnClickListener(this);
            } else {
        		errorCardWithWeek.setVisibility(View.VISIBLE);
        		errorCardOverWeek.setVisibility(View.GONE);
            }
        }

        // 周期の異常
        if (stageType == 2) {
            // Types 2 and 3 share one error card and differ only in its two text lines.
            findViewById(R.id.ll_period_cycle_error_card).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tv_period_cycle_error_content_1)).setText(getString(R.string.str_top_period_error_cycle_exceed_1545_1));
            ((TextView)findViewById(R.id.tv_period_cycle_error_content_2)).setText(getString(R.string.str_top_period_error_cycle_exceed_1545_2));
        } else if (stageType == 3) {
            findViewById(R.id.ll_period_cycle_error_card).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tv_period_cycle_error_content_1)).setText(getString(R.string.str_top_period_error_cycle_15_23_1));
            ((TextView)findViewById(R.id.tv_period_cycle_error_content_2)).setText(getString(R.string.str_top_period_error_cycle_15_23_2));
            // 生理の記録カードを出すかどうか
            boolean showPeriodInputMsg = false;
            // For a short cycle the period entry card shows when 1 to 7 days remain, or once the
            // due day has come (cycleDay 0 or more). The earlier check passes only type 0, so this
            // is the only path that shows the card for a short cycle.
            if (!daysUntilNextMenses.equals(getString(R.string.str_info_unknow))) {
                // 数値変換
                int daysUntil = Integer.valueOf(daysUntilNextMenses);
                // 次回生理予定日7日以内かつ正の数なら表示する
                if ((daysUntil <= 7) && (daysUntil > 0)) {
                    showPeriodInputMsg = true;
                }
            }
            // 生理予定日を過ぎている場合も出す
            if ((showPeriodInputMsg) || (cycleInfo.cycleDay >= 0)) {
            	findViewById(R.id.ll_period_insert_card).setVisibility(View.VISIBLE);
            	findViewById(R.id.fl_period_insert).setOnClickListener(this);
            }
        } else {
            findViewById(R.id.ll_period_cycle_error_card).setVisibility(View.GONE);
        }

        /* おしらせ */
        findViewById(R.id.fl_text_ad_card).setOnClickListener(this);
        textAdView = (TextView) findViewById(R.id.tv_text_ad_text);

        /* ルナルナカフェ */
        findViewById(R.id.fl_luna_cafe_card).setOnClickListener(this);
        lunaCafeTextView = (TextView) findViewById(R.id.tv_luna_cafe_text);
        // The question card shows questionTitle. A questionId of 0 makes its click show a toast
        // instead of opening a screen.
        lunaCafeTextView.setText(cycleInfo.questionTitle);
    }

    /**
     * ステージの背景を変更する。
     */
    final void updateStageBackground() {
        // 背景色更新
        ResourceText.getInstance();
        // toLevelIndex maps cycleIndex to a colour index from 0 to 3. Any other result, such as
        // the -1 that onWindowFocusChanged treats as no stage, falls through to gray.
        int index = ResourceText.toLevelIndex(cycleInfo.cycleIndex);
        switch (index) {
        // 青
        case 0:
            findViewById(R.id.ll_top_index)
                    .setBackgroundResource(R.drawable.top_index_background_blue);
            break;
        // ピンク
        case 1:
            findViewById(R.id.ll_top_index)
                    .setBackgroundResource(R.drawable.top_index_background_pink);
            break;
        // 黄
        case 2:
            findViewById(R.id.ll_top_index)
                    .setBackgroundResource(R.drawable.top_index_background_yellow);
            break;
        // 緑
        case 3:
            findViewById(R.id.ll_top_index)
                    .setBackgroundResource(R.drawable.top_index_background_green);
            break;
        default:
            // 灰色
            findViewById(R.id.ll_top_index)
            .setBackgroundResource(R.drawable.top_index_background_gray);
            break;
        }
    }

    /**
     * Only type 1 can open a dialog, and only while isMessageShown returns true for
     * popup_show_no_period_data; onPrepareDialog of dialog 1 calls hideMessage with that same key.
     * The dialog id equals stageType, so 1 maps to the confirm dialog in onCreateDialog. The
     * cycleDay 0 test skips the dialog on the due day.
     */
    final void showStageDialog() {
        if ((stageType != 0) && (!((cycleInfo != null) && (cycleInfo.cycleDay == 0)))) {
            boolean showDialog = false;
            switch (stageType) {
            case 1:
                showDialog = stageController.isMessageShown("popup_show_no_period_data");
                break;
            default:
                break;
            }
            if (showDialog) {
                showDialog(stageType);
            }
        }
    }

    /**
     * Chooses between the questionnaire banner and DFP slot 13 for the bottom area. The
     * questionnaire needs a non-blank stored answer, at most 7 days since answering, and a random
     * draw. Math.random() * 100 cast to int gives 0 to 99, and 0 to 50 pass, so 51 of the 100
     * values show it.
     */
    final void loadEnqueteBanner() {
        // アンケートバナーを表示する
        LinearLayout enquateLayout = (LinearLayout) findViewById(R.id.ll_ads_enquate_banner);

        // とりあえず非表示にしておく
        findViewById(R.id.ll_ads_enquate_frame).setVisibility(View.GONE);

        // アンケート回答済み かつ 回答後7日以内 かつ 抽選に当たった場合のみアンケートを表示する
        boolean showEnquete = false;
        boolean isAnswered = !TextUtil.isBlank(stageController.getEnqueteAnswer()); //テキストが存在するか判定
        if (isAnswered) {
            long diffDays = stageController.getDaysSinceEnqueteAnswer();// アンケート回答後の経過日数
            if (diffDays <= 7) {
                int percent = (int) (Math.random() * 100.0);
                showEnquete = percent <= 50;
            }
        }

        // When the questionnaire loses, the manager is reset before banner 13 is loaded into
        // ll_ads_enquate_banner, and the questionnaire frame stays hidden.
        if (!showEnquete) {
            // DFPバナーとして表示
            bottomAdLoader.reset();
            findViewById(R.id.fl_ads_enquate_banner_first).setVisibility(View.GONE);
            bottomAdLoader.showBanner(13, cycleInfo.cycleIndex, stageController.isPregnantHopeType(), enquateLayout);
        } else {
            enquateLayout.removeAllViews(); // DFPバナーが登録されたViewをクリア
            findViewById(R.id.ll_ads_enquate_frame).setVisibility(View.VISIBLE); // アンケート指定のlayoutを表示
            FrameLayout flAds = (FrameLayout) findViewById(R.id.fl_ads_enquate_banner_first);
            flAds.setVisibility(View.VISIBLE);
            flAds.setOnClickListener(new ShowDialogClickListener(this));
        }
    }

    /**
     * 画面のアナリティクス種別を返す。
     */
    @Override
    public final String getScreenName() {
        return getString(R.string.analytics_type_top);
    }

    /**
     * Each known popup item sends an option-menu analytics event, starts its screen and returns
     * true. Any other id returns false, which leaves the item unhandled here.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
        case R.id.popup_menu_item_howtouse:
            // 使い方
            AnalyticsTracker.sendEvent(getString(R.string.analytics_type_top),
                    getString(R.string.analytics_event_optionmenu),
                    getString(R.string.analytics_item_optionmenu_howtouse));
            intent = new Intent(this, TutorialActivity.class);
            startActivity(intent);
            break;
        case R.id.popup_menu_item_help:
            // ヘルプ
            AnalyticsTracker.sendEvent(getString(R.string.analytics_type_top),
                    getString(R.string.analytics_event_optionmenu),
                    getString(R.string.analytics_item_optionmenu_help));
            intent = new Intent(this, HelpTopActivityForUpButton.class);
            startActivity(intent);
            break;
        case R.id.popup_menu_item_setting:
            // 設定
            AnalyticsTracker.sendEvent(getString(R.string.analytics_type_top),
                    getString(R.string.analytics_event_optionmenu),
                    getString(R.string.analytics_item_optionmenu_setting));
            intent = new Intent(this, SettingActivityForUpButton.class);
            startActivity(intent);
            break;
        default:
            return false;
        }
        return true;
    }

    /**
     * Refreshable callback. It only makes the questionnaire frame visible again and leaves the
     * banners and cards as they are.
     */
    @Override
    public void refresh() {
        // アンケートバナーを表示する
        findViewById(R.id.ll_ads_enquate_frame).setVisibility(View.VISIBLE);
    }

    /**
     * 各項目への遷移
     */
    @Override
    public void onClick(View v) {
        // screenName stays null for clicks that send their own event or none at all. The shared
        // click event at the end fires only when a case has set it.
        String screenName = null;
        switch (v.getId()) {
        case R.id.fl_forecast_card:
            screenName = getString(R.string.analytics_item_top_forecast_card);
            Intent oracleIntent = new Intent(this, TodaysOracleActivity.class);
            startActivity(oracleIntent);
            break;
        case R.id.fl_period_insert:
        case R.id.fl_error_period_insert:
            // The period entry card and the overdue entry card both open dialog 4. removeDialog
            // drops the cached picker, so onCreateDialog builds a fresh one at today's date.
            screenName = getString(R.string.analytics_item_top_period_input_card);
            // 生理開始日設定
            Calendar calendar = Calendar.getInstance();
            pickerYear = calendar.get(Calendar.YEAR);
            pickerMonth = calendar.get(Calendar.MONTH);
            pickerDay = calendar.get(Calendar.DAY_OF_MONTH);
            // ダイアログ再作成
            removeDialog(4);
            showDialog(4);
            break;
        // The index cards leave screenName null: openIndexDetail sends their click event.
        case R.id.fl_index_diet_card:
             openIndexDetail(1);
             break;
        case R.id.fl_index_skin_card:
            openIndexDetail(2);
            break;
        case R.id.fl_index_body_card:
             openIndexDetail(3);
             break;
        case R.id.fl_index_beauty_card:
             openIndexDetail(4);
             break;
        case R.id.fl_error_card_over_week:
        	screenName = getString(R.string.analytics_item_top_over_except_menses_more_than_one_week_card);
			// 生理予定日を7日以上過ぎた場合のメッセージ、WEBページへ遷移
			if (isNetworkAvailable()) {
			    startActivity(new Intent(Intent.ACTION_VIEW, Uri
			            .parse(stageController.appendTrackingParams(getString(R.string.str_web_url_top_period_error_over_week)))));
			} else {
			    Toast.makeText(this, R.string.str_err_msg_no_network,
			            Toast.LENGTH_SHORT).show();
			}
        	break;
		case R.id.fl_text_ad_card:
			// The bounds check covers the unselected state -1, a null list, and an index beyond
			// the current list.
			screenName = getString(R.string.analytics_item_notify_banner);
			// 広告系
			if(selectedCardIndex >= 0 && cycleInfo.summaries != null && cycleInfo.summaries.size() > selectedCardIndex){
				// 表示されているテキスト広告を開く
				openLink(cycleInfo.summaries.get(selectedCardIndex));
			}
			break;
        case R.id.fl_luna_cafe_card:
            screenName = getString(R.string.analytics_item_top_luna_cafe_card);
            // A questionId of 0 counts as no question. Otherwise an answered question opens its
            // result with isDoAnswerQuestion false, and an unanswered one opens the answer screen;
            // both receive the id under questionID.
            if (cycleInfo.questionId == 0) {
                Toast.makeText(getApplicationContext(), R.string.str_toast_question_unknow, Toast.LENGTH_SHORT).show();
            } else {
                Intent nextIntent;
                Bundle bundle = new Bundle();
                QuestionController controller = new QuestionController(getApplicationContext());
                if (controller.isAnswered(cycleInfo.questionId)) {
                    nextIntent = new Intent(this, QuestionResultActivity.class);
                    bundle.putInt("questionID", cycleInfo.questionId);
                    bundle.putBoolean("isDoAnswerQuestion", false);
                } else {
                    nextIntent = new Intent(this, QuestionAnswerActivity.class);
                    bundle.putInt("questionID", cycleInfo.questionId);
                }
                nextIntent.putExtras(bundle);
                startActivity(nextIntent);
            }
            break;
        }

        // クリック計測
        if (screenName != null) {
            AnalyticsTracker.sendEvent(getString(R.string.analytics_type_top),
                    getString(R.string.analytics_event_click), screenName);
        }
    }

    /**
     * Order matters: calculateCycle runs before refreshHomeCards reads the status, and both banner
     * managers must exist before onResume uses them. The observer added here is removed in
     * onDestroy, so a StatusEvent arriving while the screen is in the background only sets
     * needsRefresh.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.top_page_for_new_ui);
        // Same view as the period entry click target. onResume re-enables it on every return.
        addMensesButton = findViewById(R.id.fl_period_insert);

        // インスタンス変数
        stageController = new StageController(getApplicationContext());

        // 周期計算
        stageController.calculateCycle();

        // 起動状態の確認
        final boolean isAppStarted = stageController.isNotFirstStart();
        if (!isAppStarted) {
            stageController.setNotFirstStart();
        }
        topAdLoader = new DfpBannerManager(stageController,
                getApplicationContext(), this);
        bottomAdLoader = new DfpBannerManager(stageController,
                getApplicationContext(), this);
        bottomAdLoader.setListener(this);

        // 画面表示の更新
        refreshHomeCards();

        // データなしダイアログ表示
        showStageDialog();

        // EventBroadcaster 監視開始
        EventBroadcaster.getInstance().addObserver(this);

        // チュートリアル表示
        if (stageController.isTutorialNeeded()) {
            // 遷移
            Intent intent = new Intent(this, TutorialActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing TutorialActivity in
            // the task. The tutorial is marked as shown right after it starts, whether or not the
            // user finishes it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            stageController.markTutorialShown();
        }
    }

    /**
     * Legacy managed dialogs. Id 1 is the no-data confirm dialog, whose listener receives the id.
     * Id 4 is the period start picker, built from the picker fields with
     * MensesStartDateSetListener. Id 5 is the questionnaire dialog. Any other id goes to the
     * superclass.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        switch (id) {
        case 1:
            EditConfirmDialog cd = new EditConfirmDialog(this,
                    getString(R.string.str_no_period_data_msg));
            cd.setListener(new TopPageDialogConfirmListener(this, id));
            dialog = cd;
            break;
        case 4:
            dialog = new CompatDatePickerDialog(this, dateSetListener, pickerYear,
                    pickerMonth, pickerDay, getText(R.string.str_periodlist_start));
            break;
        case 5:
            QuestionnaireDialog qd = new QuestionnaireDialog(this);
            qd.setListener(new QuestionnaireCardClickListener(this, qd));
            dialog = qd;
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        inflateMenu(R.menu.menu_top, menu, new TopPageOverflowMenuListener(this));
        return true;
    }

    /**
     * Drops what would outlive the activity: handler messages 2 to 4, both banner managers, and
     * the EventBroadcaster registration. Without removing that registration, Observable would keep
     * calling update on a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 参照を断ち切る
        cycleInfo = null;
        if (handler != null) {
            handler.removeMessages(2);
            handler.removeMessages(3);
            handler.removeMessages(4);
            handler = null;
        }
        topAdLoader.destroy();
        bottomAdLoader.destroy();
        topAdLoader = null;
        bottomAdLoader = null;
        EventBroadcaster.getInstance().deleteObserver(this);
    }

    /**
     * ActionBarで選択されたアイテムの処理を行う。
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The calendar action sends a click event and opens the calendar. Every item, handled or
        // not, is still passed to the superclass, whose result is returned.
        switch (item.getItemId()) {
        case R.id.action_bar_item_calendar:
            AnalyticsTracker.sendEvent(getString(R.string.analytics_type_top),
                    getString(R.string.analytics_event_click),
                    getString(R.string.analytics_item_top_calendar));
            Intent intent = new Intent(this,
                    CalendarMainActivityForUpButton.class);
            startActivity(intent);
            break;
        default:
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both banners pause before the superclass pause runs.
     */
    @Override
    protected void onPause() {

        topAdLoader.pause();
        bottomAdLoader.pause();

        super.onPause();
    }

    /**
     * Runs before each showing of a dialog. For 4 it resets the picker to the date chosen by the
     * click. For 1 it sends a screen view and calls hideMessage on the key that showStageDialog
     * checks.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
        case 4:
            periodDatePicker = (CompatDatePickerDialog) dialog;
            periodDatePicker.updateDate(pickerYear, pickerMonth, pickerDay);
            break;
        case 1:
            AnalyticsTracker
                    .sendScreenView(getString(R.string.analytics_item_no_period_dialog));
            // ダイアログを表示したことを保持
            stageController.hideMessage("popup_show_no_period_data");
            break;
        }
        super.onPrepareDialog(id, dialog);
    }

    /**
     * A finished import restarts the screen. The flag is cleared first so that the new instance
     * does not restart again, then this instance finishes and a fresh TopPageActivityForNewUI
     * starts. Otherwise the cards redraw only after a flagged status change or a day change, while
     * the banners reload on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 再起動が必要な場合
        if (stageController.isImportCompleted()) {
            stageController.setImportCompleted(false);
            finish();
            Intent intent = new Intent(this,
                    TopPageActivityForNewUI.class);
            startActivity(intent);
        } else {
            // 更新通知を受けた場合、もしくは日付が変わっていたらRefresh
            Date now = StoreHolder.getInstance().cache.now();
            boolean isDateUpdated = false;

            if (lastResumeDate != null) {
                // Any non-zero result from DateUtil.dayCount between the last resume and now
                // counts as a date change and forces a redraw, even without a status event.
                isDateUpdated = (DateUtil.dayCount(lastResumeDate, now) != 0);
            }

            if (needsRefresh || isDateUpdated) {
                refreshHomeCards();
                showStageDialog();
                needsRefresh = false;
            }
            // 生理の記録カード: a date refused earlier disabled it until the user comes back to the page.
            addMensesButton.setEnabled(true);
            // Stored after the check, so the next resume compares against this one.
            lastResumeDate = now;

            if (pendingStageCheck) {
                pendingStageCheck = false;
            }

            // adManager comes from the base class. Slot 1 goes into layout_ads_banner with the
            // current cycleIndex and the pregnancy-hope setting, which needs cycleInfo to be set;
            // the refreshHomeCards call in onCreate sets it.
            adManager.showBanner(1, cycleInfo.cycleIndex, stageController.isPregnantHopeType(),
                    (LinearLayout) findViewById(R.id.layout_ads_banner));
            topAdLoader.resume();
            bottomAdLoader.resume();

            LinearLayout prLayout = (LinearLayout) findViewById(R.id.ll_pr_ads_banner);
            topAdLoader.showBanner(11, cycleInfo.cycleIndex, stageController.isPregnantHopeType(), prLayout);
            topAdLoader.scheduleRefresh();

            loadEnqueteBanner();
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // ステージ確認フラグリセット
        pendingStageCheck = false;
        // おしらせのローテーション開始（onStopで止める）
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }
    /**
     * Stops the notice rotation message and the PR banner's scheduled refresh. onResume calls
     * scheduleRefresh again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (handler != null) {
            handler.removeMessages(1);
        }
        topAdLoader.cancelRefresh();
    }

    /**
     * Waits for window focus, because views report their real widths only after layout.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 表示の確定を待つレイアウト処理
        if (hasFocus) {
            // アニメーションのサイズ取得
            if ((findViewById(R.id.ll_index_card).getVisibility() == View.VISIBLE) && firstLayoutDone) {
                TextView lastItemView = (TextView) findViewById(R.id.tv_stage_green_text);
                itemHeight = lastItemView.getHeight();
                final int bgWidth = stageTriangleBg.getWidth();
                itemWidth = lastItemView.getWidth();
                // The space left after four labels is split over three gaps. For example, a 400px
                // strip with 80px labels gives (400 - 320) / 3 = 26, and the integer division
                // drops 2px.
                itemGap = (bgWidth - (itemWidth * 4)) / 3;
                arrowWidth = stageArrowView.getWidth();
                firstLayoutDone = false;
            }
            ResourceText.getInstance();
            final int newStage = ResourceText.toLevelIndex(cycleInfo.cycleIndex);

            /* 端末に保存しておいたステージの読み込み */
            String oldStageStr = stageController.getLastStageCode();
            int oldStage = -1;
            if (!TextUtil.isBlank(oldStageStr)) {
                oldStage = Integer.valueOf(oldStageStr);
            }
            // For stage -1, the strip, arrow and box are hidden, no tab is highlighted and the
            // page turns gray. The saved -1 makes the next visit treat the stage as having no
            // predecessor and show the new stage in place.
            if (newStage == -1) {
                // ステージがない場合は非表示にする
                updateStageBackground();
                highlightStageTab(newStage);
                stageTriangleBg.setVisibility(View.INVISIBLE);
                stageArrowView.setVisibility(View.INVISIBLE);
                stageBoxLayout.setVisibility(View.INVISIBLE);
                stageBoxText.setVisibility(View.INVISIBLE);
                stageController.saveLastStageCode(String.valueOf(newStage));
            } else {
            	// With no saved stage there is no movement, so the same-stage branch runs.
            	if (oldStage == -1) {
            		oldStage = newStage;
                }
            	// Same stage: a 500ms run in place, after which the tab, arrow icon, box
            	// background and page background are set directly.
            	if(oldStage == newStage) {
                    // 前回と同じステージを表示
                    animateStage(oldStage, newStage, false, false);
                    highlightStageTab(newStage);
                    stageArrowView.setImageResource(arrowIconIds.get(newStage));
                    stageBoxText.setBackgroundResource(stageBgIds.get(newStage));
                    updateStageBackground();
                } else if (oldStage < newStage) {// 前回の位置から新しいステージへアニメーション
                    // Forward move at 1000ms per step; for example, stage 1 to 3 takes 2000ms.
                    // Because reanimationWithDelay is false, animateStage attaches a
                    // TopPageAnimationListener to this run.
                    animateStage(oldStage, newStage, false, false);
                } else {
                    // 終了地点までアニメーションさせ、その後先頭のステージからアニメーションさせる
                    animateStage(oldStage, 3, false, true);
                    // 終了地点までのアニメーション時間の後に実行
                    final TopPageRefreshTimerTask longRedrawTask = new TopPageRefreshTimerTask(this);
                    // Backward move: the arrow first runs to the right end, and the timer task
                    // fires when that run ends. For example, from stage 1 the run to stage 3 takes
                    // (3 - 1) * 1000 = 2000ms, and the delay matches. From stage 3 the delay is 0.
                    Timer longRedrawTimer = new Timer();
                    int delay = oldStage == 3 ? 0 : (3 - oldStage) * 1000;
                    longRedrawTimer.schedule(longRedrawTask, delay);
                }
                // Saved once the animation has started, so the next focus change compares against
                // the current stage instead of replaying the move.
                stageController.saveLastStageCode(String.valueOf(newStage));
            }
        }
    }

    /**
     * EventBroadcaster keeps this observer until onDestroy, so the call can come while the screen
     * is stopped. It only sets the flag and leaves drawing to onResume; other events and statuses
     * are ignored.
     */
    @Override
    public void update(Observable observable, Object data) {
        if ((data instanceof StatusEvent)
                && (((StatusEvent) data).status == 1)) {
            // 次回表示時に再描画する
            needsRefresh = true;
        }
    }

    /**
     * 指標詳細へ遷移
     */
    private void openIndexDetail(int selectedIndex) {
        // 共通部分
        Bundle indexArgs = new Bundle();
        // The detail screen receives the chosen type code, all five level codes and cycleIndex.
        // Codes 1 to 4 come from the index cards in onClick, and 5 only selects the sofy analytics
        // item.
        indexArgs.putInt("SelectedIndexTypeCode", selectedIndex);
        String screenName = null;

        switch (selectedIndex) {
            case 1:
                // ダイエット美人指数
                screenName = getString(R.string.analytics_item_top_diet_index);
                break;
            case 2:
                // 美肌指数
                screenName = getString(R.string.analytics_item_top_skin_index);
                break;
            case 3:
                // ボディ美人指数
                screenName = getString(R.string.analytics_item_top_body_index);
                break;
            case 4:
                // モテ美人指数
                screenName = getString(R.string.analytics_item_top_beauty_index);
                break;
            case 5:
                screenName = getString(R.string.analytics_item_top_sofy_index);
                break;
        }
        if (screenName != null) {
            AnalyticsTracker.sendEvent(getString(R.string.analytics_type_top),
                    getString(R.string.analytics_event_click), screenName);
        }

        // コード保持
        indexArgs.putInt("IndexCodeBeauty", cycleInfo.beautyLevel);
        indexArgs.putInt("IndexCodeBody", cycleInfo.bodyLevel);
        indexArgs.putInt("IndexCodeSkin", cycleInfo.skinLevel);
        indexArgs.putInt("IndexCodeDiet", cycleInfo.dietLevel);
        indexArgs.putInt("IndexCodeSofy", cycleInfo.sofyLevel);

        // ステージも渡す
        indexArgs.putInt("Stage", cycleInfo.cycleIndex);

        Intent intent = new Intent(this, IndexDetailActivity.class);
        intent.putExtras(indexArgs);
        startActivity(intent);
    }

    /**
     * ステージ位置を表すアニメーション画像を設定するメソッド
     *
     * @param oldStage アニメーション開始位置のインデックス
     * @param newStage アニメーション終了位置のインデックス
     * @param doDelay 先頭から終了位置までアニメーションさせるか
     * @param reanimationWithDelay 右端までアニメーションさせるか
     */
    final void animateStage(int oldStage, int newStage, boolean doDelay, boolean reanimationWithDelay) {
        // Moves the arrow and the stage box together, using two TranslateAnimations of equal
        // length. When the stage changes, the old tab is switched off first.
        stageTriangleBg.setVisibility(View.VISIBLE);
        stageArrowView.setVisibility(View.VISIBLE);
        if (oldStage != newStage) {
            stageTextViews.get(oldStage).setBackgroundResource(R.drawable.ad_cycle_bg_off);
        }

        float startX = 0;
        float endX = 0;
        float boxStartX = 0;
        float boxEndX = 0;

        /* 矢印とステージボックスの位置設定 */
        stageArrowView.setPadding(0, 0, 0, 0);
        stageBoxLayout.setVisibility(View.VISIBLE);
        stageBoxText.setVisibility(View.VISIBLE);
        // The box is sized to one label with left margin 0. This lets the itemOffset values used
        // as X offsets place it exactly over a label.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        params.leftMargin = 0;
        stageBoxText.setLayoutParams(params);

        // There are three modes. reanimationWithDelay runs from oldStage to the right end, where
        // the arrow stops at strip width minus half a label. doDelay runs from the left edge to
        // newStage. Otherwise the run goes from oldStage to newStage.
        if (reanimationWithDelay) {
            // 現在位置から右端までアニメーション
            startX = arrowCenterX(oldStage);
            endX =  stageTriangleBg.getWidth() - (itemWidth / 2);
            boxStartX = itemOffset(oldStage);
            boxEndX = itemOffset(3);
        } else if (doDelay) {
            // 先頭から終了位置までアニメーション
            startX = 0;
            endX = arrowCenterX(newStage);
            boxStartX = itemOffset(0);
            boxEndX = itemOffset(newStage);
        } else {
            // Example with itemWidth 80, itemGap 26 and arrowWidth 20: arrowCenterX(2) = 160 + 52
            // + 40 - 10 = 242, and itemOffset(2) = 212.
            startX = arrowCenterX(oldStage);
            endX = arrowCenterX(newStage);
            boxStartX = itemOffset(oldStage);
            boxEndX = itemOffset(newStage);
        }
        Animation animation = new TranslateAnimation(startX, endX, 0, 0);
        // setFillAfter keeps the arrow at its end position; without it the view would jump back to
        // its layout position when the run ends.
        animation.setFillAfter(true);

        int delayUnit = 0;

        // The duration is 1000ms per stage crossed, or 500ms when the stage does not change. For
        // example, animateStage(1, 3, false, true) runs 2000ms, which matches the timer delay set
        // in onWindowFocusChanged.
        if (newStage == oldStage) {

            delayUnit = 500;
        } else {

            delayUnit = (newStage - oldStage) * 1000;
        }

        /* ステージボックスのアニメーション */
        Animation doubleBoxAnimation = new TranslateAnimation(boxStartX, boxEndX, 0, 0);
        doubleBoxAnimation.setFillAfter(true);
        animation.setDuration(delayUnit);
        doubleBoxAnimation.setDuration(delayUnit);

        stageArrowView.startAnimation(animation);
        stageBoxText.startAnimation(doubleBoxAnimation);

        // A listener is attached only to runs that end at a target stage. The run to the right end
        // gets none; on that path the timer task scheduled in onWindowFocusChanged fires when it
        // ends.
        if (!reanimationWithDelay) {
            animation.setAnimationListener(new TopPageAnimationListener(this));
        }
    }

    /**
     * トップ用のポップアップメニューを表示する。
     */
    void showTopPopupMenu(View view, android.support.v7.widget.PopupMenu.OnMenuItemClickListener listener) {
        // Shows popup_menu_top anchored to the given view through the base class. When this
        // activity is passed as the listener, onMenuItemClick handles the items.
        showPopupMenu(view, R.menu.popup_menu_top, listener);
    }

    /**
     * ダイアログで選択された操作を処理する。
     */
    void handleDialogAction(int dialogId) {
        // Only dialog 1 has an action: it opens the period start date screen, so a user with no
        // data can enter a first date.
        switch (dialogId) {
            case 1:
                // データなしの場合は生理開始日入力へ
                startActivity(new Intent(this, PeriodStartDateMainActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 先頭のステージから指定したステージまでアニメーションさせる。
     */
    void animateStageFromStart(int newStage) {
        // doDelay makes the arrow start at the left edge and the box at itemOffset(0). The
        // duration still comes from newStage; for example, newStage 2 runs 2000ms, and newStage 0
        // runs the 500ms same-stage time.
        animateStage(0, newStage, true, false);
    }

    /**
     * Left edge for the arrow that centres it over label stageIndex, in the same coordinates as
     * itemOffset.
     */
    private int arrowCenterX(int stageIndex) {
        return itemOffset(stageIndex) + (itemWidth / 2) - arrowWidth / 2;
    }

    /**
     * X position of a label from the strip's left edge: each earlier label adds one width and one
     * gap. With itemWidth 80 and itemGap 26, index 3 gives 318.
     */
    private int itemOffset(int index) {
        return (itemWidth * index) + (itemGap * index);
    }

    /**
     * 指定したステージのタブを、それぞれの色にセットする。
     *
     * @param newStage 選択するステージ（-1 の場合はすべて非選択）
     */
    final void highlightStageTab(int newStage) {
        // All four tabs are reset to the off background and white text first, so that at most one
        // tab ends up highlighted.
        stageTextViews.get(0).setBackgroundResource(R.drawable.ad_cycle_bg_off);
        stageTextViews.get(1).setBackgroundResource(R.drawable.ad_cycle_bg_off);
        stageTextViews.get(2).setBackgroundResource(R.drawable.ad_cycle_bg_off);
        stageTextViews.get(3).setBackgroundResource(R.drawable.ad_cycle_bg_off);

        int white = getResources().getColor(R.color.white);
        stageTextViews.get(0).setTextColor(white);
        stageTextViews.get(1).setTextColor(white);
        stageTextViews.get(2).setTextColor(white);
        stageTextViews.get(3).setTextColor(white);

        if (newStage != -1) {
            stageTextViews.get(newStage).setBackgroundResource(R.drawable.ad_cycle_bg_on);
            // Colours follow the stageTextViews order, 0 blue to 3 green, so newStage must be 0 to
            // 3 here.
            int[] txColor = new int[]{getResources().getColor(R.color.indexBlueColor),
                                      getResources().getColor(R.color.indexPinkColor),
                                      getResources().getColor(R.color.indexYellowColor),
                                      getResources().getColor(R.color.indexGreenColor)};
            stageTextViews.get(newStage).setTextColor(txColor[newStage]);
        }
    }
}
