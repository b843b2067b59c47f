/*
 * Holds the four views of one alarm row that AlarmListAdapter.getView fills in.
 */
package jp.co.velmetia.android.lunalunakaigai.view.alarm;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * リストのアイテムView保持.
 */
final class AlarmRowHolder {
	
	ImageView enableImage;
	TextView titleView;
	TextView timeView;
	TextView repeatView;
	
}
