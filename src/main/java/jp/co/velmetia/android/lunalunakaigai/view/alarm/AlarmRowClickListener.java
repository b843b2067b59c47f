package jp.co.velmetia.android.lunalunakaigai.view.alarm;

import android.view.View;

/**
 * 各リストアイテムがクリックされたときのイベントlistener.
 * @see View.OnClickListener
 */
final class AlarmRowClickListener implements View.OnClickListener {

	/**
	 * コンストラクタ.
	 * @param listview - alarmlistview
	 * @param rowView - 行のview
	 * @param position - 選択された行のidx
	 */
	AlarmRowClickListener(final AlarmListView listview, final View rowView, final int position) {
		this.owner = listview;
		this.itemView = rowView;
		this.position = position;
	}
	
	/**
	 * （アラーム有効無効切り替えボタンや編集ボタンを除く）セルがクリックされたときのイベント.
	 * @param view for click
	 * 
	 * @see View.OnClickListener#onClick(View)
	 */
	@Override
	public void onClick(final View view) {
		
		// The listener is read from the owner at click time, so one set after the rows were built
		// still applies; with none set, the click is ignored.
		if (this.owner.onItemClickListener != null) {
			this.owner.onItemClickListener.onItemClick(this.position);
		}
	}

	final AlarmListView owner;
	private final View itemView;
	private final int position;
}
