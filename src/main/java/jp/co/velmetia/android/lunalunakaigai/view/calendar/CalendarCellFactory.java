package jp.co.velmetia.android.lunalunakaigai.view.calendar;

import android.view.View;

/**
 * カレンダーのセルを作成するFactoryクラス.（抽象クラス）
 */
public abstract class CalendarCellFactory {
	/**
	 * セルの作成.
	 * @param index - 要素番号
	 * @param month - 表示中の月
	 * @return view
	 */
	public abstract View createCell(final int index, final int month);
}
