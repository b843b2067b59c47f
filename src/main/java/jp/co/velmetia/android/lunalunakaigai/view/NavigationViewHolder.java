package jp.co.velmetia.android.lunalunakaigai.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 「NavigationDrawer」表示時のビューのViewHolderクラス
 *
 */
final class NavigationViewHolder {
	/** アイコン */
	ImageView icon;
	/** 表示内容 */
	TextView text;
	/** バッジ */
	ImageView badge;
}
