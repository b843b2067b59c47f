package jp.co.velmetia.android.lunalunakaigai.view.alarm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import jp.co.velmetia.android.lunalunakaigai.R;

/**
 * 設定画面のアラームのリスト表示を担当するクラス.
 * @see LinearLayout
 */
public class AlarmListView extends LinearLayout {
	
	// セルがクリックされたときのイベントlistener
	OnAlarmItemClickListener onItemClickListener;
	
	private AlarmListAdapter adapter;
	
	
	/**
	 * コンストラクタ.
	 * @param context context
	 * @param attrs attrs
	 */
	public AlarmListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.alarm_setting_list_view, this);
	}
	
	/**
	 * リストのアイテムの更新.
	 */
	public final void refreshItems() {
		
		// With no adapter this returns before clearing, so rows already in the list root stay as
		// they are; an adapter with no items clears them.
		if (adapter == null) {
			return;
		}
		LinearLayout listRoot = (LinearLayout) findViewById(R.id.list_alert_root);
		listRoot.removeAllViews();
		
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			
			// Each row is built fresh, with no recycled view and no parent, and gets its own click
			// listener bound to index i.
			View rowView = adapter.getView(i, null, null);
			rowView.setOnClickListener(new AlarmRowClickListener(this, rowView, i));
			
			listRoot.addView(rowView);
		}
	}
	
	/**
	 * アラートのリストアイテムを返す.
	 * @return alarmlistadapter
	 */
	public AlarmListAdapter getAdapter() {
		return adapter;
	}
	
	/**
	 * アラートのリストアイテムをセットする.
	 * @param adapter - alarmlistadapter
	 */
	public void setAdapter(final AlarmListAdapter adapter) {
		this.adapter = adapter;
	}
	
	/**
	 * リストアイテムがクリックされたときのイベントListenerをセット.
	 * @param listener - onalaramitemclicklistener
	 */
	public void setOnItemClickListener(final OnAlarmItemClickListener listener) {
		this.onItemClickListener = listener;
	}
	
	
}
