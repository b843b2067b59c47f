/*
 * Real clock: getInstance lazily puts one SystemClock in Clock's shared slot, and now returns a
 * new Date on each call.
 */
package jp.co.velmetia.android.lunalunakaigai.store.base;

import java.util.Date;

/**
 * 現在時刻利用オブジェクト具象実装
 * <br/><br/>
 * 現在時間を新しく生成。
 * <br/><br/>
 */
public final class SystemClock extends Clock {

	/**
	 * インスタンス獲得
	 */
	public static final Clock getInstance() {
		if (instance == null) {
			instance = new SystemClock();
		}
		return instance;
	}

	/**
	 * 現在時刻生成
	 * @return 現在時刻
	 */
	@Override
	public final Date now() {
		return new Date();
	}
}
