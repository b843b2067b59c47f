/*
 * Shows a month calendar inside a ViewFlipper and keeps it in step with stored cycle data.
 * refreshData reads the store through CalendarStore, computes the schedule list and phase, then
 * calls addMonthView, which inflates a month page, builds its day marks and inserts it at index 0
 * of the flipper. Button taps, flings (through Flippable) and the "this month" menu item all
 * change months through showPreviousMonth or showNextMonth, which check the scroll limit first.
 * update() only sets needsReload, and onResume rebuilds the pages when that flag is set or the day
 * has changed. onCreate must assign calendarManager and the views before the first refreshData.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.EventBroadcaster;
import jp.co.velmetia.android.lunalunakaigai.control.StatusEvent;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.BaseActivityWithAds;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.IconIntroductionDialog;
import jp.co.velmetia.android.lunalunakaigai.control.model.CalendarDayMark;
import jp.co.velmetia.android.lunalunakaigai.control.service.CalendarStore;
import jp.co.velmetia.android.lunalunakaigai.store.StoreHolder;
import jp.co.velmetia.android.lunalunakaigai.data.model.ScheduleEntry;
import jp.co.velmetia.android.lunalunakaigai.data.model.base.CalendarData;
import jp.co.velmetia.android.lunalunakaigai.util.AnalyticsTracker;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.view.FlingLinerLayout;
import jp.co.velmetia.android.lunalunakaigai.view.Flippable;
import jp.co.velmetia.android.lunalunakaigai.view.calendar.CalendarView;
import jp.co.velmetia.android.lunalunakaigai.view.calendar.CalendarViewPool;
import jp.co.velmetia.android.lunalunakaigai.view.calendar.MonthlyCellFactory;
import jp.co.velmetia.android.lunalunakaigai.view.calendar.OnCalendarCellClickListener;

public class CalendarMainActivityForDrawer extends BaseActivityWithAds implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener, android.view.View.OnClickListener, Observer, OnCalendarCellClickListener, Flippable {

    /**
     * "Today" taken from the store cache's clock on each refreshData; the "this month" menu item
     * compares against it.
     */
    private Date currentDate;
    /**
     * Date of the previous onResume; it stays null until the first resume, so the first resume
     * never reloads because of a date change.
     */
    private Date lastResumeDate;
    /**
     * Set by update() when a matching status event arrives and cleared once onResume has reloaded,
     * so several events before one resume cause a single rebuild.
     */
    private boolean needsReload = false;
    private ViewFlipper monthFlipper = null;
    private TextView monthLabel = null;
    private CalendarStore calendarManager = null;
    private FlingLinerLayout flingLayout = null;

    /**
     * Month whose page is shown. It is null only before the first refreshData, and refreshData
     * never resets it later, so a reload keeps the month the user was viewing.
     */
    private Date targetMonth = null;
    private MonthlyCellFactory calendarAdapter = null;
    private List<ScheduleEntry> scheduleList = null;
    /**
     * Stays -1 until refreshData runs; onResume passes it to the ad banner.
     */
    private int currentPhase = -1;

    /**
     * Loads the store once, derives scheduleList and currentPhase from that same CalendarData,
     * then builds a page for targetMonth; the phase is computed for currentDate, not for the month
     * being shown.
     */
    private void refreshData() {

        currentDate = StoreHolder.getInstance().cache.now();

        if (targetMonth == null) {
            // Uses the year and month of currentDate with day 1, so any day of a month gives the
            // first of that month; getYear already carries the offset the same constructor
            // expects.
            targetMonth = new Date(currentDate.getYear(), currentDate.getMonth(), 1);
        }

        CalendarData calendarDto = calendarManager.loadStore();

        // スケジュール一覧と表示フェーズを取得して、カレンダーの表示を更新
        scheduleList = calendarManager.getCycleItems(calendarDto);
        currentPhase = calendarManager.predictCycleLength(currentDate, calendarDto);

        addMonthView();
        updateMonthLabel();
    }

    /**
     * 月表示タブを生成して表示
     */
    private void addMonthView() {
        // Read before any page is removed or added; the check near the end relies on this earlier
        // count to tell a first page from a month change.
        int pageCount = this.monthFlipper.getChildCount();

        // 表示済み2ページは、一番前方を削除
        if (pageCount == 2) {
            // New pages always go in at index 0, so index 1 is the oldest. Dropping it keeps at
            // most two pages. Example: pages [B, A] and a move to C remove A, insert C and leave
            // [C, B], with B animating out.
            this.monthFlipper.removeViewAt(1);
        }

        View calV = View.inflate(this, R.layout.calendar_monthly_main, null);
        CalendarView calendarView = (CalendarView) calV.findViewById(R.id.calendar_view);
        // The cell dates that CalendarView returns for targetMonth are paired with scheduleList by
        // buildCalendarDays, and the resulting marks feed the MonthlyCellFactory adapter before
        // rendering.
        Date[] dateCells = calendarView.loadMonth(targetMonth);
        CalendarDayMark[] dateCountCells = calendarManager.buildCalendarDays(dateCells, scheduleList);
        calendarAdapter = new MonthlyCellFactory(this, dateCountCells);
        calendarView.setAdapter(calendarAdapter);
        calendarView.renderCalendar();
        // Cell taps come back to onCellClick in this activity.
        calendarView.setOnCalendarCellClickListener(this);

        // 最前面表示のviewのindex=0　に表示
        this.monthFlipper.addView(calV, 0);

        // 追加したviewは index = 0 であるため index = 0 を表示
        if (pageCount != 0) {
            // When the flipper was empty (first load, or after onResume cleared it), the new page
            // is the only child and no switch is needed; otherwise this runs the in and out
            // animations the caller set just before.
            this.monthFlipper.setDisplayedChild(0);
        }
        updateMonthLabel();
    }

    private void showPreviousMonth() {
        // The limit check runs before targetMonth changes. When it reports the limit, nothing
        // happens: no month change, no animation and no new page.
        if (!calendarManager.isBeyondScrollLimit(targetMonth, -3)) {
            targetMonth = DateUtil.addMonths(targetMonth, -1);
            // The animations have to be set before addMonthView, because its setDisplayedChild
            // call plays whatever animations the flipper holds at that moment.
            this.monthFlipper.setInAnimation(this, R.anim.right_slip_in);
            this.monthFlipper.setOutAnimation(this, R.anim.right_slip_out);
            addMonthView();
        }
    }

    private void showNextMonth() {
        if (!calendarManager.isBeyondScrollLimit(targetMonth, 3)) {
            targetMonth = DateUtil.addMonths(targetMonth, +1);
            this.monthFlipper.setInAnimation(this, R.anim.left_slip_in);
            this.monthFlipper.setOutAnimation(this, R.anim.left_slip_out);
            addMonthView();
        }
    }

    /**
     * The whole label uses top_tab_text_size, then the month digits get top_tab_jut_text_size.
     */
    private void updateMonthLabel() {
        // The label uses the pattern "yyyy.MM", so a four-digit year gives seven characters: four
        // year digits, a dot and two month digits.
        String formatMonth = DateUtil.formatWithPattern(targetMonth, "yyyy.MM");
        int textSize = getResources().getDimensionPixelSize(R.dimen.top_tab_text_size);
        int monthTextSize = getResources().getDimensionPixelSize(R.dimen.top_tab_jut_text_size);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(formatMonth);
        int length = formatMonth.length();
        sb.setSpan(new AbsoluteSizeSpan(textSize), 0, length, 0);
        // 月部分の位置はフォーマット文字列から求める
        int mm = "yyyy.MM".indexOf("MM");
        sb.setSpan(new AbsoluteSizeSpan(monthTextSize), mm, mm + 2, 0);
        monthLabel.setText(sb);
    }

    @Override
    public final void onCellClick(Date date) {

        // While isFlipping reports true the tap is dropped, so no daily screen opens.
        if (monthFlipper.isFlipping()) {
            return;
        }

        AnalyticsTracker.sendEvent(getString(R.string.analytics_type_monthly_calendar),
                getString(R.string.analytics_event_click), getString(R.string.analytics_item_date_cell));

        // カレンダーセルクリック後、日別カレンダーへ
        Intent intent = new Intent(this, CalendarDailyActivity.class);
        // The date travels as text in DateUtil.formatDate's format under "selectDate", so the
        // daily screen has to parse that same format.
        intent.putExtra("selectDate", DateUtil.formatDate(date));
        startActivity(intent);
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Only an unknown item id sets false; each handled item returns true.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.popup_menu_item_help:
                // ヘルプ
                AnalyticsTracker.sendEvent(getString(R.string.analytics_type_monthly_calendar),
                        getString(R.string.analytics_event_optionmenu),
                        getString(R.string.analytics_item_optionmenu_help));
                Intent h = new Intent(this, HelpDetailActivity.class);
                // HelpDetailActivity maps detail_key 12 to the calendar help page, its title and
                // its analytics name.
                h.putExtra("detail_key", 12);
                startActivity(h);
                break;
            case R.id.popup_menu_item_icon_introduction:
                // アイコン説明
                AnalyticsTracker.sendEvent(getString(R.string.analytics_type_monthly_calendar),
                        getString(R.string.analytics_event_optionmenu),
                        getString(R.string.analytics_item_optionmenu_icon_intro));
                // Dialog id 1 is built as an IconIntroductionDialog in onCreateDialog.
                showDialog(1);
                break;
            case R.id.popup_menu_item_this_month:
                // 今月へ
                AnalyticsTracker.sendEvent(getString(R.string.analytics_type_monthly_calendar),
                        getString(R.string.analytics_event_optionmenu),
                        getString(R.string.analytics_item_optionmenu_this_month));
                // Nothing happens when the current month is already shown. Otherwise, depending on
                // the sign of dayCount, targetMonth is placed one month after currentDate and
                // showPreviousMonth steps back, or one month before and showNextMonth steps
                // forward. Either way the step lands on currentDate's month and the chosen method
                // sets the slide direction.
                if (!DateUtil.isSameMonth(targetMonth, currentDate)) {
                    if (DateUtil.dayCount(targetMonth, currentDate) > 0) {
                        targetMonth = DateUtil.addMonths(currentDate, 1);
                        showPreviousMonth();
                    } else {
                        targetMonth = DateUtil.addMonths(currentDate, -1);
                        showNextMonth();
                    }
                }
                break;
            case R.id.popup_menu_item_howtouse:
                // 使い方
                AnalyticsTracker.sendEvent(getString(R.string.analytics_type_monthly_calendar),
                        getString(R.string.analytics_event_optionmenu),
                        getString(R.string.analytics_item_optionmenu_howtouse));
                Intent i = new Intent(this, HowToUseActivity.class);
                // Same "howtouseKbn" value that onCreate sends when it opens the first-run guide.
                i.putExtra("howtouseKbn", 2);
                startActivity(i);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    public final String getScreenName() {
        return getString(R.string.analytics_type_monthly_calendar);
    }

    /**
     * ポップアップメニューを表示する
     */
    static void showCalendarPopupMenu(CalendarMainActivityForDrawer activity, View view, android.support.v7.widget.PopupMenu.OnMenuItemClickListener listener) {
        // Passing the activity itself as listener routes the popup's item clicks to
        // onMenuItemClick.
        activity.showPopupMenu(view, R.menu.popup_menu_calendar, listener);
    }

    /**
     * flipToNext moves one month forward and flipToPrevious one month back; both keep the range limits.
     */
    @Override
    public final void flipToNext() {
        // onCreate registers the activity with flingLayout, so a fling ends up in one of these two
        // methods.
        showNextMonth();
    }

    @Override
    public final void flipToPrevious() {
        showPreviousMonth();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            // 1000 is the request code of the first-run how-to-use screen started in onCreate;
            // whatever its result code, the icon introduction dialog opens when it returns.
            case 1000:
                showDialog(1);
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onClick(View v) {

        // Month buttons are ignored while the flipper reports flipping, in the same way as cell
        // taps.
        if (this.monthFlipper.isFlipping()) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_last_calendar:
                // 一つ前の月へ
                AnalyticsTracker.sendEvent(getString(R.string.analytics_type_monthly_calendar),
                        getString(R.string.analytics_event_click), getString(R.string.analytics_item_prev_month_btn));
                showPreviousMonth();
                break;
            case R.id.iv_next_calendar:
                // 一つ後の月へ
                AnalyticsTracker.sendEvent(getString(R.string.analytics_type_monthly_calendar),
                        getString(R.string.analytics_event_click), getString(R.string.analytics_item_next_month_btn));
                showNextMonth();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // theme comes from the base class. The drawer theme picks the drawer layout and any other
        // theme picks the up-button layout, so both layouts must supply every view id looked up
        // below.
        setContentView(theme == R.style.AppNavigationDrawerTheme ?
                R.layout.calendar_main_for_drawer : R.layout.calendar_main_for_up_button);

        // Has to be set before refreshData runs below, since that method and addMonthView both
        // read calendarManager.
        calendarManager = new CalendarStore(getApplicationContext());

        setupActionBar(getString(R.string.str_page_title_calendar));

        flingLayout = (FlingLinerLayout) findViewById(R.id.fling_layout);

        // レイアウトから各種取得
        LinearLayout last = (LinearLayout) findViewById(R.id.iv_last_calendar);
        LinearLayout next = (LinearLayout) findViewById(R.id.iv_next_calendar);
        monthLabel = (TextView) findViewById(R.id.txt_month_part_ym);
        monthFlipper = (ViewFlipper) findViewById(R.id.calendar_month_fliper);

        flingLayout.setOnFlingListener(this);

        // タブ処理
        last.setOnClickListener(this);
        next.setOnClickListener(this);

        // タップ処理
        View touchArea1 = findViewById(R.id.iv_image_last_calendar);
        // Each month button gets a touch listener built from its image view, with true for the
        // previous button and false for the next button.
        last.setOnTouchListener(createButtonTouchListener(touchArea1, true));

        View touchArea2 = findViewById(R.id.iv_image_next_calendar);
        next.setOnTouchListener(createButtonTouchListener(touchArea2, false));

        // Runs only after monthFlipper and monthLabel are found, because addMonthView and
        // updateMonthLabel write to both.
        refreshData();

        // Registered after the first load and removed in onDestroy; until then, status events do
        // not reach this activity.
        EventBroadcaster.getInstance().addObserver(this);

        // カレンダー初回設定の確認
        if (!calendarManager.isCalendarEnabled()) {
            // When the calendar is not yet enabled, the guide opens with request code 1000 and the
            // calendar setting is then cleared; its return leads to the icon dialog in
            // onActivityResult.
            final Intent i = new Intent(this, HowToUseActivity.class);
            i.putExtra("howtouseKbn", 2);
            startActivityForResult(i, 1000);
            calendarManager.clearCalendarSetting();
        }
    }

    /*
     * (非 Javadoc)
     *
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog;

        switch (id) {
            case 1:
                // Dialog id 1 is the only id built here; showDialog(1) from the menu, the action
                // bar and onActivityResult all end up in this case.
                dialog = new IconIntroductionDialog(this, 0);
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // リソースからインフレート
        super.onCreateOptionsMenu(menu);
        // Overflow menu actions are delegated to CalendarMainOverflowAction, which is given this
        // activity.
        inflateMenu(R.menu.menu_calendar, menu, new CalendarMainOverflowAction(this));
        return true;
    }

    @Override
    protected void onDestroy() {
        EventBroadcaster.getInstance().deleteObserver(this);

        // CalendarViewPoolをクリア
        CalendarViewPool.getInstance().clear();

        super.onDestroy();
    }

    /**
     * メニュー選択時処理.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // The help action only opens the icon dialog; every item, handled or not, still goes to
        // the base class, whose result is returned.
        switch (item.getItemId()) {
            // ----------------------------------アイコン説明
            case R.id.action_bar_item_help:

                AnalyticsTracker.sendEvent(getString(R.string.analytics_type_monthly_calendar),
                        getString(R.string.analytics_event_click),
                        getString(R.string.analytics_item_open_icon_intro));
                showDialog(1);

                break;
            // ----------------------------------
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 更新通知があったか、前回表示時から日付が変わっていたらリロード
        Date now = StoreHolder.getInstance().cache.now();
        // Rebuilds when an event arrived or the day changed since the last resume. Example:
        // leaving the screen one day and resuming the next gives a nonzero dayCount.
        // removeAllViews empties the flipper, so addMonthView sees zero pages and just adds one;
        // targetMonth is kept.
        if (needsReload || (lastResumeDate != null && DateUtil.dayCount(lastResumeDate, now) != 0)) {
            monthFlipper.removeAllViews();
            refreshData();
            needsReload = false;
        }

        // Stored after the check, so the next resume compares against this resume's date.
        lastResumeDate = now;

        // The banner gets the phase from the latest refreshData; a separate CalendarStore is
        // created here to read isPregnantHopeType.
        adManager.showBanner(2, currentPhase, new CalendarStore(getApplicationContext()).isPregnantHopeType(),
                (LinearLayout) findViewById(R.id.layout_ads_banner));
    }

    /*
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    @Override
    public void update(final Observable observable, final Object data) {
        if (data instanceof StatusEvent) {
            StatusEvent statusEvent = (StatusEvent) data;
            int status = statusEvent.status;
            // Statuses 1 to 5 all mark the data stale and any other status is ignored. The rebuild
            // itself waits until onResume.
            if (status == 1 ||
                    status == 5 ||
                    status == 4 ||
                    status == 2 ||
                    status == 3) {
                needsReload = true;
            }
        }
    }
}
