/*
 * Shows one month of weight and body-fat records as a list inside an AnimationViewFlipper, with
 * paging between months, inline editing, and deletion of one row or of several checked rows.
 * showMonth builds a fresh page for a month; onCreate calls it first, and getNextView and
 * getPreviousView call it when the flipper pages. Inline edits pass through the KeyboardCallback
 * methods: onShown keeps the old text, formatInput and validate write to WeightListController, and
 * onDismissed toasts an add or a change. Changes are posted as StatusEvent 2 for weight and 3 for
 * body fat, and update only sets needsReload, which onResume consumes by reloading the list.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.EventBroadcaster;
import jp.co.velmetia.android.lunalunakaigai.control.StatusEvent;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.BaseActivity;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.ConfirmDialog;
import jp.co.velmetia.android.lunalunakaigai.control.model.WeightRecord;
import jp.co.velmetia.android.lunalunakaigai.control.service.WeightListController;
import jp.co.velmetia.android.lunalunakaigai.store.StoreHolder;
import jp.co.velmetia.android.lunalunakaigai.util.AnalyticsTracker;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.util.DecimalFormatter;
import jp.co.velmetia.android.lunalunakaigai.util.ResourceText;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;
import jp.co.velmetia.android.lunalunakaigai.util.WeightUnit;
import jp.co.velmetia.android.lunalunakaigai.view.AnimationViewFlipper;
import jp.co.velmetia.android.lunalunakaigai.view.FlipperSource;
import jp.co.velmetia.android.lunalunakaigai.view.KeyboardCallback;
import jp.co.velmetia.android.lunalunakaigai.view.WeightListAdapter;

/**
 * 体重リスト画面です。
 *
 */
@SuppressLint("HandlerLeak")
public class WeightListActivity extends BaseActivity
		implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener, View.OnClickListener, Observer, FlipperSource, KeyboardCallback {

	/**
	 * Delete bar, shown only in select mode; tapping it opens delete dialog 1 for the checked
	 * rows.
	 */
	private LinearLayout selectDeleteLayout;
	/**
	 * Replaced on every showMonth call, so it always holds the page for selectedMonth that the
	 * flipper is given.
	 */
	private LinearLayout logListLayout = null;
	WeightListController weightRepository;
	private TextView yearMonthView = null;
	private AnimationViewFlipper calendarFlipper = null;
	/**
	 * Also replaced by each showMonth call, so every adapter cast in this class works on the
	 * newest page's adapter.
	 */
	ListView logListView = null;
	private LayoutInflater inflater;
	Date selectedMonth = null;
	/**
	 * Today's month taken from the store cache once in onCreate; showMonth measures how far back
	 * selectedMonth is from it.
	 */
	private Date currentMonth = null;

	float touchDownX, touchDownY, touchX, touchY;
	/**
	 * Field text at the moment its keyboard opened, compared in onDismissed to choose between the
	 * add and modify toasts.
	 */
	private String weightBeforeEdit;
	private String fatPercentBeforeEdit;

	/**
	 * Set by update on event 2 or 3 and cleared by onResume, so the list is rebuilt only when the
	 * screen resumes.
	 */
	private boolean needsReload = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weight_list);
		weightRepository = new WeightListController(getApplicationContext());
		inflater = LayoutInflater.from(this);
		setupActionBar(getString(R.string.str_page_title_weight_list));

		LinearLayout earlierCalendar = (LinearLayout) findViewById(R.id.iv_last_calendar);
		LinearLayout latterCalendar = (LinearLayout) findViewById(R.id.iv_next_calendar);
		yearMonthView = (TextView) findViewById(R.id.tv_selected_ym);
		calendarFlipper = (AnimationViewFlipper) findViewById(R.id.fling_layout);
		selectDeleteLayout = (LinearLayout) findViewById(R.id.ll_selectdelete);

		earlierCalendar.setOnClickListener(this);
		latterCalendar.setOnClickListener(this);
		calendarFlipper.setOnViewFlipperListener(this);
		selectDeleteLayout.setOnClickListener(this);


		View.OnTouchListener touchListenerPrevious = createButtonTouchListener(
				findViewById(R.id.iv_image_last_calendar), true);
		earlierCalendar.setOnTouchListener(touchListenerPrevious);

		View.OnTouchListener touchListenerForward = createButtonTouchListener(
				findViewById(R.id.iv_image_next_calendar), false);
		latterCalendar.setOnTouchListener(touchListenerForward);

		// currentMonth must be set before showMonth, which compares selectedMonth against it; the
		// page that showMonth builds becomes the flipper's first view.
		currentMonth = StoreHolder.getInstance().cache.now();
		// 最初にカレントのデータを表示します
		showMonth(currentMonth);
		// 表示されているViewを登録します
		calendarFlipper.addView(logListLayout);

		// Paired with deleteObserver in onDestroy.
		EventBroadcaster.getInstance().addObserver(this);

		// 初回のみ使い方画面を表示します
		if (!weightRepository.hasWeightListFlag()) {
			// Shown only when hasWeightListFlag() is false. Kind 4 is the same value the how-to menu
			// item passes.
			Intent intent = new Intent(this, HowToUseActivity.class);
			intent.putExtra("howtouseKbn", 4);
			startActivity(intent);
			weightRepository.clearWeightListFlag();
		}
	}


	/**
	 * 指定した月のログを表示します。
	 *
	 * @param date
	 *            特定のログを表示する月
	 */
	private void showMonth(Date date) {

		// Each call builds a new layout, ListView, swipe listener and item-click listener, and
		// overwrites logListLayout and logListView with them.
		logListLayout = (LinearLayout) inflater.inflate(R.layout.log_listview, null);
		logListView = (ListView) logListLayout.findViewById(R.id.list_log);
		logListView.setDivider(null);
		logListView.setDividerHeight(0);
		View.OnTouchListener touchListener = new WeightListSwipeTouchListener(this);
		logListView.setOnTouchListener(touchListener);
		logListView.setOnItemClickListener(new WeightListItemClickListener(this));

		// The list returned here is appended to below, so getRecordList must return a list that
		// accepts additions.
		List<WeightRecord> items = weightRepository.getRecordList(date);


		// Five empty WeightRecord rows follow the month's records. onResume and deleteRecords add
		// the same padding so the list keeps its shape after a reload.
		for(int i = 0; i < 5; i++) {
			items.add(new WeightRecord());
		}

		WeightListAdapter adapter = new WeightListAdapter(this, items);
		logListView.setAdapter(adapter);

		selectedMonth = date;
		String dateString = DateUtil.formatWithPattern(selectedMonth, "yyyy.MM");
		// （MM）強調のフォント定義
		int yearMonthTextSize = getResources().getDimensionPixelSize(R.dimen.top_tab_text_size);
		int monthTextSize = getResources().getDimensionPixelSize(R.dimen.top_tab_jut_text_size);
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(dateString);
		builder.setSpan(new AbsoluteSizeSpan(yearMonthTextSize), 0, dateString.length(), 0);
		// （MM）部分のstart位置を設定
		int monthStart = "yyyy.MM".indexOf("MM");
		builder.setSpan(new AbsoluteSizeSpan(monthTextSize), monthStart, monthStart + 2, 0);
		// 年月テキストフレームに年月を設定します
		yearMonthView.setText(builder);

		// Counts how many months selectedMonth lies before currentMonth; for example, current
		// month index 2 of year Y and selected month index 11 of year Y-1 gives 12 + (2 - 11) = 3.
		int monthCount = (currentMonth.getYear() - selectedMonth.getYear()) * 12 + (currentMonth.getMonth() - selectedMonth.getMonth());
		// In the current month the user can page back but not forward, and the next arrow is
		// hidden. The previous arrow keeps its visibility, which the else branch set when the user
		// came from the month before.
		if (selectedMonth.getYear() == currentMonth.getYear() && selectedMonth.getMonth() == currentMonth.getMonth()) {
			// リストの先頭までスクロールします
			logListView.setSelection(0);

			calendarFlipper.setCanPrevious(true);
			calendarFlipper.setCanNext(false); // 現在の月の後ろはめくれない
			findViewById(R.id.iv_next_calendar).setVisibility(View.INVISIBLE);
		} else if (monthCount >= 2) {
			calendarFlipper.setCanNext(true);
			calendarFlipper.setCanPrevious(false); // 最後の月の前はめくれない
			findViewById(R.id.iv_next_calendar).setVisibility(View.VISIBLE);
			findViewById(R.id.iv_last_calendar).setVisibility(View.INVISIBLE);
		} else {
			calendarFlipper.setCanNext(true);
			calendarFlipper.setCanPrevious(true);
			findViewById(R.id.iv_next_calendar).setVisibility(View.VISIBLE);
			findViewById(R.id.iv_last_calendar).setVisibility(View.VISIBLE);
		}
		// Every month change ends select mode and hides the delete bar on the new page.
		setSelectMode(false);
	}

	@Override
	public View getNextView() {
		// Moves to the month after selectedMonth, rebuilds the page through showMonth, and returns
		// it for the flipper to show.
		Date nextDate = DateUtil.addMonthsToFirstDay(selectedMonth, 1);
		showMonth(nextDate);
		// ビューを返します
		return logListLayout;
	}

	@Override
	public View getPreviousView() {
		Date lastDate = DateUtil.addMonthsToFirstDay(selectedMonth, -1);
		showMonth(lastDate);
		// ビューを返します
		return logListLayout;
	}

	/**
	 * オプションメニューを作成します。
	 *
	 * @param menu
	 *            オプションメニュー
	 *
	 * @see
	 * jp.co.velmetia.android.lunalunakaigai.control.activity.base.BaseActivity#
	 * onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The overflow button of the action bar is handled by WeightListOverflowMenuListener.
		inflateMenu(R.menu.menu_temperature_weight_list, menu, new WeightListOverflowMenuListener(this));
		return true;
	}

	/**
	 * ポップアップメニューの項目を選択したときの処理です。
	 *
	 * @param item
	 *            選択された項目
	 * @return 処理した場合はtrue
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Only the three popup items are handled; any other id returns false and is left to other
		// handlers.
		boolean handled = true;
		switch (item.getItemId()) {

		case R.id.popup_menu_item_howtouse: {
			AnalyticsTracker.sendEvent(getString(R.string.analytics_type_weight_list), getString(R.string.analytics_event_optionmenu), getString(R.string.analytics_item_optionmenu_howtouse));
			Intent intent = new Intent(this, HowToUseActivity.class);
			intent.putExtra("howtouseKbn", 4);
			startActivity(intent);
			break;
		}

		case R.id.popup_menu_item_help: {
			AnalyticsTracker.sendEvent(getString(R.string.analytics_type_weight_list), getString(R.string.analytics_event_optionmenu), getString(R.string.analytics_item_optionmenu_help));
			Intent intent = new Intent(this, HelpDetailActivity.class);
			intent.putExtra("detail_key", 14);
			startActivity(intent);
			break;
		}

		case R.id.popup_menu_item_selective_delete:
			AnalyticsTracker.sendEvent(getString(R.string.analytics_type_weight_list), getString(R.string.analytics_event_optionmenu), getString(R.string.analytics_item_optionmenu_delete));
			// Select mode adds checkboxes through the adapter and shows the delete bar.
			setSelectMode(true);
			break;

		default:
			handled = false;
			break;
		}
		return handled;
	}

	/**
	 * オーバーフローメニューをポップアップ表示します。
	 *
	 * @param view
	 *            表示位置の基準となるView
	 * @param listener
	 *            項目選択時のリスナー
	 */
	void showOverflowPopup(View view, android.support.v7.widget.PopupMenu.OnMenuItemClickListener listener) {
		showPopupMenu(view, R.menu.popup_menu_weight_list, listener);
	}

	/**
	 * Activityが再開されたときの処理です。
	 *
	 * @see jp.co.velmetia.android.lunalunakaigai.control.activity.base.BaseActivity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Returns early unless an observed event marked the data as changed. The reload keeps the
		// current adapter and month and swaps only its items.
		if (!needsReload) { return; }
		List<WeightRecord> items = weightRepository.getRecordList(selectedMonth);
		for(int i = 0; i < 5; i++) {
			items.add(new WeightRecord());
		}

		((WeightListAdapter)logListView.getAdapter()).setItems(items);
		((WeightListAdapter)logListView.getAdapter()).notifyDataSetChanged();
		needsReload = false;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.co.velmetia.android.lunalunakaigai.control.activity.base.BaseActivity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Unregisters so the shared broadcaster stops holding and notifying this destroyed
		// activity.
		EventBroadcaster.getInstance().deleteObserver(this);
		super.onDestroy();
	}

	/*
	 * (非 Javadoc)
	 * @see
	 * jp.co.velmetia.android.lunalunakaigai.control.activity.base.BaseActivity#onOptionsItemSelected
	 * (android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case R.id.action_bar_item_go_to_graph:
			AnalyticsTracker.sendEvent(getString(R.string.analytics_type_weight_list), getString(R.string.analytics_event_click), getString(R.string.analytics_item_graph_btn));
			startActivity(new Intent(this, WeightGraphActivity.class));
			break;

		default:
			break;
		}

		// The graph action is not consumed here; super still runs for every item, including after
		// the graph screen has been started.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_last_calendar:
			// 先月ボタン
			AnalyticsTracker.sendEvent(getString(R.string.analytics_type_weight_list), getString(R.string.analytics_event_click), getString(R.string.analytics_item_prev_month_btn));
			calendarFlipper.flipToPrevious();
			break;

		case R.id.iv_next_calendar:
			// 次月ボタン
			AnalyticsTracker.sendEvent(getString(R.string.analytics_type_weight_list), getString(R.string.analytics_event_click), getString(R.string.analytics_item_next_month_btn));
			calendarFlipper.flipToNext();
			break;

		case R.id.ll_selectdelete:
			// removeDialog drops the cached dialog 1, so onCreateDialog runs again and the message
			// lists the rows checked now rather than at the first showing.
			removeDialog(1);
			showDialog(1);
			break;

		default:
			break;
		}
	}

	/*
	 * (非 Javadoc)
	 * @see jp.co.velmetia.android.lunalunakaigai.control.activity.base.BaseActivity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Builds a delete ConfirmDialog for ids 1 to 3 from the current page's rows. The records
		// to delete go into deleteStatusList and are handed to a listener of the matching kind,
		// with the id passed on as the delete type.
		Dialog dialog = null;
		WeightListAdapter logListAdapter;
		StringBuffer message = new StringBuffer();
		logListAdapter = (WeightListAdapter) logListView.getAdapter();
		List<WeightRecord> statusList = logListAdapter.getItems();

		ResourceText resourceText = ResourceText.getInstance();
		List<WeightRecord> deleteStatusList = new ArrayList<WeightRecord>();
		dialog = new ConfirmDialog(this, R.string.str_delete_confirm);
		((ConfirmDialog) dialog).setTitle(getString(R.string.str_delete));
		boolean isFirst = true;

		switch (id) {
		// One line per checked row, separated by newlines: the date, then the weight with its unit
		// and the body fat with its unit when each is not blank.
		case 1:
			/* 体重/体脂肪 複数件削除 */
			for (WeightRecord status : statusList) {
				if (status.checked) {
					deleteStatusList.add(status);
					// isFirst keeps a newline from being placed before the first line.
					if (isFirst) {
						isFirst = false;
					} else {
						message.append("\n");
					}

					// 日付
					Date dateMonthDay = DateUtil.parseDate(status.date);
					message.append(resourceText.formatDate(dateMonthDay));

					// weight
					if (TextUtil.isNotBlank(status.weight)) {
						message.append("  ").append(DecimalFormatter.formatTwoDecimals(Float.valueOf(status.weight).floatValue())).append(status.unit.getName());
					}

					// 体脂肪率
					if (TextUtil.isNotBlank(status.fatPercent)) {
						message.append("  ").append(DecimalFormatter.formatTwoDecimals(Float.valueOf(status.fatPercent).floatValue())).append(getString(R.string.str_bfp_unit));
					}
				}
			}

			((ConfirmDialog) dialog).setMessage(message.toString());
			((ConfirmDialog) dialog).setListener(new WeightListDeleteBwBfpListener(this, deleteStatusList, id));

			break;

		// Dialogs 2 and 3 act on the adapter's selected row rather than on checked rows. The unit
		// name is appended even when the value itself is blank.
		case 2:

			/* 体重 削除 */
			WeightRecord status = logListAdapter.getSelectedItem();
			deleteStatusList.add(status);
			// 日付
			Date date = DateUtil.parseDate(status.date);
			message.append(resourceText.formatDate(date)).append("  ");
			// bw
			if (TextUtil.isNotBlank(status.weight)) {
				message.append(DecimalFormatter.formatTwoDecimals(Float.valueOf(status.weight).floatValue()));
			}
			message.append(status.unit.getName());

			((ConfirmDialog) dialog).setMessage(message.toString());
			((ConfirmDialog) dialog).setListener(new WeightListDeleteBwListener(this, deleteStatusList, id));
			break;

		case 3:

			/* 体脂肪 削除 */
			WeightRecord status2 = logListAdapter.getSelectedItem();
			deleteStatusList.add(status2);
			Date date2 = DateUtil.parseDate(status2.date);
			message.append(resourceText.formatDate(date2)).append("  ");
			// 体脂肪率
			if (TextUtil.isNotBlank(status2.fatPercent)) {
				message.append(DecimalFormatter.formatTwoDecimals(Float.valueOf(status2.fatPercent).floatValue()));
			}
			message.append(getString(R.string.str_bfp_unit));

			((ConfirmDialog) dialog).setMessage(message.toString());
			((ConfirmDialog) dialog).setListener(new WeightListDeleteBfpListener(this, deleteStatusList, id));
			break;

		default:
			// The ConfirmDialog built above is discarded here for ids this class does not handle.
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;

	}

	@Override
	public String getScreenName() {
		return getString(R.string.analytics_type_weight_list);
	}

	@Override
	public String formatInput(String value, TextView target) {
		// Routes the typed text to the controller's formatter for the field being edited; any
		// other field gets null.
		if (target.getId() == R.id.text_weight_value) {
			return weightRepository.formatWeight(value);

		} else if (target.getId() == R.id.text_fatpetcent_value) {
			return weightRepository.formatFatPercent(value);
		}
		return null;
	}

	@Override
	public void onShown(final TextView target) {
		target.setBackgroundResource(R.drawable.log_textview_pressed_backgorund);

		// Keeps the pre-edit text of each field separately so onDismissed can tell an addition
		// from a change.
		final int id = target.getId();
		if (id == R.id.text_weight_value) {
			weightBeforeEdit = target.getText().toString();
		} else if (id == R.id.text_fatpetcent_value) {
			fatPercentBeforeEdit = target.getText().toString();
		}
	}

	@Override
	public void onDismissed(final TextView target) {
		target.setBackgroundResource(R.drawable.edit02_pink_edit);

		final int id = target.getId();
		if (id == R.id.text_weight_value) {
			String weight = target.getText().toString();
			// Blank before and non-blank after counts as an addition. Any other difference,
			// including clearing a value, counts as a change, and equal text shows no toast.
			if (TextUtil.isBlank(weightBeforeEdit) && TextUtil.isNotBlank(weight)) {
				Toast.makeText(this, R.string.str_toast_add_bw, Toast.LENGTH_SHORT).show();
			} else if (!weightBeforeEdit.equals(weight)) {
				Toast.makeText(this, R.string.str_toast_modify_bw, Toast.LENGTH_SHORT).show();
			}
		} else if (id == R.id.text_fatpetcent_value) {
			String fatPercent = target.getText().toString();
			if (TextUtil.isBlank(fatPercentBeforeEdit) && TextUtil.isNotBlank(fatPercent)) {
				Toast.makeText(this, R.string.str_toast_add_bfp, Toast.LENGTH_SHORT).show();
			} else if (!fatPercentBeforeEdit.equals(fatPercent)) {
				Toast.makeText(this, R.string.str_toast_modify_bfp, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof StatusEvent) {
			int status = ((StatusEvent)data).status;

			// Only weight (2) and body-fat (3) events matter. The list is not rebuilt here but on
			// the next onResume.
			if( status == 2 || status == 3 ) {
				needsReload = true;
			}
		}
	}

	/**
	 * 削除ダイアログで選択されたデータを削除し、一覧を再表示します。
	 *
	 * @param records
	 *            削除対象のデータ
	 * @param type
	 *            1:体重/体脂肪 2:体重 3:体脂肪
	 */
	void deleteRecords(List records, int type) {
		// type matches the dialog id: 1 removes whole records and posts both events, 2 removes
		// weights only, and 3 removes body fat only through deleteMemoList.
		if (1 == type) {
			weightRepository.deleteRecordList(records);
			EventBroadcaster.getInstance().postEvent(new StatusEvent(2));
			EventBroadcaster.getInstance().postEvent(new StatusEvent(3));
		} else if (2 == type) {
			weightRepository.deleteWeightList(records);
			EventBroadcaster.getInstance().postEvent(new StatusEvent(2));
		} else if (3 == type) {
			weightRepository.deleteMemoList(records);
			EventBroadcaster.getInstance().postEvent(new StatusEvent(3));
		}
		// The month is reloaded and padded with five blank rows as in showMonth, and select mode
		// then ends on the same adapter.
		List<WeightRecord> items = weightRepository.getRecordList(selectedMonth);
		for(int i = 0; i < 5; i++) {
			items.add(new WeightRecord());
		}
		((WeightListAdapter)logListView.getAdapter()).setItems(items);
		setSelectMode(false);
	}

	private void setSelectMode(boolean selectMode) {
		// Edit mode is kept in the adapter, and the delete bar's visibility follows it.
		WeightListAdapter adapter = (WeightListAdapter) logListView.getAdapter();
		adapter.setEditMode(selectMode);
		if(selectMode) {
			selectDeleteLayout.setVisibility(View.VISIBLE);
		} else {
			selectDeleteLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		WeightListAdapter adapter = (WeightListAdapter) logListView.getAdapter();
		// Returning false keeps the options menu from being shown while the list is in edit mode.
		return !adapter.isEditMode();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first leaves select mode and is consumed; only outside select mode does it reach
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK && logListView != null) {
			if (((WeightListAdapter) logListView.getAdapter()).isEditMode()) {
				setSelectMode(false);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean validate(String formatted, TextView target) {
		// The row comes from the Integer position tag on the edited TextView, so each editable
		// field must carry its row position as its tag.
		int position = (Integer)target.getTag();
		WeightRecord status = (WeightRecord) logListView.getAdapter().getItem(position);

		if(target.getId() == R.id.text_weight_value) {
			// A separate WeightRecord holding only the date, unit and new value goes to the
			// controller, so the shown row changes only after the update succeeds.
			WeightRecord editStatus = new WeightRecord();
			editStatus.date = status.date;
			editStatus.unit = status.unit;

			if(TextUtil.isBlank(formatted)) {
				// A blank entry is stored as an empty string, which clears the weight for that
				// date.
				editStatus.weight = "";
			} else{
				// Float.valueOf throws on text that is not a number, so the formatted input must
				// be numeric or blank.
				editStatus.weight = DecimalFormatter.formatTwoDecimals(Float.valueOf(formatted));
			}

			// バリデーションチェック
			if(!weightRepository.updateWeight(editStatus)) {
				// A false result from updateWeight rejects the input. The unit-specific message is
				// shown and neither the view nor the row changes.
				if(WeightUnit.kg.equals(editStatus.unit)) {
					Toast.makeText(this, R.string.str_abnormal_weight_kg_msg, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, R.string.str_abnormal_weight_lb_msg, Toast.LENGTH_LONG).show();
				}
				return false;
			}

			// On success, the view, the row's WeightRecord and observers of event 2 are all updated.
			target.setText(editStatus.weight);
			status.weight = editStatus.weight;
			EventBroadcaster.getInstance().postEvent(new StatusEvent(2));
		} else if(target.getId() == R.id.text_fatpetcent_value) {
			// Body fat has no rejection path: the result of updateMemo is not checked, so the edit
			// is always applied to the view and the row.
			WeightRecord editStatus = new WeightRecord();
			editStatus.date = status.date;

			if(TextUtil.isBlank(formatted)) {
				editStatus.fatPercent = "";
			} else {
				editStatus.fatPercent = DecimalFormatter.formatTwoDecimals(Float.valueOf(formatted));
			}

			weightRepository.updateMemo(editStatus);
			target.setText(editStatus.fatPercent);
			status.fatPercent = editStatus.fatPercent;
			EventBroadcaster.getInstance().postEvent(new StatusEvent(3));
		}
		// Returning true accepts the edit for both fields, and also for any other field, which is
		// left untouched.
		return true;
	}
}
