/*
 * Shows a month grid. loadMonth stores the year and month of a date and fetches the grid dates
 * from DateUtil.getCalendarGrid. renderCalendar then writes the weekday header and asks the
 * CalendarCellFactory from setAdapter for one view per date, placing it in the inflated layout by
 * index. The touch listener stored here goes on every cell at each render, and taps on in-month
 * cells reach onCellClickListener through CalendarCellClickListener.
 */
package jp.co.velmetia.android.lunalunakaigai.view.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;

/**
 * カレンダーViewを担当するクラス.
 * 
 * <p>
 *     linear_week: 曜日を表示するTextView（偶数番目の子）<br />
 *     linear_canlendar_data: 週ごとの行（奇数番目の子）、行の中に日付ごとのセル（偶数番目の子）<br />
 * </p>
 *  
 * @see LinearLayout
 */
public class CalendarView extends LinearLayout {
	
	// 各セルに設定するタッチlistener
	private View.OnTouchListener touchListener = null;
	// セルがクリックされたときのイベントlistener
	OnCalendarCellClickListener onCellClickListener = null;
	
	/**
	 * Holds years since 1900 and a zero-based month, as Date.getYear and getMonth return them.
	 */
	private int year;
	private int month;
	// 日曜日から始まるか否か
	private boolean sundayStart;
	
	/**
	 * Grid dates from loadMonth, read in row-major order with seven per row.
	 */
	private Date[] dates;
	private CalendarCellFactory adapter;
	
	/**
	 * コンストラクタ.
	 * @param context - コンテキスト
	 * @param attrs - 属性
	 */
	public CalendarView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.calendar_monthly_view, this);
	}
	
	/**
	 * 曜日と1日ごとのセルを表示するメソッド.
	 */
	public final void renderCalendar() {
		
		Resources res = this.getResources();
		int satIndex;
		int sunIndex;
		String[] weekDayLabel;

		// 表示開始日による変化
		if (this.sundayStart) {
			weekDayLabel = new String[]{
					res.getString(R.string.str_sun_ja),
					res.getString(R.string.str_mon_ja),
					res.getString(R.string.str_tue_ja),
					res.getString(R.string.str_wed_ja),
					res.getString(R.string.str_thu_ja),
					res.getString(R.string.str_fir_ja),
					res.getString(R.string.str_sat_ja)
			};
			// These indices pick which header cell is coloured as Saturday and which as Sunday.
			satIndex = 6;
			sunIndex = 0;
		} else {
			weekDayLabel = new String[]{
					res.getString(R.string.str_mon_ja),
					res.getString(R.string.str_tue_ja),
					res.getString(R.string.str_wed_ja),
					res.getString(R.string.str_thu_ja),
					res.getString(R.string.str_fir_ja),
					res.getString(R.string.str_sat_ja),
					res.getString(R.string.str_sun_ja)
			};
			satIndex = 5;
			sunIndex = 6;
		}
		
		final LinearLayout weekDiv = (LinearLayout) findViewById(R.id.linear_week);
		for (int i = 0; i < 7; i++) {
			// Header labels sit at the even child indices 0, 2, ..., 12 of linear_week.
			TextView weekCell = (TextView) weekDiv.getChildAt(i*2);
			weekCell.setText(weekDayLabel[i]);
			if (satIndex == i) {
				// 土曜
				weekCell.setTextColor(getResources().getColor(R.color.calendarSatColor));
			}
			if (sunIndex == i) {
				// 日曜
				weekCell.setTextColor(getResources().getColor(R.color.calendarSunColor));
			}
		}
		
		// Without loaded dates, only the header is refreshed.
		if (this.dates == null || this.dates.length == 0) {
			return;
		}
		
		int prevLine = -1;
		LinearLayout line = null;
		LinearLayout dayDiv = (LinearLayout) findViewById(R.id.linear_canlendar_data);
		for (int i = 0; i < this.dates.length; i++) {
			
			// For example, i=9 is row 1, column 2, which maps to row child 3 and cell child 4.
			int y = i / 7;
			int x = i % 7;
			
			final Date date = this.dates[i];
			
			// 各セル
			if (prevLine != y) {
				// The row is looked up only when y changes; because prevLine starts at -1, the
				// first date fetches row child 1.
				line = (LinearLayout) dayDiv.getChildAt(y*2+1);
			}
			LinearLayout cell = (LinearLayout) line.getChildAt(x*2);
			
			// セルを一度全部削除
			cell.removeAllViews();
			// Needs an adapter from setAdapter. The factory gets the same index and the displayed
			// month.
			View child = this.adapter.createCell(i, this.month);
			child.setOnTouchListener(touchListener);
			// Every cell gets the touch listener, but only non-null dates in the displayed month
			// get a click listener.
			if (date != null && date.getMonth() == this.month) {
				child.setOnClickListener(new CalendarCellClickListener(this, child, date));
			}
			cell.addView(child, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			prevLine = y;
		}
	}
	
	/**
	 * ひと月分のカレンダー情報を読み込み.
	 *
	 * @param date - 表示する月の日付
	 * @return date配列
	 */
	public final Date[] loadMonth(final Date date) {
		
		this.year = date.getYear();
		this.month = date.getMonth();
		// Always set to true here, so after any loadMonth the header starts on Sunday.
		this.sundayStart = true;
		
		Calendar cal = Calendar.getInstance();
		// Calendar takes the full year, so 1900 is added back; the grid is built from the first
		// day of the month.
		cal.set(this.year + 1900, month, 1);
		this.dates = DateUtil.getCalendarGrid(cal.getTime());
		
		return this.dates;
	}

	/**
	 * getter for adapter.
	 * @return cellfactory
	 */
	public CalendarCellFactory getAdapter() {
		return adapter;
	}

	/**
	 * getter for month.
	 * @return int
	 */
	public int getMonth() {
		return month;
	}

	/**
	 * 年月情報の取得.
	 * @return string - 年月
	 */
	public String getYM() {
		// Date's constructor takes years since 1900, which matches the stored year.
		return DateUtil.formatYearMonth(new Date(year, month, 1));
	}

	/**
	 * getter for year.
	 * @return int
	 */
	public int getYear() {
		return year;
	}
	
	/**
	 * setter for adapter.
	 * @param adapter - セル作成インターフェース
	 */
	public void setAdapter(final CalendarCellFactory adapter) {
		this.adapter = adapter;
	}

	/**
	 * setter for oncellclicklistener.
	 * @param listener - cellclickListener
	 */
	public void setOnCalendarCellClickListener(final OnCalendarCellClickListener listener) {
		this.onCellClickListener = listener;
	}

	/**
	 * @param l for setter
	 * 
	 * @see View#setOnTouchListener(View.OnTouchListener)
	 */
	@Override
	public void setOnTouchListener(final View.OnTouchListener l) {
		// The listener is not attached to this view itself. It is stored and applied to each cell
		// on the next renderCalendar.
		this.touchListener = l;
	}
	
}
