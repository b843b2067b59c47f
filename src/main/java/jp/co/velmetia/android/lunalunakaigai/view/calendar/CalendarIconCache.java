package jp.co.velmetia.android.lunalunakaigai.view.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import jp.co.velmetia.android.lunalunakaigai.R;

/**
 * カレンダーのアイコン画像キャッシュ.
 * 各アイコンは最初に要求されたときにデコードし、以後は同じBitmapを返す。
 */
public final class CalendarIconCache {

	private static CalendarIconCache instance;

	private Bitmap mensesStartIcon;
	private Bitmap moonIcon1;
	private Bitmap moonIcon2;
	private Bitmap eggIcon;
	private Bitmap heartIcon1;
	private Bitmap heartIcon2;
	private Bitmap heartIcon3;

	private CalendarIconCache() {}

	public static synchronized CalendarIconCache getInstance() {
		if (instance == null) {
			instance = new CalendarIconCache();
		}
		return instance;
	}

	private static Bitmap decode(final Context context, final int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/** 生理開始アイコン */
	public Bitmap getMensesStartIcon(final Context context) {
		if (mensesStartIcon == null) {
			mensesStartIcon = decode(context, R.drawable.monthly_03);
		}
		return mensesStartIcon;
	}

	public Bitmap getMoonIcon1(final Context context) {
		if (moonIcon1 == null) {
			moonIcon1 = decode(context, R.drawable.monthly_moon01);
		}
		return moonIcon1;
	}

	public Bitmap getMoonIcon2(final Context context) {
		if (moonIcon2 == null) {
			moonIcon2 = decode(context, R.drawable.monthly_moon02);
		}
		return moonIcon2;
	}

	public Bitmap getEggIcon(final Context context) {
		if (eggIcon == null) {
			eggIcon = decode(context, R.drawable.monthly_egg01);
		}
		return eggIcon;
	}

	public Bitmap getHeartIcon1(final Context context) {
		if (heartIcon1 == null) {
			heartIcon1 = decode(context, R.drawable.monthly_heart01);
		}
		return heartIcon1;
	}

	public Bitmap getHeartIcon2(final Context context) {
		if (heartIcon2 == null) {
			heartIcon2 = decode(context, R.drawable.monthly_heart02);
		}
		return heartIcon2;
	}

	public Bitmap getHeartIcon3(final Context context) {
		if (heartIcon3 == null) {
			heartIcon3 = decode(context, R.drawable.monthly_heart03);
		}
		return heartIcon3;
	}

	/** 保持しているアイコンを手放す(次の要求で再度デコードする) */
	void clear() {
		mensesStartIcon = null;
		moonIcon1 = null;
		moonIcon2 = null;
		eggIcon = null;
		heartIcon1 = null;
		heartIcon2 = null;
		heartIcon3 = null;
	}
}
