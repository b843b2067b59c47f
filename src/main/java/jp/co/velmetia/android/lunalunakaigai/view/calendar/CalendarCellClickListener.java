package jp.co.velmetia.android.lunalunakaigai.view.calendar;

import android.view.View;

import java.util.Date;

/**
 * ボタンが押下されたときのイベントlistener.
 * @see View.OnClickListener
 */
final class CalendarCellClickListener implements View.OnClickListener {
	
	private final View view;
	private final Date date;

	/**
	 * コンストラクタ.
	 * @param calendar - CalendarView
	 * @param v - view
	 * @param d - 選択された日
	 */
	CalendarCellClickListener(final CalendarView calendar, final View v, final Date d) {
		this.owner = calendar;
		this.view = v;
		this.date = d;
	}

	/**
	 * onclick.
	 * @param v view
	 */
	@Override
	public void onClick(final View v) {
		// The owner's listener is read when the click happens, not when the cell was built.
		this.owner.onCellClickListener.onCellClick(this.date);
	}
	
	final CalendarView owner;
}
