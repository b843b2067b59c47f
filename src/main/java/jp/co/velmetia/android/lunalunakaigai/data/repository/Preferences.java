package jp.co.velmetia.android.lunalunakaigai.data.repository;

public interface Preferences {
	boolean isFirstRun();

	boolean isNotifyEnabled();

	boolean isSoundEnabled();

	boolean isVibrationEnabled();

	/**
	 * Both times are passed as strings, not as parsed values.
	 */
	int compare(String startTime, String endTime);

	boolean isDarkMode();
}
