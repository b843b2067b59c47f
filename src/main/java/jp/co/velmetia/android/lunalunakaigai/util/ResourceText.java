/*
 * Turns stored codes into display text drawn from the Android string resources: repeat-flag
 * strings, weekday and day-of-month codes, numeric option indexes for skins, diets, beauty and
 * body entries, level values, and dates. One shared instance holds the Application whose getString
 * every text method calls, so callers must run getInstance and then setApplication before using
 * any of them. Two methods change wording when the locale argument is exactly "en_US". The
 * switch-based lookups return an empty string for any index or code they do not list, and the date
 * methods either fill a month/day template from resources or hand a resource pattern to DateUtil.
 */
package jp.co.velmetia.android.lunalunakaigai.util;

import android.app.Application;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.R;

public final class ResourceText {

	/**
	 * Created by the first getInstance call and reused by every later call.
	 */
	protected static ResourceText instance = null;
	/**
	 * Source of every resource string; stays null until setApplication runs, and each text method
	 * dereferences it.
	 */
	public Application application;

	/**
	 * Private so that getInstance is the only way to obtain an object.
	 */
	private ResourceText() {
		// NOP
	}

	public static ResourceText getInstance() {
		if (instance == null) {
			instance = new ResourceText();
		}
		return instance;
	}

	/**
	 * Writes into the existing shared instance rather than creating one, so getInstance has to
	 * have been called before this.
	 */
	public static void setApplication(Application app) {
		instance.application = app;
	}

	/**
	 * Reads five flag characters: position 0 adds the same-day label, positions 1 to 4 add their
	 * own index, and any of 1 to 4 being set appends a days-before suffix. Example: "10100" builds
	 * the day label + ", 2, ", trims it to the day label + ", 2", then adds a space and
	 * str_alarm_setting_day_before.
	 */
	public final String getRepeatDescription(String repeatFlags, String locale) {

		// Null, any length other than five, or all zeros means no repeat, so an empty string is
		// returned before any resource is read.
		if (repeatFlags == null || repeatFlags.length() != 5 || "00000".equals(repeatFlags)) {
			return "";
		}

		StringBuffer sb = new StringBuffer();
		// Only the character '1' counts as set; any other character is treated like '0'.
		if ('1' == repeatFlags.charAt(0)) {
			sb.append(application.getString(R.string.str_alarm_setting_day));
			sb.append(", ");
		}
		// maxIdx keeps the highest set position among 1-4; hasDaysBefore turns true once any of them is
		// set.
		int maxIdx = 0;
		boolean hasDaysBefore = false;
		// Positions are visited in ascending order, so the numbers in the output are always
		// sorted.
		for (int i = 1; i < 5; i++) {
			if ('1' == repeatFlags.charAt(i)) {
				// The number appended is the flag position itself, so position 3 shows as 3.
				sb.append(i);
				sb.append(", ");
				maxIdx = i;
				hasDaysBefore = true;
			}
		}
		String desc = sb.toString();
		// Drops the final ", " separator; this relies on at least one flag being '1' so there is a
		// trailing separator to remove.
		desc = desc.substring(0, desc.length() - 2);

		if (hasDaysBefore) {
			// The en_US wording switches only when position 1 is the highest set one, as in
			// "01000" or "11000"; "01100" has maxIdx 2 and uses the general suffix.
			if ("en_US".equals(locale) && maxIdx == 1) {
				desc += " " + application.getString(R.string.str_alarm_setting_day_before_2);
			} else {
				desc += " " + application.getString(R.string.str_alarm_setting_day_before);
			}
		}

		return desc;
	}

	/**
	 * Wraps the localized day name in parentheses, e.g. a name found at position 0 of
	 * DateUtil.WEEKDAY_NAMES gives "(" + str_sun_en + ")"; an unlisted name gives "()".
	 */
	public final String getWeekdayLabel(String weekday) {
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		List<String> wd = Arrays.asList(DateUtil.WEEKDAY_NAMES);
		// Ordered Sunday to Saturday; the position found in WEEKDAY_NAMES is used directly as the
		// index here, so both lists must keep the same order.
		int[] wnames = {R.string.str_sun_en, R.string.str_mon_en, R.string.str_tue_en, R.string.str_wed_en, R.string.str_thu_en, R.string.str_fir_en, R.string.str_sat_en};
		int idx = wd.indexOf(weekday);
		// An index of -1 skips the lookup, leaving just the parentheses.
		if (idx != -1) {
			sb.append(application.getString(wnames[idx]));
		}
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Maps codes "1" to "7" onto Monday through Sunday; null or any other code gives an empty
	 * string.
	 */
	public final String getAlarmWeekdayName(String weekday) {
		if ("1".equals(weekday)) {
			return application.getString(R.string.str_alarm_monday);
		} else if ("2".equals(weekday)) {
			return application.getString(R.string.str_alarm_tuesday);
		} else if ("3".equals(weekday)) {
			return application.getString(R.string.str_alarm_wednesday);
		} else if ("4".equals(weekday)) {
			return application.getString(R.string.str_alarm_thursday);
		} else if ("5".equals(weekday)) {
			return application.getString(R.string.str_alarm_friday);
		} else if ("6".equals(weekday)) {
			return application.getString(R.string.str_alarm_saturday);
		} else if ("7".equals(weekday)) {
			return application.getString(R.string.str_alarm_sunday);
		}
		return "";
	}

	/**
	 * Blank or null gives an empty string and "99" gives the month-end label, both before the
	 * locale is checked; otherwise the day text is kept and a suffix is appended.
	 */
	public final String getAlarmDayLabel(String day, String locale) {
		if (TextUtil.isBlank(day)) {
			return "";
		}
		if ("99".equals(day)) {
			return application.getString(R.string.str_alarm_setting_month_last_day);
		}
		if ("en_US".equals(locale)) {
			// en_US parses the day to pick a suffix from DateUtil, e.g. "3" becomes "3" +
			// ordinalSuffix(3); a non-numeric day makes parseInt throw NumberFormatException.
			return day + DateUtil.ordinalSuffix(Integer.parseInt(day));
		} else {
			// Other locales append one fixed resource suffix without parsing the day.
			return day + application.getString(R.string.str_alarm_setting_month_day);
		}
	}

	/**
	 * Maps skin indexes 0 to 4 to their names; any other value keeps the empty default.
	 * getSkinDetail uses the same indexes, so a name and its detail stay paired.
	 */
	public final String getSkinName(int selectedSkin) {
		String skinName = "";
		switch (selectedSkin) {
			case 0: {
				skinName = application.getString(R.string.index_skin_0);
				break;
			}
			case 1: {
				skinName = application.getString(R.string.index_skin_1);
				break;
			}
			case 2: {
				skinName = application.getString(R.string.index_skin_2);
				break;
			}
			case 3: {
				skinName = application.getString(R.string.index_skin_3);
				break;
			}
			case 4: {
				skinName = application.getString(R.string.index_skin_4);
				break;
			}
		}
		return skinName;
	}

	/**
	 * Detail text for the same 0 to 4 skin indexes as getSkinName; other values return an empty
	 * string.
	 */
	public final String getSkinDetail(int selectedSkin) {
		String skinDetail = "";
		switch (selectedSkin) {
			case 0: {
				skinDetail = application.getString(R.string.index_skin_detail_0);
				break;
			}
			case 1: {
				skinDetail = application.getString(R.string.index_skin_detail_1);
				break;
			}
			case 2: {
				skinDetail = application.getString(R.string.index_skin_detail_2);
				break;
			}
			case 3: {
				skinDetail = application.getString(R.string.index_skin_detail_3);
				break;
			}
			case 4: {
				skinDetail = application.getString(R.string.index_skin_detail_4);
				break;
			}
		}
		return skinDetail;
	}

	/**
	 * Diet indexes 0 to 4 map to index_diet_N with the same N; anything else returns an empty
	 * string.
	 */
	public final String getDietName(int selectedDiet) {
		String dietName = "";
		switch (selectedDiet) {
			case 0: {
				dietName = application.getString(R.string.index_diet_0);
				break;
			}
			case 1: {
				dietName = application.getString(R.string.index_diet_1);
				break;
			}
			case 2: {
				dietName = application.getString(R.string.index_diet_2);
				break;
			}
			case 3: {
				dietName = application.getString(R.string.index_diet_3);
				break;
			}
			case 4: {
				dietName = application.getString(R.string.index_diet_4);
				break;
			}
		}
		return dietName;
	}

	/**
	 * Uses the same 0 to 4 diet indexes as getDietName and returns the matching detail text.
	 */
	public final String getDietDetail(int selectedDiet) {
		String dietDetail = "";
		switch (selectedDiet) {
			case 0: {
				dietDetail = application.getString(R.string.index_diet_detail_0);
				break;
			}
			case 1: {
				dietDetail = application.getString(R.string.index_diet_detail_1);
				break;
			}
			case 2: {
				dietDetail = application.getString(R.string.index_diet_detail_2);
				break;
			}
			case 3: {
				dietDetail = application.getString(R.string.index_diet_detail_3);
				break;
			}
			case 4: {
				dietDetail = application.getString(R.string.index_diet_detail_4);
				break;
			}
		}
		return dietDetail;
	}

	/**
	 * Beauty indexes run 0 to 28; each maps to index_beauty_N with the same N, and out-of-range
	 * values return an empty string.
	 */
	public final String getBeautyName(int selectedBeauty) {
		String beautyName = "";
		switch (selectedBeauty) {
			case 0: {
				beautyName = application.getString(R.string.index_beauty_0);
				break;
			}
			case 1: {
				beautyName = application.getString(R.string.index_beauty_1);
				break;
			}
			case 2: {
				beautyName = application.getString(R.string.index_beauty_2);
				break;
			}
			case 3: {
				beautyName = application.getString(R.string.index_beauty_3);
				break;
			}
			case 4: {
				beautyName = application.getString(R.string.index_beauty_4);
				break;
			}
			case 5: {
				beautyName = application.getString(R.string.index_beauty_5);
				break;
			}
			case 6: {
				beautyName = application.getString(R.string.index_beauty_6);
				break;
			}
			case 7: {
				beautyName = application.getString(R.string.index_beauty_7);
				break;
			}
			case 8: {
				beautyName = application.getString(R.string.index_beauty_8);
				break;
			}
			case 9: {
				beautyName = application.getString(R.string.index_beauty_9);
				break;
			}
			case 10: {
				beautyName = application.getString(R.string.index_beauty_10);
				break;
			}
			case 11: {
				beautyName = application.getString(R.string.index_beauty_11);
				break;
			}
			case 12: {
				beautyName = application.getString(R.string.index_beauty_12);
				break;
			}
			case 13: {
				beautyName = application.getString(R.string.index_beauty_13);
				break;
			}
			case 14: {
				beautyName = application.getString(R.string.index_beauty_14);
				break;
			}
			case 15: {
				beautyName = application.getString(R.string.index_beauty_15);
				break;
			}
			case 16: {
				beautyName = application.getString(R.string.index_beauty_16);
				break;
			}
			case 17: {
				beautyName = application.getString(R.string.index_beauty_17);
				break;
			}
			case 18: {
				beautyName = application.getString(R.string.index_beauty_18);
				break;
			}
			case 19: {
				beautyName = application.getString(R.string.index_beauty_19);
				break;
			}
			case 20: {
				beautyName = application.getString(R.string.index_beauty_20);
				break;
			}
			case 21: {
				beautyName = application.getString(R.string.index_beauty_21);
				break;
			}
			case 22: {
				beautyName = application.getString(R.string.index_beauty_22);
				break;
			}
			case 23: {
				beautyName = application.getString(R.string.index_beauty_23);
				break;
			}
			case 24: {
				beautyName = application.getString(R.string.index_beauty_24);
				break;
			}
			case 25: {
				beautyName = application.getString(R.string.index_beauty_25);
				break;
			}
			case 26: {
				beautyName = application.getString(R.string.index_beauty_26);
				break;
			}
			case 27: {
				beautyName = application.getString(R.string.index_beauty_27);
				break;
			}
			case 28: {
				beautyName = application.getString(R.string.index_beauty_28);
				break;
			}
		}
		return beautyName;
	}

	/**
	 * Detail text for the same 0 to 28 beauty indexes, keyed identically to getBeautyName.
	 */
	public final String getBeautyDetail(int selectedBeauty) {
		String beautyDetail = "";
		switch (selectedBeauty) {
			case 0: {
				beautyDetail = application.getString(R.string.index_beauty_detail_0);
				break;
			}
			case 1: {
				beautyDetail = application.getString(R.string.index_beauty_detail_1);
				break;
			}
			case 2: {
				beautyDetail = application.getString(R.string.index_beauty_detail_2);
				break;
			}
			case 3: {
				beautyDetail = application.getString(R.string.index_beauty_detail_3);
				break;
			}
			case 4: {
				beautyDetail = application.getString(R.string.index_beauty_detail_4);
				break;
			}
			case 5: {
				beautyDetail = application.getString(R.string.index_beauty_detail_5);
				break;
			}
			case 6: {
				beautyDetail = application.getString(R.string.index_beauty_detail_6);
				break;
			}
			case 7: {
				beautyDetail = application.getString(R.string.index_beauty_detail_7);
				break;
			}
			case 8: {
				beautyDetail = application.getString(R.string.index_beauty_detail_8);
				break;
			}
			case 9: {
				beautyDetail = application.getString(R.string.index_beauty_detail_9);
				break;
			}
			case 10: {
				beautyDetail = application.getString(R.string.index_beauty_detail_10);
				break;
			}
			case 11: {
				beautyDetail = application.getString(R.string.index_beauty_detail_11);
				break;
			}
			case 12: {
				beautyDetail = application.getString(R.string.index_beauty_detail_12);
				break;
			}
			case 13: {
				beautyDetail = application.getString(R.string.index_beauty_detail_13);
				break;
			}
			case 14: {
				beautyDetail = application.getString(R.string.index_beauty_detail_14);
				break;
			}
			case 15: {
				beautyDetail = application.getString(R.string.index_beauty_detail_15);
				break;
			}
			case 16: {
				beautyDetail = application.getString(R.string.index_beauty_detail_16);
				break;
			}
			case 17: {
				beautyDetail = application.getString(R.string.index_beauty_detail_17);
				break;
			}
			case 18: {
				beautyDetail = application.getString(R.string.index_beauty_detail_18);
				break;
			}
			case 19: {
				beautyDetail = application.getString(R.string.index_beauty_detail_19);
				break;
			}
			case 20: {
				beautyDetail = application.getString(R.string.index_beauty_detail_20);
				break;
			}
			case 21: {
				beautyDetail = application.getString(R.string.index_beauty_detail_21);
				break;
			}
			case 22: {
				beautyDetail = application.getString(R.string.index_beauty_detail_22);
				break;
			}
			case 23: {
				beautyDetail = application.getString(R.string.index_beauty_detail_23);
				break;
			}
			case 24: {
				beautyDetail = application.getString(R.string.index_beauty_detail_24);
				break;
			}
			case 25: {
				beautyDetail = application.getString(R.string.index_beauty_detail_25);
				break;
			}
			case 26: {
				beautyDetail = application.getString(R.string.index_beauty_detail_26);
				break;
			}
			case 27: {
				beautyDetail = application.getString(R.string.index_beauty_detail_27);
				break;
			}
			case 28: {
				beautyDetail = application.getString(R.string.index_beauty_detail_28);
				break;
			}
		}
		return beautyDetail;
	}

	/**
	 * Body indexes 0 to 28 map to index_body_N with the same N; any other value returns an empty
	 * string.
	 */
	public final String getBodyName(int selectedBody) {
		String bodyName = "";
		switch (selectedBody) {
			case 0: {
				bodyName = application.getString(R.string.index_body_0);
				break;
			}
			case 1: {
				bodyName = application.getString(R.string.index_body_1);
				break;
			}
			case 2: {
				bodyName = application.getString(R.string.index_body_2);
				break;
			}
			case 3: {
				bodyName = application.getString(R.string.index_body_3);
				break;
			}
			case 4: {
				bodyName = application.getString(R.string.index_body_4);
				break;
			}
			case 5: {
				bodyName = application.getString(R.string.index_body_5);
				break;
			}
			case 6: {
				bodyName = application.getString(R.string.index_body_6);
				break;
			}
			case 7: {
				bodyName = application.getString(R.string.index_body_7);
				break;
			}
			case 8: {
				bodyName = application.getString(R.string.index_body_8);
				break;
			}
			case 9: {
				bodyName = application.getString(R.string.index_body_9);
				break;
			}
			case 10: {
				bodyName = application.getString(R.string.index_body_10);
				break;
			}
			case 11: {
				bodyName = application.getString(R.string.index_body_11);
				break;
			}
			case 12: {
				bodyName = application.getString(R.string.index_body_12);
				break;
			}
			case 13: {
				bodyName = application.getString(R.string.index_body_13);
				break;
			}
			case 14: {
				bodyName = application.getString(R.string.index_body_14);
				break;
			}
			case 15: {
				bodyName = application.getString(R.string.index_body_15);
				break;
			}
			case 16: {
				bodyName = application.getString(R.string.index_body_16);
				break;
			}
			case 17: {
				bodyName = application.getString(R.string.index_body_17);
				break;
			}
			case 18: {
				bodyName = application.getString(R.string.index_body_18);
				break;
			}
			case 19: {
				bodyName = application.getString(R.string.index_body_19);
				break;
			}
			case 20: {
				bodyName = application.getString(R.string.index_body_20);
				break;
			}
			case 21: {
				bodyName = application.getString(R.string.index_body_21);
				break;
			}
			case 22: {
				bodyName = application.getString(R.string.index_body_22);
				break;
			}
			case 23: {
				bodyName = application.getString(R.string.index_body_23);
				break;
			}
			case 24: {
				bodyName = application.getString(R.string.index_body_24);
				break;
			}
			case 25: {
				bodyName = application.getString(R.string.index_body_25);
				break;
			}
			case 26: {
				bodyName = application.getString(R.string.index_body_26);
				break;
			}
			case 27: {
				bodyName = application.getString(R.string.index_body_27);
				break;
			}
			case 28: {
				bodyName = application.getString(R.string.index_body_28);
				break;
			}
		}
		return bodyName;
	}

	/**
	 * Detail text for the same 0 to 28 body indexes as getBodyName.
	 */
	public final String getBodyDetail(int selectedBody) {
		String bodyDetail = "";
		switch (selectedBody) {
			case 0: {
				bodyDetail = application.getString(R.string.index_body_detail_0);
				break;
			}
			case 1: {
				bodyDetail = application.getString(R.string.index_body_detail_1);
				break;
			}
			case 2: {
				bodyDetail = application.getString(R.string.index_body_detail_2);
				break;
			}
			case 3: {
				bodyDetail = application.getString(R.string.index_body_detail_3);
				break;
			}
			case 4: {
				bodyDetail = application.getString(R.string.index_body_detail_4);
				break;
			}
			case 5: {
				bodyDetail = application.getString(R.string.index_body_detail_5);
				break;
			}
			case 6: {
				bodyDetail = application.getString(R.string.index_body_detail_6);
				break;
			}
			case 7: {
				bodyDetail = application.getString(R.string.index_body_detail_7);
				break;
			}
			case 8: {
				bodyDetail = application.getString(R.string.index_body_detail_8);
				break;
			}
			case 9: {
				bodyDetail = application.getString(R.string.index_body_detail_9);
				break;
			}
			case 10: {
				bodyDetail = application.getString(R.string.index_body_detail_10);
				break;
			}
			case 11: {
				bodyDetail = application.getString(R.string.index_body_detail_11);
				break;
			}
			case 12: {
				bodyDetail = application.getString(R.string.index_body_detail_12);
				break;
			}
			case 13: {
				bodyDetail = application.getString(R.string.index_body_detail_13);
				break;
			}
			case 14: {
				bodyDetail = application.getString(R.string.index_body_detail_14);
				break;
			}
			case 15: {
				bodyDetail = application.getString(R.string.index_body_detail_15);
				break;
			}
			case 16: {
				bodyDetail = application.getString(R.string.index_body_detail_16);
				break;
			}
			case 17: {
				bodyDetail = application.getString(R.string.index_body_detail_17);
				break;
			}
			case 18: {
				bodyDetail = application.getString(R.string.index_body_detail_18);
				break;
			}
			case 19: {
				bodyDetail = application.getString(R.string.index_body_detail_19);
				break;
			}
			case 20: {
				bodyDetail = application.getString(R.string.index_body_detail_20);
				break;
			}
			case 21: {
				bodyDetail = application.getString(R.string.index_body_detail_21);
				break;
			}
			case 22: {
				bodyDetail = application.getString(R.string.index_body_detail_22);
				break;
			}
			case 23: {
				bodyDetail = application.getString(R.string.index_body_detail_23);
				break;
			}
			case 24: {
				bodyDetail = application.getString(R.string.index_body_detail_24);
				break;
			}
			case 25: {
				bodyDetail = application.getString(R.string.index_body_detail_25);
				break;
			}
			case 26: {
				bodyDetail = application.getString(R.string.index_body_detail_26);
				break;
			}
			case 27: {
				bodyDetail = application.getString(R.string.index_body_detail_27);
				break;
			}
			case 28: {
				bodyDetail = application.getString(R.string.index_body_detail_28);
				break;
			}
		}
		return bodyDetail;
	}

	/**
	 * Accepts the -1 to 3 range that toLevelIndex produces: 0 to 3 select str_low, str_middle,
	 * str_slightly_high and str_high in turn, -1 the unknown label, and any other value gives an
	 * empty string.
	 */
	public final String getLevelText(int level) {

		String str = "";
		switch (level) {
			case 0:
				str = application.getString(R.string.str_low);
				break;
			case 1:
				str = application.getString(R.string.str_middle);
				break;
			case 2:
				str = application.getString(R.string.str_slightly_high);
				break;
			case 3:
				str = application.getString(R.string.str_high);
				break;
			case -1:
				str = application.getString(R.string.str_unknow);
				break;
		}
		return str;
	}

	// 0-7 を 2 つずつ 0-3 にまとめる。範囲外は -1
	public static int toLevelIndex(int level) {

		// Starts at -1 so any level outside 0 to 7 falls through the switch unchanged. Example:
		// level 5 gives 2, which getLevelText shows as str_slightly_high.
		int levelIdx = -1;
		switch (level) {
			case 0:
			case 1:
				levelIdx = 0;
				break;
			case 2:
			case 3:
				levelIdx = 1;
				break;
			case 4:
			case 5:
				levelIdx = 2;
				break;
			case 6:
			case 7:
				levelIdx = 3;
				break;
		}

		return levelIdx;
	}

	/**
	 * Fills the str_md_fmt template: MM and DD become the two-digit month and day, e.g. 5 March
	 * gives "03" and "05". A null date instead turns every single M and D character in the
	 * template into '-'.
	 */
	public final String formatMonthDay(Date date) {
		String format = application.getString(R.string.str_md_fmt);
		if (date == null) {
			format = format.replaceAll("M", "-").replaceAll("D", "-");
		} else {
			// Calendar.getInstance uses the default time zone, so the month and day shown follow
			// the device setting.
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			// Calendar.MONTH counts from 0, so one is added to get 1 to 12.
			int m = cal.get(Calendar.MONTH) + 1;
			int d = cal.get(Calendar.DAY_OF_MONTH);
			format = format.replaceAll("MM", TextUtil.twoDigits(m)).replaceAll("DD", TextUtil.twoDigits(d));
		}
		return format;
	}

	/**
	 * 日付を指定フォーマットで文字列に変換（省略時は既定のフォーマット）
	 * 
	 * @param date 日付
	 * @param params フォーマット
	 * 
	 * @return フォーマットされた文字列
	 */
	public final String formatDate(Date date, String... params) {
		String fmt = null;
		// Only the first extra argument is read and any further ones are ignored; calling with
		// none, or with a blank pattern, falls back to str_default_ymdfmt.
		if (params != null && params.length > 0) {
			fmt = params[0];
		}
		if (TextUtil.isBlank(fmt)) {
			fmt = application.getString(R.string.str_default_ymdfmt);
		}
		return DateUtil.formatWithPattern(date, fmt);
	}

	/**
	 * 月日に変換（nullの場合は不明を表す文字列）
	 * 
	 * @param date 日付
	 * 
	 * @return フォーマットされた文字列
	 */
	public final String formatMonthDayOrUnknown(Date date) {
		// Same MM/DD filling as formatMonthDay but with the str_md_fmt2 template; for a null date
		// the template is discarded and the unknown label is returned whole.
		String format = application.getString(R.string.str_md_fmt2);
		if (date == null) {
			format = application.getString(R.string.str_unknow);
		} else {
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			int m = cal.get(Calendar.MONTH) + 1;
			int d = cal.get(Calendar.DAY_OF_MONTH);
			format = format.replaceAll("MM", TextUtil.twoDigits(m)).replaceAll("DD", TextUtil.twoDigits(d));
		}
		return format;
	}

	/**
	 * 日に変換（1桁の日は先頭を空白で埋める）
	 */
	public final String formatDayOfMonth(Date date) {
		String format = application.getString(R.string.str_dd_fmt);
		if (date == null) {
			// A null date turns each D in the template into '-'.
			format = format.replaceAll("D", "-");
		} else {
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			int d = cal.get(Calendar.DAY_OF_MONTH);
			String s = String.valueOf(d);
			// Single-digit days get two leading spaces, e.g. 7 becomes "  7" while 12 stays "12";
			// unlike formatMonthDay there is no zero padding.
			if (d < 10) {
				s = "  " + s;
			}
			format = format.replaceAll("DD", s);
		}
		return format;
	}

	public final String formatAlarmDate(Date alarmTime) {
		// Uses the alarm-specific pattern resource and passes the date, null or not, straight to
		// DateUtil.formatWithPattern.
		return DateUtil.formatWithPattern(alarmTime, application.getString(R.string.str_alarm_message_ymd_fmt));
	}
}
