/*
 * Shows and edits one day's record: period start and end, sex, pill, basal body temperature,
 * weight, body fat and memo. onCreate picks the day from the "selectDate" extra or the cached
 * current date, loads a DailyRecord through PeriodController, builds the scrollable page with
 * initViews and fills it with bindRecord. The flipper callbacks move the day by one, reload the
 * record and build a fresh page. Clicks validate or persist through the repository and post
 * StatusEvent codes 1 to 5. Those codes set needsRefresh, which onResume consumes by reloading the
 * record.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.store.StoreHolder;
import jp.co.velmetia.android.lunalunakaigai.data.model.Schedule;
import jp.co.velmetia.android.lunalunakaigai.control.EventBroadcaster;
import jp.co.velmetia.android.lunalunakaigai.control.StatusEvent;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.BaseActivity;
import jp.co.velmetia.android.lunalunakaigai.control.model.DailyRecord;
import jp.co.velmetia.android.lunalunakaigai.control.model.TemperatureRecord;
import jp.co.velmetia.android.lunalunakaigai.control.model.WeightRecord;
import jp.co.velmetia.android.lunalunakaigai.control.service.PeriodController;
import jp.co.velmetia.android.lunalunakaigai.util.AnalyticsTracker;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.util.DecimalFormatter;
import jp.co.velmetia.android.lunalunakaigai.util.ResourceText;
import jp.co.velmetia.android.lunalunakaigai.util.TemperatureUnit;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;
import jp.co.velmetia.android.lunalunakaigai.util.WeightUnit;
import jp.co.velmetia.android.lunalunakaigai.view.AnimationViewFlipper;
import jp.co.velmetia.android.lunalunakaigai.view.FlipperSource;
import jp.co.velmetia.android.lunalunakaigai.view.KeyboardCallback;
import jp.co.velmetia.android.lunalunakaigai.view.NumericKeyboard;

public class CalendarDailyActivity extends BaseActivity implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener,
		View.OnClickListener, Observer, FlipperSource, KeyboardCallback {

	/**
	 * Every load, save, validation and format call goes through this one controller, created in
	 * onCreate before the first load.
	 */
	private PeriodController repository = null;

	private TextView selectedDateView;
	private LinearLayout prevDayButton;
	private LinearLayout nextDayButton;
	private AnimationViewFlipper viewFlipper = null;
	/**
	 * The day being shown. It is replaced in place by day flips and by the "today" menu item, and
	 * is also the key for every save.
	 */
	private Date selectedDate = null;
	/**
	 * Working copy of the shown day. Click handlers update it, bindRecord reads it, and it is
	 * serialized to MemoActivity for memo editing.
	 */
	private DailyRecord dailyRecord = null;
	private LayoutInflater layoutInflater;
	private FrameLayout bbtArea;
	private FrameLayout area2Layout;
	private LinearLayout spacerView;
	/**
	 * Shared numeric keypad for the three measurement fields. It calls back into validate,
	 * formatInput, onShown and onDismissed.
	 */
	private NumericKeyboard editPopup;
	/**
	 * Page for the current day. initViews replaces it on every flip, so the view fields below
	 * always point into the newest page.
	 */
	ScrollView scrollView = null;

	/**
	 * Set by update when a status event arrives and cleared by onResume after it reloads the
	 * record. It only marks that a reload is due.
	 */
	private boolean needsRefresh;

	/**
	 * Maps a period check result code to a pair {message string id, analytics item id}. Codes 6
	 * and 7 come from start checks, and 14 to 17 from end checks. Codes 16 and 17 share one
	 * message but log different analytics items. Any other code returns {0, 0}.
	 */
	private static int[] errorMessageIds(int errorId) {

		int resourceId = 0;

		int analyticsItemId = 0;

		switch (errorId) {
		// ↓メニスト開始のエラーメッセージ
		case 6:
			resourceId = R.string.str_calDaily_start_futureday_msg;
			analyticsItemId = R.string.analytics_item_start_err_futureday;
			break;

		case 7:
			resourceId = R.string.str_calDaily_start_before36_msg;
			analyticsItemId = R.string.analytics_item_start_err_before36;
			break;

		// ↓メニス終了のエラーメッセージ
		case 14:
			resourceId = R.string.str_calDaily_end_futureday_msg;
			analyticsItemId = R.string.analytics_item_end_err_futureday;
			break;

		case 15:
			resourceId = R.string.str_calDaily_end_nostart_msg;
			analyticsItemId = R.string.analytics_item_end_err_nostart;
			break;

		case 16:
			resourceId = R.string.str_calDaily_end_repeat_msg;
			analyticsItemId = R.string.analytics_item_end_err_repeat;
			break;

		case 17:
			resourceId = R.string.str_calDaily_end_repeat_msg;
			analyticsItemId = R.string.analytics_item_end_err_repeat2;
			break;

		default:
			break;
		}

		return new int[] { resourceId, analyticsItemId };

	}

	@Override
	protected void onDestroy() {
		// The broadcaster is a shared singleton holding a reference to this observer. Removing it
		// here stops a finished activity from receiving further status updates.
		EventBroadcaster.getInstance().deleteObserver(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {

		super.onResume();

		// Runs only after an update marked the day as changed, typically on return from
		// MemoActivity.
		if (needsRefresh) {

			// The memo is captured before the reload so the old and new text can be compared to
			// choose a toast.
			String originalMemo = dailyRecord.getMemo();

			dailyRecord = repository.loadDayInfo(selectedDate);

			String currentMemo = dailyRecord.getMemo();

			bindRecord();
			this.needsRefresh = false;

			// Blank to non-blank shows the "added" toast. Non-blank to blank, or to different
			// text, shows the "modified" toast. Blank to blank and unchanged text show nothing.
			if (TextUtil.isBlank(originalMemo)
					&& TextUtil.isNotBlank(currentMemo)) {
				Toast.makeText(this, R.string.str_toast_add_memo,
						Toast.LENGTH_SHORT).show();
			} else if (TextUtil.isNotBlank(originalMemo)
					&& (TextUtil.isBlank(currentMemo) || !originalMemo
							.equals(currentMemo))) {
				Toast.makeText(this, R.string.str_toast_modify_memo,
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.calendar_daily);

		Intent intentData = getIntent();
		// The extra is parsed with DateUtil.parseDate. A missing or blank extra falls back to the
		// cached current date.
		String dateToString = intentData.getStringExtra("selectDate");
		if (TextUtil.isBlank(dateToString)) {
			this.selectedDate = StoreHolder.getInstance().cache.now();
		} else {
			this.selectedDate = DateUtil.parseDate(dateToString);
		}

		setupActionBar(getString(R.string.str_page_title_calendarDaily));

		// 日付テキスト
		selectedDateView = (TextView) findViewById(R.id.tv_selected_date);
		// 前日前月ボタン
		prevDayButton = (LinearLayout) findViewById(R.id.ll_calendar_daily_prev_day);
		nextDayButton = (LinearLayout) findViewById(R.id.ll_calendar_daily_next_day);
		// 日付設定エリア
		viewFlipper = (AnimationViewFlipper) findViewById(R.id.fling_layout);
		// 前日後日ボタンにリスナーを設定
		prevDayButton.setOnClickListener(this);
		nextDayButton.setOnClickListener(this);

		// viewflipperにリスナーを設定
		viewFlipper.setOnViewFlipperListener(this);

		// タッチアップの場合、レイアウトのview変化
		prevDayButton.setOnTouchListener(this
				.createButtonTouchListener(
						findViewById(R.id.iv_image_last_calendar), true));
		nextDayButton.setOnTouchListener(this
				.createButtonTouchListener(
						findViewById(R.id.iv_image_next_calendar), false));

		// ポップアップの基準になるタグを設定する
		selectedDateView.getRootView().setTag("daily");

		// The keypad is anchored to this activity's root view.
		editPopup = new NumericKeyboard(selectedDateView.getRootView());
		editPopup.listener = this;
		// Measuring the popup content up front gives onClick a real keyboard height from
		// getMeasuredHeight before the keypad has ever been shown.
		editPopup.popup.getContentView().measure(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// 初期化
		this.repository = new PeriodController(getApplicationContext());

		// The record must be loaded before initViews and bindRecord, because bindRecord reads it
		// and initViews needs selectedDate to decide which inputs to lock.
		dailyRecord = this.repository.loadDayInfo(selectedDate);

		initViews();

		bindRecord();

		// Only the first page is added here. Later pages come from getPreviousView and
		// getNextView.
		viewFlipper.addView(scrollView);

		EventBroadcaster.getInstance().addObserver(this);
	}

	
	/**
	 * Inflates a new page, looks up every input on it, wires this activity as the click listener,
	 * and applies date-based locks. Because it runs on every flip, the lock state always matches
	 * the newly selected day.
	 */
	private void initViews(){
		
		if(null == layoutInflater){
			layoutInflater = LayoutInflater.from(this);
		}

		scrollView = (ScrollView) layoutInflater.inflate(R.layout.calendar_daily_scrollview,
				null);

		// 生理中
		periodArea = (FrameLayout) scrollView.findViewById(R.id.fl_daily_period);
		periodLabelView = (TextView) scrollView.findViewById(R.id.tv_daily_period_label);
		periodCheckBox = (CheckBox) scrollView.findViewById(R.id.chk_daily_period);
		periodEndCheckBox = (CheckBox) scrollView.findViewById(R.id.chk_daily_period_end);
		// ＳＥＸ
		sexCheckBox = (CheckBox) scrollView.findViewById(R.id.chk_daily_sex);
		// 基礎体温
		bbtArea = (FrameLayout) scrollView.findViewById(R.id.fl_daily_bbt);
		// 薬
		pillCheckBox = (CheckBox) scrollView.findViewById(R.id.chk_daily_pill);

		area2Layout = (FrameLayout) scrollView.findViewById(R.id.fl_calendar_daily_area2);
		bbtLabelView = (TextView) scrollView.findViewById(R.id.tv_daily_bbt_label);
		bbtView = (TextView) scrollView.findViewById(R.id.tv_daily_bbt);
		bbtUnitView = (TextView) scrollView.findViewById(R.id.tv_daily_bbt_unit);
		bwLabelView = (TextView) scrollView.findViewById(R.id.tv_daily_bw_label);
		bwView = (TextView) scrollView.findViewById(R.id.tv_daily_bw);
		weightUnitView = (TextView) scrollView.findViewById(R.id.tv_daily_bw_unit);
		bfpLabelView = (TextView) scrollView.findViewById(R.id.tv_daily_bfp_label);
		fatView = (TextView) scrollView.findViewById(R.id.tv_daily_bfp);
		fatUnitView = (TextView) scrollView.findViewById(R.id.tv_daily_bfp_unit);

		// メモ
		memoEditArea = (FrameLayout) scrollView
				.findViewById(R.id.fl_calendar_daily_memoEdit);
		memoView = (TextView) scrollView.findViewById(R.id.tv_daily_memo);
		// 生理中
		periodCheckBox.setOnClickListener(this);
		periodEndCheckBox.setOnClickListener(this);
		// ＳＥＸ
		sexCheckBox.setOnClickListener(this);
		// 薬
		pillCheckBox.setOnClickListener(this);
		// 体温
		bbtView.setOnClickListener(this);
		// 体重
		bwView.setOnClickListener(this);
		// 脂肪
		fatView.setOnClickListener(this);
		// メモ編集画面へ
		memoEditArea.setOnClickListener(this);

		// The lock rules compare against the cached current date.
		Date currentDate = StoreHolder.getInstance().cache.now();

		// A future day locks the period checkboxes and the temperature, weight and fat fields,
		// graying their labels and laying overlay drawables on top. Sex, pill and memo stay
		// editable.
		if (selectedDate.compareTo(currentDate) > 0) {
			// 現在日付より未来の場合
			// 生理中
			periodLabelView.setTextColor(Color.GRAY);
			periodCheckBox.setEnabled(false);
			periodEndCheckBox.setEnabled(false);
			
			Drawable layer1 = this.getResources().getDrawable(
					R.drawable.daily_edit_layer1);
			periodArea.setForeground(layer1);
			
			bbtLabelView.setTextColor(Color.GRAY);
			// 体温
			bbtView.setEnabled(false);
			bbtUnitView.setTextColor(Color.GRAY);
			// 体重
			bwLabelView.setTextColor(Color.GRAY);
			bwView.setEnabled(false);
			weightUnitView.setTextColor(Color.GRAY);
			// 脂肪
			bfpLabelView.setTextColor(Color.GRAY);
			fatView.setEnabled(false);
			fatUnitView.setTextColor(Color.GRAY);

			Drawable layer2 = this.getResources().getDrawable(
					R.drawable.daily_edit_layer2);

			area2Layout.setForeground(layer2);

		} else {

			// Counts calendar months, not days. For example, with a current month of March and a
			// selected December of the previous year, the difference is 1*12 + (2 - 11) = 3, so
			// the measurements are locked. A selected January of the same year gives 2 and stays
			// editable.
			int monthDiff = (currentDate.getYear() - selectedDate.getYear()) * 12
					+ (currentDate.getMonth() - selectedDate.getMonth());
			// Days three or more calendar months back lock temperature, weight and fat but leave
			// the period checkboxes enabled.
			if (monthDiff > 2) {
				// 3ヶ月以上前の場合、体温・体重・脂肪は編集不可
				bbtLabelView.setTextColor(Color.GRAY);
				// 体温
				bbtView.setEnabled(false);
				bbtUnitView.setTextColor(Color.GRAY);
				// 体重
				bwLabelView.setTextColor(Color.GRAY);
				bwView.setEnabled(false);
				weightUnitView.setTextColor(Color.GRAY);
				// 脂肪
				bfpLabelView.setTextColor(Color.GRAY);
				fatView.setEnabled(false);
				fatUnitView.setTextColor(Color.GRAY);

				Drawable layer2 = this.getResources().getDrawable(
						R.drawable.daily_edit_layer2);

				area2Layout.setForeground(layer2);

			} else if (monthDiff > 2) {
				// 体温のみ編集不可に
				bbtLabelView.setTextColor(Color.GRAY);
				// 体温
				bbtView.setEnabled(false);
				bbtUnitView.setTextColor(Color.GRAY);

				Drawable layer1 = this.getResources().getDrawable(
						R.drawable.daily_edit_layer1);

				bbtArea.setForeground(layer1);

			}
		}
	}
	
	private FrameLayout periodArea;
	private TextView periodLabelView;
	private CheckBox periodCheckBox;
	private CheckBox periodEndCheckBox;
	private CheckBox sexCheckBox;
	private CheckBox pillCheckBox;
	private TextView  bbtLabelView;
	private TextView bbtView;
	private TextView bbtUnitView;
	private TextView bwLabelView;
	private TextView bwView;
	private TextView weightUnitView;
	private TextView bfpLabelView;
	private TextView fatView;
	private TextView fatUnitView;
	private FrameLayout memoEditArea;
	private TextView memoView;
	/**
	 * Field text captured in onShown, so onDismissed can tell an added value from a modified one.
	 */
	private String lastBbtText;
	private String lastBwText;
	private String lastFatText;
	
	
	// 画面に表示
	private void bindRecord() {
		// Copies the date and every stored value of dailyRecord into the current page's views. It
		// does not touch enabled or locked state, which initViews sets.
		String tDate = ResourceText.getInstance().formatDate(selectedDate, new String[]{});

		int topTabTextSize = this.getResources().getDimensionPixelSize(
				R.dimen.top_tab_text_size);
		int dayjutTxtSize = this.getResources().getDimensionPixelSize(
				R.dimen.top_tab_jut_text_size);

		SpannableStringBuilder style = new SpannableStringBuilder();
		style.append(tDate);
		int ymdfmtLength = tDate.length();
		// The whole date string gets the base tab text size first. The day digits are then
		// overridden with the larger jut size.
		style.setSpan(new AbsoluteSizeSpan(topTabTextSize), 0, ymdfmtLength, 0);

		// 書式タイプ（YYYY年MM月DD日）を取得
		String ymdFmt = this.getString(R.string.str_default_ymdfmt);
		// "dd"部分の{Start、End}位置を取得して文字サイズを変える
		int dayStart = ymdFmt.indexOf("dd");
		int dayEnd = dayStart + 2;

		style.setSpan(new AbsoluteSizeSpan(dayjutTxtSize), dayStart, dayEnd, 0);

		selectedDateView.setText(style);
		// 生理中
		periodCheckBox.setChecked(dailyRecord.isPeriodStart());
		String dailyMemoStr;

		// ＳＥＸ
		sexCheckBox.setChecked(dailyRecord.isSex());
		// 薬
		pillCheckBox.setChecked(dailyRecord.isPill());
		// 記録されたデータを反映
		// 基礎体温
		bbtView.setText(dailyRecord.getBbt());
		// 体温の単位
		bbtUnitView.setText(dailyRecord.getTemperatureUnit().getSymbol());
		// メモ
		dailyMemoStr = dailyRecord.getMemo();
		// A blank memo is shown as an empty string instead of whatever text the record returned.
		if (TextUtil.isNotBlank(dailyMemoStr)) {

			memoView.setText(dailyMemoStr);
		} else {

			memoView.setText("");
		}

		// 生理中終了
		periodEndCheckBox.setChecked(dailyRecord.isPeriodEnd());

		// 体重
		bwView.setText(dailyRecord.getWeight());
		// Weight shows the unit name, while temperature shows the unit symbol.
		weightUnitView.setText(dailyRecord.getWeightUnit().getName());
		// 脂肪
		fatView.setText(dailyRecord.getFat());
	}

	@Override
	public View getPreviousView() {

		// 一日前のデータを取得
		this.selectedDate = DateUtil.shiftByDays(selectedDate,-1);

		this.dailyRecord = this.repository.loadDayInfo(selectedDate);

		// 画面に表示
		initViews();

		bindRecord();

		return scrollView;
	}

	@Override
	public View getNextView() {

		// 一日後へ
		this.selectedDate = DateUtil.shiftByDays(selectedDate, 1);

		this.dailyRecord = this.repository.loadDayInfo(selectedDate);

		// 画面に表示
		initViews();

		bindRecord();
		return scrollView;
	}

	/**
	 * Logを日付毎のデータを保存する
	 */
	private void persistAndNotify() {

		// ＳＥＸのチェックが外せて、かつ薬のチェックも外されている場合は、データ削除
		if (dailyRecord.isSex() || dailyRecord.isPill()) {
			repository.saveDayInfo(dailyRecord);
		} else {

			repository.deleteRecordsOn(selectedDate);
		}
		// ステータス変化通知
		EventBroadcaster.getInstance().postEvent(
				new StatusEvent(5));
	}

	@Override
	public void onClick(View v) {
		// Scroll targets for the keypad fields. The area-2 height is split into thirds, one per
		// measurement row. For example, with area1 300 px, area2 300 px, scroll view 800 px and
		// keyboard 400 px, scrollValue is 400 and the offsets are 0 for temperature, 100 for
		// weight and 200 for fat.
		int keyboardHeight = editPopup.popup.getContentView().getMeasuredHeight();
		int areaButtonHeight = findViewById(R.id.ll_calendar_daily_area1)
				.getHeight();
		int area2Height = findViewById(R.id.ll_calendar_daily_area2)
				.getHeight();
		int spacerHeight = area2Height / 3;
		int scrollValue = scrollView.getHeight() - keyboardHeight;
		String selectDate = DateUtil.formatDate(selectedDate);
		int clickViewId = v.getId();

		Bundle bundle = null;

		switch (clickViewId) {

		case R.id.ll_calendar_daily_prev_day: {

			AnalyticsTracker.sendEvent(
					this.getString(R.string.analytics_type_daily_input),
					this.getString(R.string.analytics_event_click),
					this.getString(R.string.analytics_item_prev_day_btn));

			// Flipping makes the flipper call getPreviousView, which moves the date back one day.
			// The date is never changed directly here.
			this.viewFlipper.flipToPrevious();

			break;
		}

		case R.id.ll_calendar_daily_next_day: {
			AnalyticsTracker.sendEvent(
					this.getString(R.string.analytics_type_daily_input),
					this.getString(R.string.analytics_event_click),
					this.getString(R.string.analytics_item_next_day_btn));

			this.viewFlipper.flipToNext();

			break;
		}

		// 生理中
		case R.id.chk_daily_period: {
			AnalyticsTracker.sendEvent(
					this.getString(R.string.analytics_type_daily_input),
					this.getString(R.string.analytics_event_click),
					this.getString(R.string.analytics_item_icon_period_start));

			// The click has already toggled the checkbox. The repository decides, from the day's
			// period and the record's current start and end flags, which of the outcome codes
			// below applies.
			Schedule period = repository.getPeriodByKey(DateUtil
					.formatDate(selectedDate));
			int checkResult = repository.checkPeriodStartInput(selectedDate,period, dailyRecord.isPeriodStart(), dailyRecord.isPeriodEnd());
			boolean periodChanged = false;
			int messageId = 0;

			switch (checkResult) {
			// Code 41 deletes the period on this day, which un-marks the start.
			case 41: {

				repository.deletePeriod(selectedDate);

				// 検査OKの場合
				periodChanged = true;

				break;
			}

			// Code 42 clears the end checkbox on screen and saves the range starting on this day
			// with no end, passing the found period's start as the third argument.
			case 42: {

				periodEndCheckBox.setChecked(false);

				repository
						.savePeriodRange(selectedDate, null, period.start);

				// 検査OKの場合
				periodChanged = true;
				break;
			}

			// Code 43 starts the range on this day and keeps the found period's end.
			case 43: {
				repository.savePeriodRange(selectedDate,
						period.end, period.start);

				// 検査OKの場合
				periodChanged = true;

				break;
			}

			// Code 44 creates a new period whose start is this day, with no end set here.
			case 44: {
				// 新しく保存する

				period = new Schedule();
				// 始まり
				period.start = selectedDate;
				repository.savePeriodEntry(period);

				// 検査OKの場合
				periodChanged = true;
				break;
			}

			// Any other code is an error. The checkbox is flipped back, and the mapped message and
			// analytics item from errorMessageIds are used.
			default:

				// チェックを元に戻す
				periodCheckBox.setChecked(!periodCheckBox.isChecked());
				int[] errorMsg = errorMessageIds(checkResult);
				messageId = errorMsg[0];

				int analyticsItemId = errorMsg[1];

				// エラーメッセージを表示
				Toast.makeText(CalendarDailyActivity.this, messageId,
						Toast.LENGTH_LONG).show();
				// Analyticsの情報を送る
				AnalyticsTracker
						.sendEvent(
								this.getString(R.string.analytics_type_daily_input),
								this.getString(R.string.analytics_event_click),
								this.getString(analyticsItemId));

				break;
			}

			// 生理開始、生理終了のチェック選択したりOFFしたりする時ＯＫの場合、Toastとステータス変化通知をする
			if (periodChanged) {

				// チェックした時：
				if (periodCheckBox.isChecked()) {

					Toast.makeText(CalendarDailyActivity.this,
							R.string.str_toast_add_menses_start,
							Toast.LENGTH_SHORT).show();

				} else {
					// チェックをはずした時;
					Toast.makeText(CalendarDailyActivity.this,
							R.string.str_toast_cancel_menses_start,
							Toast.LENGTH_SHORT).show();
				}

				// ステータス変化通知
				EventBroadcaster.getInstance().postEvent(
						new StatusEvent(1));
			}

			// データを反映
			dailyRecord.setPeriodStart(periodCheckBox.isChecked());
			dailyRecord.setPeriodEnd(periodEndCheckBox.isChecked());

			break;
		}

		case R.id.chk_daily_period_end: {
			AnalyticsTracker.sendEvent(
					this.getString(R.string.analytics_type_daily_input),
					this.getString(R.string.analytics_event_click),
					this.getString(R.string.analytics_item_icon_period_end));

			Schedule period = null;

			Schedule previousPeriod = null;

			period = repository.getPeriodByKey(DateUtil
					.formatDate(selectedDate));
			// The preceding period is only looked up when this day is marked as a start and the
			// found period has no end; otherwise previousPeriod stays null.
			if(dailyRecord.isPeriodStart() && period.end==null){

				previousPeriod = repository.findLatestPeriod(DateUtil
						.formatDate(period.start));
			}
			int checkResult = repository.checkPeriodEndInput(selectedDate,period, previousPeriod,
					dailyRecord.isPeriodStart(), dailyRecord.isPeriodEnd());
			boolean periodChanged = false;
			int messageId = 0;

			switch (checkResult) {

			// Code 51 turns this day from a start into the end of the preceding period. The start
			// checkbox is cleared and the earlier period is closed on this day.
			case 51: {

				// チェックを外す
				periodCheckBox.setChecked(false);
				// Relies on previousPeriod having been looked up above; this outcome is only
				// expected in that case.
				repository.updatePeriodRange(previousPeriod.start,
						selectedDate);
				// 検査OKの場合
				periodChanged = true;
				break;
			}

			// Code 52 removes the end date, keeping the period's start.
			case 52: {
				repository
						.savePeriod(period.start, null);

				// 検査OKの場合
				periodChanged = true;

				break;
			}
			// Code 53 sets this day as the period's end.
			case 53: {
				repository.savePeriod(period.start,
						selectedDate);

				// 検査OKの場合
				periodChanged = true;

				break;
			}
			// Error path, the same as for the start checkbox: the checkbox is flipped back and the
			// mapped message and analytics item are used.
			default:

				// チェックを元に戻す
				periodEndCheckBox.setChecked(!periodEndCheckBox.isChecked());
				int[] errorMsg = errorMessageIds(checkResult);
				messageId = errorMsg[0];

				int analyticsItemId = errorMsg[1];

				// エラーメッセージを表示
				Toast.makeText(CalendarDailyActivity.this, messageId,
						Toast.LENGTH_LONG).show();
				// Analyticsの情報を送る
				AnalyticsTracker
						.sendEvent(
								this.getString(R.string.analytics_type_daily_input),
								this.getString(R.string.analytics_event_click),
								this.getString(analyticsItemId));

				break;
			}

			// 生理開始、生理終了のチェック選択したりOFFしたりする時ＯＫの場合、Toastとステータス変化通知をする
			if (periodChanged) {

				// チェックした時：
				if (periodEndCheckBox.isChecked()) {

					Toast.makeText(CalendarDailyActivity.this,
							R.string.str_toast_add_menses_end,
							Toast.LENGTH_SHORT).show();

				} else {
					// チェックをはずした時;
					Toast.makeText(CalendarDailyActivity.this,
							R.string.str_toast_cancel_menses_end,
							Toast.LENGTH_SHORT).show();
				}

				// ステータス変化通知
				EventBroadcaster.getInstance().postEvent(
						new StatusEvent(1));

			}

			// データを反映
			dailyRecord.setPeriodStart(periodCheckBox.isChecked());
			dailyRecord.setPeriodEnd(periodEndCheckBox.isChecked());

			break;
		}

		// ＳＥＸ
		case R.id.chk_daily_sex: {
			AnalyticsTracker.sendEvent(
					this.getString(R.string.analytics_type_daily_input),
					this.getString(R.string.analytics_event_click),
					this.getString(R.string.analytics_item_icon_sex));
			// The record takes the checkbox's new state before persistAndNotify, which reads isSex
			// and isPill to choose between saving and deleting.
			dailyRecord.setSex(sexCheckBox.isChecked());

			this.persistAndNotify();

			// チェックした時：
			if (sexCheckBox.isChecked()) {

				Toast.makeText(CalendarDailyActivity.this,
						R.string.str_toast_add_sex, Toast.LENGTH_SHORT).show();

			} else {
				Toast.makeText(CalendarDailyActivity.this,
						R.string.str_toast_cancel_sex, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}

		// 薬
		case R.id.chk_daily_pill: {
			AnalyticsTracker.sendEvent(
					this.getString(R.string.analytics_type_daily_input),
					this.getString(R.string.analytics_event_click),
					this.getString(R.string.analytics_item_icon_pill));
			dailyRecord.setPill(pillCheckBox.isChecked());

			this.persistAndNotify();

			// チェックした時：
			if (pillCheckBox.isChecked()) {

				Toast.makeText(CalendarDailyActivity.this,
						R.string.str_toast_add_pill, Toast.LENGTH_SHORT).show();

			} else {
				// チェックをはずした時;
				Toast.makeText(CalendarDailyActivity.this,
						R.string.str_toast_cancel_pill, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}

		case R.id.tv_daily_bbt: {
			AnalyticsTracker.sendEvent(
					this.getString(R.string.analytics_type_daily_input),
					this.getString(R.string.analytics_event_click),
					this.getString(R.string.analytics_item_text_temperature));

			// The formatted date is stored in the view's tag, and validate reads it back as the
			// record date. The tag must be set before the keypad is shown.
			bbtView.setTag(selectDate);

			// Adds a keyboard-height spacer below the content, so the lower rows can scroll above
			// the keypad. The scroll is posted so it runs after this handler returns.
			addSpacer(keyboardHeight);
			this.scrollView.post(new CalendarDailyScrollRunnable(this,
					areaButtonHeight + spacerHeight - scrollValue));
			editPopup.show(bbtView);

			break;
		}

		case R.id.tv_daily_bw: {
			AnalyticsTracker.sendEvent(
					this.getString(R.string.analytics_type_daily_input),
					this.getString(R.string.analytics_event_click),
					this.getString(R.string.analytics_item_text_weight));

			bwView.setTag(selectDate);

			addSpacer(keyboardHeight);
			// The weight offset uses two thirds of area 2, so the weight row lands below where the
			// temperature row would.
			this.scrollView.post(new CalendarDailyScrollLaterRunnable(this,
					areaButtonHeight + spacerHeight * 2 - scrollValue));
			editPopup.show(bwView);

			break;
		}

		case R.id.tv_daily_bfp: {
			AnalyticsTracker.sendEvent(
					this.getString(R.string.analytics_type_daily_input),
					this.getString(R.string.analytics_event_click),
					this.getString(R.string.analytics_item_text_fat));

			fatView.setTag(selectDate);

			addSpacer(keyboardHeight);
			// The fat offset uses the full area-2 height, the lowest of the three rows.
			this.scrollView.post(new CalendarDailyScrollTask(this,
					areaButtonHeight + area2Height - scrollValue));

			editPopup.show(fatView);

			break;
		}

		case R.id.fl_calendar_daily_memoEdit: {
			bundle = new Bundle();
			// The whole record is passed serialized. MemoActivity's edits come back only through
			// the reload in onResume.
			bundle.putSerializable("CalendarDailyDto", dailyRecord);
			Intent intentMemo = new Intent();
			intentMemo.setClass(CalendarDailyActivity.this,
					MemoActivity.class);
			intentMemo.putExtras(bundle);

			this.startActivity(intentMemo);

			break;
		}
		}
	}

	/**
	 * The spacer is created once, with the keyboard height of the first call, and reused. It is
	 * attached to the current page's first child. onDismissed detaches it so that it can be
	 * attached again on the next show.
	 */
	private void addSpacer(int keyboardHeight) {
		if (this.spacerView == null) {
			// スペーサー
			spacerView = new LinearLayout(this);
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, keyboardHeight);
			spacerView.setLayoutParams(linearParams);
		}

		LinearLayout container = (LinearLayout) this.scrollView.getChildAt(0);
		container.addView(spacerView);
	}

	/**
	 * Keypad callback that saves the entered value for the field identified by the view id. A
	 * blank input stores an empty string, which clears the value. Non-blank input goes through
	 * Float.valueOf and then formatTwoDecimals.
	 */
	@Override
	public final boolean validate(String input, TextView view) {

		if (view.getId() == R.id.tv_daily_bbt) {

			TemperatureRecord setting = new TemperatureRecord();
			setting.date = view.getTag().toString();
			setting.unit = this.repository.getTemperatureUnit();

			if (TextUtil.isBlank(input)) {

				setting.value = "";
			} else {

				setting.value = DecimalFormatter
						.formatTwoDecimals(Float.valueOf(input));
			}

			// Temperature and weight are range-checked by the repository. A rejected value shows
			// the message for the current unit and returns false, leaving the view, the record and
			// the event stream untouched.
			boolean isPassed = this.repository.updateEntry(setting);

			if (!isPassed) {
				if (TemperatureUnit.C.equals(setting.unit)) {
					// C
					Toast.makeText(this, R.string.str_abnormal_temperature_c_msg,
							Toast.LENGTH_SHORT).show();
				} else {
					// F
					Toast.makeText(this, R.string.str_abnormal_temperature_f_msg,
							Toast.LENGTH_SHORT).show();
				}
				return false;
			}

			// 入力されたものを変数に或いは画面の表示を反映させる
			view.setText(setting.value);

			// On success, the view and the record both take the formatted value, and a status code
			// per field is posted: 4 for temperature, 2 for weight, 3 for fat.
			dailyRecord.setBbt(setting.value);
			// ステータス変化通知
			EventBroadcaster.getInstance().postEvent(
					new StatusEvent(4));

		} else if (view.getId() == R.id.tv_daily_bw) {

			WeightRecord status = new WeightRecord();
			status.date = view.getTag().toString();
			status.unit = this.repository.getWeightUnit();
			if (TextUtil.isBlank(input)) {

				status.weight = "";
			} else {

				status.weight = DecimalFormatter
						.formatTwoDecimals(Float.valueOf(input));
			}

			boolean isPassed = this.repository.updateMeasure(status);

			if (!isPassed) {
				if (WeightUnit.kg.equals(status.unit)) {
					// kg
					Toast.makeText(this, R.string.str_abnormal_weight_kg_msg,
							Toast.LENGTH_SHORT).show();
				} else {
					// lb
					Toast.makeText(this, R.string.str_abnormal_weight_lb_msg,
							Toast.LENGTH_SHORT).show();
				}
				return false;
			}

			// 入力されたものを変数に或いは画面の表示を反映させる
			view.setText(status.weight);

			dailyRecord.setWeight(status.weight);

			// ステータス変化通知
			EventBroadcaster.getInstance().postEvent(
					new StatusEvent(2));

		} else if (view.getId() == R.id.tv_daily_bfp) {
			WeightRecord status = new WeightRecord();
			status.date = view.getTag().toString();

			if (TextUtil.isBlank(input)) {
				status.fatPercent = "";
			} else {
				status.fatPercent = DecimalFormatter
						.formatTwoDecimals(Float.valueOf(input));
			}

			// Fat has no unit and its update result is not checked, so this branch always reaches
			// the success steps.
			this.repository.updateDetail(status);

			// 入力されたものを変数に或いは画面の表示を反映させる
			view.setText(status.fatPercent);

			dailyRecord.setFat(status.fatPercent);

			// ステータス変化通知
			EventBroadcaster.getInstance().postEvent(
					new StatusEvent(3));

		}
		return true;
	}

	/**
	 * Delegates display formatting to a repository formatter chosen by the field. Views other than
	 * the three measurement fields get null.
	 */
	@Override
	public final String formatInput(String input, TextView view) {
		String text = null;
		if (view.getId() == R.id.tv_daily_bbt) {
			text = this.repository.formatMark(input);

		} else if (view.getId() == R.id.tv_daily_bw) {

			text = this.repository.formatMeasure(input);

		} else if (view.getId() == R.id.tv_daily_bfp) {

			text = this.repository.formatPair(input);
		}
		return text;
	}
	
	/**
	 * Highlights the active field and remembers its current text, one slot per field, for
	 * comparison on dismissal.
	 */
	@Override
	public final void onShown(TextView numericField) {
		numericField.setBackgroundResource(R.drawable.log_textview_pressed_backgorund);
		
		if(numericField.getId()==R.id.tv_daily_bbt){
			this.lastBbtText = numericField.getText().toString();
		}else if(numericField.getId()==R.id.tv_daily_bw){
			this.lastBwText = numericField.getText().toString();
		}else if(numericField.getId()==R.id.tv_daily_bfp){
			this.lastFatText = numericField.getText().toString();
		}
	}
	
	@Override
	public final void onDismissed(TextView numericField) {
		// Detaching the spacer first undoes addSpacer, so the page returns to its normal length.
		LinearLayout container = (LinearLayout) this.scrollView.getChildAt(0);
		container.removeView(spacerView);
		numericField.setBackgroundResource(R.drawable.edit02_pink_edit);

		if (numericField.getId() == R.id.tv_daily_bbt) {

			String currentValue = numericField.getText().toString();
			// A blank value that becomes non-blank shows the "added" toast. Any other change,
			// including clearing a value, shows "modified". For example, "" to "36.50" is added,
			// "36.50" to "36.60" is modified, and unchanged text shows nothing.
			if (TextUtil.isBlank(this.lastBbtText ) && TextUtil.isNotBlank(currentValue) ) {

				Toast.makeText(CalendarDailyActivity.this,
						R.string.str_toast_add_bbt, Toast.LENGTH_SHORT).show();
				
			} else if (!this.lastBbtText.equals(currentValue) ) {

				Toast.makeText(CalendarDailyActivity.this,
						R.string.str_toast_modify_bbt, Toast.LENGTH_SHORT).show();
			}

		} else if (numericField.getId() == R.id.tv_daily_bw) {

			String currentValue = numericField.getText().toString();
			if (TextUtil.isBlank(this.lastBwText ) && TextUtil.isNotBlank(currentValue) ) {

				Toast.makeText(CalendarDailyActivity.this,
						R.string.str_toast_add_bw, Toast.LENGTH_SHORT).show();
				
			} else if (!this.lastBwText.equals(currentValue) ) {

				Toast.makeText(CalendarDailyActivity.this,
						R.string.str_toast_modify_bw, Toast.LENGTH_SHORT).show();
			}
			
		} else if (numericField.getId() == R.id.tv_daily_bfp) {
			String currentValue = numericField.getText().toString();
			if (TextUtil.isBlank(this.lastFatText ) && TextUtil.isNotBlank(currentValue) ) {

				Toast.makeText(CalendarDailyActivity.this,
						R.string.str_toast_add_bfp, Toast.LENGTH_SHORT).show();
				
			} else if (!this.lastFatText.equals(currentValue) ) {

				Toast.makeText(CalendarDailyActivity.this,
						R.string.str_toast_modify_bfp, Toast.LENGTH_SHORT).show();
			}

		}
	}
	
	/**
	 * ポップアップメニューを表示する
	 */
	static void showDailyPopupMenu(CalendarDailyActivity activity, View view, android.support.v7.widget.PopupMenu.OnMenuItemClickListener listener) {
		// Shows the daily popup menu through BaseActivity, with the given listener receiving item
		// clicks.
		activity.showPopupMenu(view, R.menu.popup_menu_calendar_daily, listener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// The overflow action receives this activity, which is how the popup menu is reached from
		// the action bar.
		this.inflateMenu(R.menu.menu_only_overflow, menu,
				new CalendarDailyOverflowAction(this));

		return true;
	}

	/**
	 * 画面表示名を取得します。
	 * 
	 * @return 画面表示名
	 */
	@Override
	public final String getScreenName() {
		// The same string is used as the analytics type for this screen's events.
		return this.getString(R.string.analytics_type_daily_input);
	}

	@Override
	public final boolean onMenuItemClick(final MenuItem item) {

		// Returns false only for items this handler does not recognise, so other handlers can
		// process them.
		boolean handled = true;

		Intent tIntent = null;

		switch (item.getItemId()) {

		case R.id.popup_menu_item_today: {
			AnalyticsTracker.sendEvent(this.getScreenName(),
					this.getString(R.string.analytics_event_optionmenu),
					this.getString(R.string.analytics_item_optionmenu_today));

			Date today = StoreHolder.getInstance().cache.now();

			// The date is placed one day beside today and then flipped one step, so the flip
			// callback lands exactly on today with the usual animation. Flipping next from today
			// minus one gives today, and flipping previous from today plus one gives today. When
			// dayCount is 0, nothing changes.
			if (DateUtil.dayCount(this.selectedDate, today) < 0) {
				this.selectedDate = DateUtil.shiftByDays(today, -1);

				this.viewFlipper.flipToNext();

			} else if (DateUtil.dayCount(this.selectedDate, today) > 0) {
				this.selectedDate = DateUtil.shiftByDays(today, 1);

				this.viewFlipper.flipToPrevious();
			}
			break;
		}

		case R.id.popup_menu_item_howtouse: {

			AnalyticsTracker.sendEvent(this.getScreenName(),
					this.getString(R.string.analytics_event_optionmenu),
					this.getString(R.string.analytics_item_optionmenu_howtouse));

			tIntent = new Intent(this, HowToUseActivity.class);
			// The extra values 2 and 10 select which page the target activity opens.
			tIntent.putExtra("howtouseKbn", 2);
			startActivity(tIntent);

			break;
		}

		case R.id.popup_menu_item_help: {

			AnalyticsTracker.sendEvent(this.getScreenName(),
					this.getString(R.string.analytics_event_optionmenu),
					this.getString(R.string.analytics_item_optionmenu_help));
			tIntent = new Intent(this, HelpDetailActivity.class);

			tIntent.putExtra("detail_key", 10);
			startActivity(tIntent);

			break;
		}

		default:
			handled = false;
			break;
		}

		return handled;

	}

	@Override
	public void update(Observable observable, Object data) {
		// Status codes 1 to 5, the codes this activity posts for period, weight, fat, temperature
		// and sex or pill changes, only mark the day for reload. The reload itself waits for
		// onResume. Other codes and non-StatusEvent data are ignored.
		if (data instanceof StatusEvent) {
			StatusEvent ev = (StatusEvent) data;
			switch (ev.status) {
			case 2:
			case 3:
			case 4:
			case 5:
			case 1:
				this.needsRefresh = true;
			}
		}
	}

}
