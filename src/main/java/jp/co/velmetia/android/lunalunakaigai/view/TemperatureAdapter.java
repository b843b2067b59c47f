/*
 * Binds temperature records to rows and owns the numeric keypad popup, which is created on the
 * activity's root view and reports to the activity. Row height is one sixth of the list height.
 * Rows beyond items.size() minus 6 hide their separator and check box. In select mode the check
 * images are shown and the value text stops taking clicks or long clicks. Each bound value view
 * carries its position as a tag, plus click and long-click listeners. Those listeners reach back
 * into this adapter's package fields: items, popup, selectedItem, scrollOffset, itemHeight and
 * activity.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.TemperatureListActivity;
import jp.co.velmetia.android.lunalunakaigai.control.model.TemperatureRecord;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;

/**
 * Listに表示する体温のアダプタ
 */
public final class TemperatureAdapter extends BaseAdapter {

    /**
     * 一覧のスクロール位置 (-1は未計算)
     */
    int scrollOffset = -1;

    /**
     * 体温設定
     */
    List<TemperatureRecord> items;

    /**
     * インフレータ
     */
    private LayoutInflater inflater;

    /**
     * アクティビティ
     */
    TemperatureListActivity activity;

    /**
     * 一覧アイテムの高さ
     */
    int itemHeight;

    /**
     * コンストラクタ
     * @param activity コンテキスト
     * @param items 設定
     */
    public TemperatureAdapter(TemperatureListActivity activity, List<TemperatureRecord> items) {
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(this.activity);
        // The activity must already hold a layout containing R.id.root when this runs, since the
        // keypad is anchored there.
        this.popup = new NumericKeyboard(this.activity.findViewById(R.id.root));
        this.popup.setListener(this.activity);
    }

    /**
     * 体温リストの取得
     * @return 体温リスト
     */
    public final List<TemperatureRecord> getItems() {
        return this.items;
    }

    /**
     * 体温リストの設定
     * @param items 体温リスト
     */
    public final void setItems(List<TemperatureRecord> items) {
        // Does not redraw; the caller must call notifyDataSetChanged afterwards.
        this.items = items;
    }

    /**
     * 選択モードをセットします.<br>
     * 選択モード時は体温の入力ができなくなります.<br>
     * @param mode 選択モードをオンにする場合はtrue
     */
    public final void setSelectMode(boolean mode) {
        // Every record's checked flag is cleared on each toggle, on or off, and then the list is
        // redrawn.
        this.selectMode = mode;

        // チェック状態をすべてクリア
        for (TemperatureRecord setting : items) {
            setting.checked = false;
        }

        notifyDataSetChanged();
    }

    /**
     * 選択モードを返します.<br>
     * @return 選択モード場合はtrue
     */
    public final boolean isSelectMode() {
        return this.selectMode;
    }

    /**
     * 選択されたアイテムを返します.<br>
     *
     * @return 体温アイテム
     */
    public final TemperatureRecord getSelectedItem() {
        return this.selectedItem;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position) ;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TemperatureViewHolder holder = null;

        if (convertView == null) {
            holder = new TemperatureViewHolder();
            // Computed once, from the first new row's parent. A 1200-pixel list gives 200. If the
            // parent is not yet laid out the result is 0, and the value is computed again for the
            // next new row.
            if (itemHeight == 0) {
                itemHeight = parent.getHeight() / 6;
            }
            convertView = this.inflater.inflate(R.layout.temperature_list_items, null);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.chk_del);
            holder.dateText = (TextView) convertView.findViewById(R.id.text_date);
            holder.valueText = (TextView) convertView.findViewById(R.id.text_value);
            holder.unitText = (TextView) convertView.findViewById(R.id.text_unit);
            convertView.setTag(holder);
        } else {
            holder = (TemperatureViewHolder) convertView.getTag();
        }


        LinearLayout.LayoutParams params;
        // アイテムの高さを調整
        View layout = convertView.findViewById(R.id.line_main);
        // Reapplied on every bind, because the last row may have been collapsed to 0 height below
        // and then recycled.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, itemHeight);
        layout.setLayoutParams(params);

        // チェックボックスの状態を設定
        if (this.selectMode) {
            if (Boolean.valueOf(this.items.get(position).checked)) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setBackgroundResource(R.drawable.period_check);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setBackgroundResource(R.drawable.period_box);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.checkBox.setBackgroundResource(R.drawable.period_box);
        }
        holder.dateText.setText(this.items.get(position).dayText);
        holder.valueText.setText(this.items.get(position).value);
        // TemperatureClickListener reads this tag to find the record.
        holder.valueText.setTag(position);
        if (this.items.get(position).unit != null) {
            holder.unitText.setText(this.items.get(position).unit.getSymbol());
        } else {
            holder.unitText.setText("");
        }
        // A row with a blank date shows no value.
        if (TextUtil.isBlank(holder.dateText.getText().toString())) {
            holder.valueText.setVisibility(View.GONE);
        } else {
            holder.valueText.setVisibility(View.VISIBLE);
        }

        // With 40 records, positions 35 to 39 pass this test. Those last five rows lose their
        // separator and check box.
        if (position > (this.items.size() - 6)) {
            convertView.findViewById(R.id.separator_line).setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.separator_line).setVisibility(View.VISIBLE);
        }

        // In select mode the final row collapses to zero height.
        if (position == this.items.size() - 1 && this.selectMode) {
            View noItemLayout = convertView.findViewById(R.id.line_main);
            LinearLayout.LayoutParams noItemparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
            noItemLayout.setLayoutParams(noItemparams);
        }

        // New listeners are created on each bind, so a recycled row never keeps the previous row's
        // position. The parent is handed over as the list to scroll.
        holder.valueText.setOnClickListener(new TemperatureClickListener(this, parent));
        holder.valueText.setOnLongClickListener(new TemperatureLongClickListener(this, position));

        // Select mode turns off value editing and long-press selection.
        holder.valueText.setClickable(!this.selectMode);
        holder.valueText.setLongClickable(!this.selectMode);

        return convertView;
    }

    /**
     * 選択中の体温アイテム
     */
    TemperatureRecord selectedItem;

    /**
     * テンキー
     */
    NumericKeyboard popup;

    /**
     * 選択モードオン時はtrue.<br>
     */
    private boolean selectMode;
}
