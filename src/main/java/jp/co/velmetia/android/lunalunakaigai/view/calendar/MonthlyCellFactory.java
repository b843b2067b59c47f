/*
 * Builds the view for one calendar grid position from a CalendarDayMark array indexed like
 * CalendarView's dates. Missing days and days outside the shown month become empty frames.
 * In-month days get a focus foreground, a shadow background when they are today, and a
 * CalendarItemView that draws the mark.
 */
package jp.co.velmetia.android.lunalunakaigai.view.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Date;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.store.StoreHolder;
import jp.co.velmetia.android.lunalunakaigai.control.model.CalendarDayMark;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;

/**
 * 月を描画するセルのFactoryクラス.
 * @see CalendarCellFactory
 */
public final class MonthlyCellFactory extends CalendarCellFactory {
	
	private Context context = null;
	private CalendarDayMark[] dates;
	private Date today;
	private Resources resources = null;
	
	/**
	 * コンストラクタ.
	 * @param context - コンテキスト
	 * @param dates - cell内で使う情報（集計結果）
	 */
	public MonthlyCellFactory(final Context context, final CalendarDayMark[] dates) {
		this.context = context;
		this.dates = dates;
		this.resources = context.getResources();
		// Today is captured once at construction, so the highlight stays on that day for the life
		// of this factory.
		this.today = StoreHolder.getInstance().cache.now();
	}
	
	/**
	 * cellを作成するメソッド　→　データを保持しているCalendarItemViewの作成.
	 * @param index - indices
	 * @param month - current month
	 * 
	 * @see CalendarCellFactory#createCell(int, int)
	 */
	@Override
	public View createCell(final int index, final int month) {
		
		CalendarDayMark dateDto = this.dates[index];
		
		final FrameLayout cellView =  new FrameLayout(context);
		
		if (dateDto == null || dateDto.date.getMonth() != month) {
			return cellView;
		}
		if (DateUtil.dayCount(dateDto.date, this.today) == 0) {
			// Index 35 is the first cell of the sixth row (35 / 7 = 5), which gets the downward
			// shadow variant.
			if (index == 35) {
				// 一番下の列
				cellView.setBackgroundResource(R.drawable.calendar_monthly_shadow_bg_down);
			} else {
				cellView.setBackgroundResource(R.drawable.calendar_monthly_shadow_bg);
			}
		}
		cellView.setForeground(resources.getDrawable(R.drawable.calendar_focus_selector));
		
		// データを保持しているCalendarItemViewの作成
		CalendarItemView itemView = new CalendarItemView(context);
		cellView.addView(itemView);
		itemView.setDateDto(dateDto);
		
		return cellView;
	}
	
}
