/*
 * Keeps one decoded Bitmap per calendar drawable in a process-wide singleton, keyed by resource
 * id. Every public getter goes through icon(), which decodes a resource only on the first request
 * and returns the stored Bitmap after that. clear(), reached through CalendarViewPool, empties the
 * map, so the next request decodes again.
 */
package jp.co.velmetia.android.lunalunakaigai.view.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import jp.co.velmetia.android.lunalunakaigai.R;

/**
 * カレンダーのアイコン画像キャッシュ.
 * 各アイコンは最初に要求されたときにデコードし、以後は同じBitmapを返す。
 */
public final class CalendarIconCache {

	/**
	 * Created on the first getInstance call; only this class can assign it, and nothing shown
	 * resets it.
	 */
	private static CalendarIconCache instance;

	private final SparseArray<Bitmap> icons = new SparseArray<Bitmap>();

	private CalendarIconCache() {}

	public static synchronized CalendarIconCache getInstance() {
		if (instance == null) {
			instance = new CalendarIconCache();
		}
		return instance;
	}

	/**
	 * A null from the map means the icon is not decoded yet. The Context is used only on that
	 * miss, so a later call with a different Context still gets the Bitmap decoded the first time.
	 */
	private Bitmap icon(final Context context, final int resId) {
		Bitmap icon = icons.get(resId);
		if (icon == null) {
			icon = BitmapFactory.decodeResource(context.getResources(), resId);
			icons.put(resId, icon);
		}
		return icon;
	}

	/** 生理開始アイコン */
	public Bitmap getMensesStartIcon(final Context context) {
		return icon(context, R.drawable.monthly_03);
	}

	public Bitmap getMoonIcon1(final Context context) {
		return icon(context, R.drawable.monthly_moon01);
	}

	public Bitmap getMoonIcon2(final Context context) {
		return icon(context, R.drawable.monthly_moon02);
	}

	public Bitmap getEggIcon(final Context context) {
		return icon(context, R.drawable.monthly_egg01);
	}

	public Bitmap getHeartIcon1(final Context context) {
		return icon(context, R.drawable.monthly_heart01);
	}

	public Bitmap getHeartIcon2(final Context context) {
		return icon(context, R.drawable.monthly_heart02);
	}

	public Bitmap getHeartIcon3(final Context context) {
		return icon(context, R.drawable.monthly_heart03);
	}

	/** 保持しているアイコンを手放す(次の要求で再度デコードする) */
	void clear() {
		icons.clear();
	}
}
