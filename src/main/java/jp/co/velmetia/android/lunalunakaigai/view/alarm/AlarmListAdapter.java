/*
 * Binds alarm records to rows of the alarm settings list. Each getView call inflates a row and
 * fills its icon, title, time and repeat text from the record at that position. It wires the icon
 * to an AlarmEnableClickListener, which shares this adapter's context and the record object and
 * toggles and saves that record.
 */
package jp.co.velmetia.android.lunalunakaigai.view.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.store.StoreHolder;
import jp.co.velmetia.android.lunalunakaigai.data.model.AlarmData;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.util.ResourceText;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;

/**
 * 設定の画面のリストの表示アイテムへバインドするアダプタ.
 * @see BaseAdapter
 */
public final class AlarmListAdapter extends BaseAdapter {
	
	/**
	 * Package-private so AlarmEnableClickListener can build its AlertStore from it.
	 */
	Context context;
	
	private LayoutInflater inflater;
	private List<AlarmData> items;
	private String dateFormat;
	
	/**
	 * コンストラクタ.
	 * @param context - コンテキスト
	 * @param alertList - アラートのリスト
	 */
	public AlarmListAdapter(final Context context, final List<AlarmData> alertList) {
		this.items = alertList;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// Read once here, so a later change to the cached locale setting reaches the monthly and
		// fallback repeat labels only through a new adapter.
		this.dateFormat = StoreHolder.getInstance().cache.localeSetting;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(final int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// Row ids are the records' own id values, not their positions.
		return items.get(position).id;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		
		final AlarmData item = items.get(position);
		
		// A new row is inflated on every call and convertView is not used; the holder lives only
		// for this call.
		View rowView = inflater.inflate(R.layout.alarm_setting_list_items, null);
		AlarmRowHolder holder = new AlarmRowHolder();
		holder.enableImage = (ImageView) rowView.findViewById(R.id.image_row_enable);
		holder.titleView = (TextView) rowView.findViewById(R.id.tv_row_title);
		holder.timeView = (TextView) rowView.findViewById(R.id.tv_row_time);
		holder.repeatView = (TextView) rowView.findViewById(R.id.tv_row_repeat);
		
		holder.enableImage.setOnClickListener(new AlarmEnableClickListener(this, item));
	
		if ("1".equals(item.enable)) {
			holder.enableImage.setBackgroundResource(R.drawable.notification_alarm_on);
		} else {
			holder.enableImage.setBackgroundResource(R.drawable.notification_alarm_off);
		}
		
		// Types "1" and "2" get fixed titles; every other type shows the record's own title, or
		// the default name when that is blank.
		String type = item.type;
		if ("1".equals(type)) {
			// 生理開始
			holder.titleView.setText(R.string.str_alarm_setting_menses);
		} else if ("2".equals(type)) {
			// 排卵日
			holder.titleView.setText(R.string.str_alarm_setting_ovulation);
		} else {
			String name = item.title;
			if (TextUtil.isBlank(name)) {
				// 名前が設定されていない場合
				holder.titleView.setText(R.string.str_alarm_setting_name);
			} else {
				holder.titleView.setText(name);			
			}
		}
		
		holder.timeView.setText(item.alertTime);
		
		// 繰り返しの表示
		String repeatType = item.repeat;
		String repeatValue = item.setDate;
		String text;
		
		ResourceText rt = ResourceText.getInstance();
		// Repeat "0" is a one-time alarm, so setDate is parsed as a date and shown formatted. For
		// "2" and "3", setDate instead holds a weekday or day value, shown after the weekly or
		// monthly label and a space.
		if ("0".equals(repeatType)) {
			
			Date date = DateUtil.parseDate(repeatValue);
			text = ResourceText.getInstance().formatDate(date);
			holder.repeatView.setText(text);
			
		} else if ("1".equals(repeatType)) {

			holder.repeatView.setText(R.string.str_alarm_setting_daily);
			
		} else if ("2".equals(repeatType)) {

			text = new StringBuilder()
				.append(context.getString(R.string.str_alarm_setting_weekly))
				.append(" ")
				.append(rt.getAlarmWeekdayName(repeatValue))
				.toString();
				
			holder.repeatView.setText(text);
			
		} else if ("3".equals(repeatType)) {

			text = new StringBuilder()
				.append(context.getString(R.string.str_alarm_setting_monthly))
				.append(" ")
				.append(rt.getAlarmDayLabel(repeatValue, dateFormat))
				.toString();
			holder.repeatView.setText(text);
			
		} else {
			text = rt.getRepeatDescription(repeatType, dateFormat);
			holder.repeatView.setText(text);
		}
		
		return rowView;
	}

}
