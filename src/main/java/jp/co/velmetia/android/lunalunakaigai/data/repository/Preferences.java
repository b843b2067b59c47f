package jp.co.velmetia.android.lunalunakaigai.data.repository;

public interface Preferences {
	boolean isSdCardMounted();

	boolean hasFreeSpace();

	boolean hasExportedData();

	boolean exportData();

	/**
	 * Both passwords are passed as strings.
	 */
	int validatePassword(String text1, String text2);

	boolean importData();
}
