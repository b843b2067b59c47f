package jp.co.velmetia.android.lunalunakaigai.view.calendar;

import java.util.Date;

/**
 * カレンダーのセルがクリックされたときのイベントlistener.
 */
public interface OnCalendarCellClickListener {
	
	/**
	 * @param date date
	 */
	void onCellClick(Date date);
	
}
