/*
 * Draws one calendar day entirely in onDraw from a CalendarDayMark set through setDateDto: a
 * period-start icon, a moon or egg icon with the day number centred on it, a heart and up to two
 * coloured bars. Every position is a fraction of the measured size, so the drawing scales with the
 * cell. Bitmaps come from CalendarIconCache, and one Paint is reused with its color and stroke
 * changed between steps.
 */
package jp.co.velmetia.android.lunalunakaigai.view.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Date;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.store.StoreHolder;
import jp.co.velmetia.android.lunalunakaigai.control.model.CalendarDayMark;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;

/**
 * アプリケーションのカレンダーの1つ1つの日付のアイテムを描画するクラス.
 * @see View
 */
@SuppressLint("DrawAllocation")
public class CalendarItemView extends View {
	
	private CalendarDayMark dateDto;
	
	/**
	 * コンストラクタ.
	 * @param context - コンテキスト
	 */
	public CalendarItemView(final Context context) {
		super(context);
	}

	/**
	 * コンストラクタ.
	 * @param context - コンテキスト
	 * @param attrs 属性
	 */
	public CalendarItemView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * アイコンの描画.
	 * @param g canvas
	 * @param icon - アイコン
	 * @param x - x座標
	 * @param y - y座標
	 * @param paint - paint
	 */
	private static void drawIcon(final Canvas g, final Bitmap icon, final float x, final float y, final Paint paint) {
		
		// Shifts the bitmap by half its width and height so it is centred on (x, y); for example,
		// a 40x40 icon at (60, 25) gets its top-left corner at (40, 5).
		Matrix mat = new Matrix();
		mat.setTranslate(x - (float) icon.getWidth() / 2, y - (float) icon.getHeight() / 2);
		g.drawBitmap(icon, mat, paint);
	}

	/**
	 * データとアプリの状態からカレンダーのアイテムを動的に描画.
	 *
	 * @param g canvas
	 * @see View#onDraw(Canvas)
	 */
	@Override
	protected void onDraw(final Canvas g) {
		
		Context context = getContext();
		
		// With no mark set, the cell draws nothing.
		if (this.dateDto == null) {
			return;
		}
		final int viewHeight = getMeasuredHeight();
		final int viewWidth = getMeasuredWidth();
		
		// アンチエイリアスのペイント
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		CalendarIconCache images = CalendarIconCache.getInstance();
		
		Date date = this.dateDto.date;
		
		// 生理開始
		if (this.dateDto.mensesStart != 0) {
			Bitmap icon = images.getMensesStartIcon(context);
			drawIcon(g, icon, viewWidth / 6.0F, viewHeight / 4.0F, paint);
		}
		
		// アイコン
		final int moon = this.dateDto.moonResId;
		// The moon or egg icon and the day number share this centre point, which for a 90x80 cell
		// is (63, 20).
		final float moonIconLeft = viewWidth * 0.7F;
		final float moonIconTop = viewHeight / 4.0F;
		
		// A moonResId other than the three matched drawables draws no icon.
		if (moon != 0) {
			Bitmap icon = null;
			if (moon == R.drawable.monthly_moon01) {
				icon = images.getMoonIcon1(context);
				drawIcon(g, icon, moonIconLeft, moonIconTop, paint);
			} else if (moon == R.drawable.monthly_moon02) {
				icon = images.getMoonIcon2(context);
				drawIcon(g, icon, moonIconLeft, moonIconTop, paint);
			} else if (moon == R.drawable.monthly_egg01) {
				icon = images.getEggIcon(context);
				drawIcon(g, icon, moonIconLeft, moonIconTop, paint);
			}
		}
		
		// 文字を描画
		paint.setTextSize(viewWidth * 0.32F);
		
		// 今日
		if (DateUtil.dayCount(StoreHolder.getInstance().cache.now(), date) == 0) {
			// Today is found by a zero dayCount against the cached now; bold then stays set on the
			// shared paint for the rest of this draw.
			paint.setFakeBoldText(true);
		}
		paint.setColor(getResources().getColor(R.color.defaultTextColor));
		
		String dateText = String.valueOf(date.getDate());
		if (!TextUtil.isBlank(dateText)) {
			// x座標が文字の半分の長さ分左へずれる
			float textMiddle = paint.measureText(dateText) / 2;
			// y座標はテキストの中心が渡したy座標に来る様にずらす
			float fontHeight = (paint.ascent() + paint.descent()) / 2;
			// Subtracting half the measured width centres the text horizontally, and subtracting
			// the mean of ascent (negative) and descent puts the glyphs' vertical middle on
			// moonIconTop. The text size is 0.32 of the width, so a 90-wide cell uses 28.8.
			g.drawText(dateText, moonIconLeft - textMiddle, moonIconTop - fontHeight, paint);
		}
		
		// ハート
		Bitmap heartIcon = null;
		// Hearts are centred at (w/4, 2h/3); an unmatched heartResId leaves heartIcon null, so
		// none is drawn.
		final int heart = this.dateDto.heartResId;
		if (heart == R.drawable.monthly_heart02) {
			heartIcon = images.getHeartIcon2(context);
		} else if (heart == R.drawable.monthly_heart01) {
			heartIcon = images.getHeartIcon1(context);
		} else if (heart == R.drawable.monthly_heart03) {
			heartIcon = images.getHeartIcon3(context);
		}
		if (heartIcon != null) {
			drawIcon(g, heartIcon, viewWidth / 4.0F, viewHeight * 2.0F / 3.0F, paint);
		}
		
		// Line colors are color resource ids, with 0 meaning no line. Both bars span the full
		// width with a stroke of 4% of the height; the upper bar sits at 85% and the lower at 94%,
		// which is y=68 and 75.2 in an 80-high cell.
		if (this.dateDto.upperLineColor != 0) {
			paint.setColor(getResources().getColor(this.dateDto.upperLineColor));
			paint.setStrokeWidth(viewHeight * 0.04f);
			final float strokeX = 0.f;
			final float strokeY = 0.85F * viewHeight;
			final float strokeX2 = viewWidth;
			final float strokeY2 = 0.85F * viewHeight;
			g.drawLine(strokeX, strokeY, strokeX2, strokeY2, paint);
		}
		
		if (this.dateDto.lowerLineColor != 0) {
			paint.setColor(getResources().getColor(this.dateDto.lowerLineColor));
			paint.setStrokeWidth(viewHeight * 0.04f);
			final float strokeX = 0.f;
			final float strokeY = 0.94F * viewHeight;
			final float strokeX2 = viewWidth;
			final float strokeY2 = 0.94F * viewHeight;
			g.drawLine(strokeX, strokeY, strokeX2, strokeY2, paint);
		}
		
	}
	
	/**
	 * setter for datedto.
	 * @param dateDto - カレンダアイテムで表示するデータ
	 */
	public void setDateDto(final CalendarDayMark dateDto) {
		// invalidate is not called, so the new mark appears on the next draw.
		this.dateDto = dateDto;
	}
}
