package jp.co.velmetia.android.lunalunakaigai.store.base;

import java.util.Date;

/**
 * 現在時刻利用オブジェクト
 * <br/><br/>
 * 現在時刻を基準に処理を行う場合は new Date() を直接利用せず、
 * 当クラスに委譲し取得する。
 * <br/><br/>
 */
public abstract class Clock {

	public String localeSetting;

	/**
	 * Shared by all subclasses; SystemClock.getInstance fills it on the first call and returns it
	 * afterwards.
	 */
	protected static Clock instance;

	/**
	 * 共有設定ファイル名を取得する。
	 * @return ファイル名
	 */
	public static String prefsFileName() {
		return "app_shared" + ".xml";
	}

	/**
	 * 現在時刻生成
	 * @return 現在時刻
	 */
	public abstract Date now();
}
