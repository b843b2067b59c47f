/*
 * Supplies navigation drawer rows, each with an icon, a label and an optional badge, from a list
 * of drawer items held by reference. getView inflates the row layout only when it has no reusable
 * view. It caches the three child views in a holder stored as the view's tag, so a later rebind
 * only sets values on them.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.model.DrawerItem;

/**
 * ナビゲーションドロワーにアイコンとラベルを表示するアダプタ
 *
 */
public final class NavigationDrawerAdapter extends BaseAdapter {

	/** コンテキスト */
	private Context context;
	/** (アイコンを含む)ラベルを保持するリスト */
	private List<DrawerItem> items;

	/**
	 * コンストラクタ
	 *
	 * @param context
	 *            コンテキスト
	 * @param items
	 *            (アイコンを含む)ラベルを保持するリスト
	 */
	public NavigationDrawerAdapter(final Context context,
			final List<DrawerItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(final int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		NavigationViewHolder holder;
		View view;

		// A recycled view that has no tag holder is inflated afresh instead of being cast, because
		// getTag would give null.
		if (convertView == null || (convertView != null && convertView.getTag() == null)) {

			// View新規作成
			holder = new NavigationViewHolder();
			// With a null parent, the layout attributes of the row's root element are not applied
			// at inflate time.
			view = LayoutInflater.from(context).inflate(R.layout.navigation_drawer_list_item, null);
			holder.icon = (ImageView) view.findViewById(R.id.iv_list_item_icon);
			holder.text = (TextView) view.findViewById(R.id.tv_list_item_text);
			holder.badge = (ImageView) view.findViewById(R.id.iv_list_item_badge);
			view.setTag(holder);

		} else {

			// 既存のViewを利用
			holder = (NavigationViewHolder) convertView.getTag();
			view = convertView;

		}

		holder.icon.setImageResource(items.get(position).iconResId);
		holder.text.setText(items.get(position).label);
		// A hidden badge uses GONE, so it takes up no space in the row.
		holder.badge.setVisibility(items.get(position).hasBadge
				? View.VISIBLE
				: View.GONE);

		return view;
	}

}
