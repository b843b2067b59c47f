/*
 * Wraps a preference store built from the injected SharedPreferences.Editor, creating a fresh one
 * for each call. Typed getters and setters delegate to it directly. Unit choices are saved as
 * strings under fixed keys, with defaults when the value is blank. Page-access flags are booleans
 * stored under keys with a PAGE_ACCESSED_ prefix.
 */
package jp.co.velmetia.android.lunalunakaigai.calendar.mark;

import android.content.Context;
import android.content.SharedPreferences;

import jp.co.velmetia.android.lunalunakaigai.data.repository.ProfilePrefs;
import jp.co.velmetia.android.lunalunakaigai.store.base.DaoBase;
import jp.co.velmetia.android.lunalunakaigai.util.TemperatureUnit;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;
import jp.co.velmetia.android.lunalunakaigai.util.WeightUnit;

/*
 * リポジトリ（DB・ActiveRecord・Cacheの総称） ユーザー設定
 */
public final class SettingsStore extends DaoBase implements ProfilePrefs {
	public SettingsStore(SharedPreferences.Editor editor, Context context) {
		super(editor, context);
	}

	// アクセスフラグの保存キー取得
	private static String pageAccessedKey(String pageName) {
		// e.g. the page name "home" gives the key PAGE_ACCESSED_home.
		return "PAGE_ACCESSED_" + pageName;
	}

	// 設定値取得
	@Override
	public String getValue(String key) {
		return settingsFactory.createPreferenceStore(editor, context).getString(key);
	}

	// 設定値保存
	@Override
	public void setString(String key, String val) {
		settingsFactory.createPreferenceStore(editor, context).putString(key, val);
	}

	// 設定値保存
	@Override
	public void setBool(String key, boolean val) {
		settingsFactory.createPreferenceStore(editor, context).putBoolean(key, val);
	}

	// 設定値保存
	@Override
	public void setInt(String key, int val) {
		settingsFactory.createPreferenceStore(editor, context).putInt(key, val);
	}

	// 設定値取得
	@Override
	public boolean getBool(String key) {
		return settingsFactory.createPreferenceStore(editor, context).getBoolean(key);
	}

	// 設定値取得
	@Override
	public int getInt(String key) {
		return settingsFactory.createPreferenceStore(editor, context).getInt(key);
	}

	@Override
	public void remove(String key) {
		settingsFactory.createPreferenceStore(editor, context).remove(key);
	}

	// 測定単位を保存
	@Override
	public void setTemperatureUnit(TemperatureUnit unit) {
		setString("temperatureUnit", unit.toString());
	}

	@Override
	public void setWeightUnit(WeightUnit unit) {
		setString("weightUnit", unit.toString());
	}

	@Override
	public TemperatureUnit getTemperatureUnit() {
		String val = getValue("temperatureUnit");
		// A blank value falls back to Fahrenheit; otherwise fromString parses the text that
		// setTemperatureUnit stored via toString.
		return TextUtil.isBlank(val) ? TemperatureUnit.F : TemperatureUnit.fromString(val);
	}

	@Override
	public WeightUnit getWeightUnit() {
		String val = getValue("weightUnit");
		// A blank value falls back to kg.
		return TextUtil.isBlank(val) ? WeightUnit.kg : WeightUnit.fromString(val);
	}

	@Override
	public boolean contains(String key) {
		// Reads the boolean under the prefixed key, so it reports the flag set by reset rather
		// than whether the raw key is present.
		return getBool(pageAccessedKey(key));
	}

	@Override
	public void reset(String key) {
		// Stores true under the prefixed key, which contains then reads back.
		setBool(pageAccessedKey(key), true);
	}
}
