package jp.co.velmetia.android.lunalunakaigai.view.alarm;

/**
 * リストがクリックされたときのイベントlistener.
 */
public interface OnAlarmItemClickListener {
	
	/**
	 * @param position - クリックされた行のidx
	 */
	void onItemClick(int position);
	
}
