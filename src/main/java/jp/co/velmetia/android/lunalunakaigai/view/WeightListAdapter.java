/*
 * Binds WeightRecord rows to a list sized so that six rows fill its height, with an edit mode that
 * shows delete check boxes and disables taps on the values. Each bind attaches fresh listeners to
 * the weight and body-fat text views, so a recycled view always acts on its current row. Taps open
 * a shared NumericKeyboard popup and scroll the list through WeightListScrollRunnable. Long
 * presses store the chosen record in selectedItem and show a dialog on the activity. The listeners
 * read and write the package-private fields here.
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
import jp.co.velmetia.android.lunalunakaigai.control.activity.WeightListActivity;
import jp.co.velmetia.android.lunalunakaigai.control.model.WeightRecord;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;

/**
 * ５．体重一覧画面の一覧表示アダプター
 */
public final class WeightListAdapter extends BaseAdapter {

    /** インフレータ */
    private LayoutInflater inflater;

    /**
     * The listeners use this for analytics strings, the vibrator service, dialogs and window
     * metrics.
     */
    WeightListActivity activity;
    List<WeightRecord> items;
    private boolean editMode;
    /**
     * The long-click listeners set this just before showing a dialog, and getSelectedItem reads it
     * back.
     */
    WeightRecord selectedItem;
    /**
     * Row height in pixels; 0 means it has not been measured yet, and getView then sets it to a
     * sixth of the list height.
     */
    int rowHeight;

    /**
     * One popup shared by all rows; the tap listeners show it for the tapped text view, and
     * WeightListScrollRunnable measures it.
     */
    NumericKeyboard popup;
    /**
     * -1 means the scroll offset has not been computed yet. WeightListScrollRunnable computes it once
     * and reuses it for later taps.
     */
    int cachedOffset = -1;

    /**
     * 編集モードかどうか
     * 
     * @return 編集モードの場合は{@code true}
     */
    public final boolean isEditMode() {
        return editMode;
    }

    /**
     * 選択された要素を取得する
     * 
     * @return 選択された要素
     */
    public final WeightRecord getSelectedItem() {
        return selectedItem;
    }

    /**
     * Constructor
     * 
     * @param activity 呼び出し元Activity
     * @param items 表示するデータ
     */
    public WeightListAdapter(WeightListActivity activity, List<WeightRecord> items) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(this.activity);
        
        // R.id.root is looked up here, so the adapter must be built once the activity's layout
        // holding that view is in place; the activity receives the keyboard's input.
        popup = new NumericKeyboard(this.activity.findViewById(R.id.root));
        popup.setListener(this.activity);
    }

    /**
     * Itemsを取得する
     * 
     * @return Items
     */
    public final List<WeightRecord> getItems() {
        return items;
    }

    /**
     * Itemsを設定する
     * 
     * @param items Items
     */
    public final void setItems(List<WeightRecord> items) {
        // This only replaces the list; the caller must call notifyDataSetChanged for the rows to
        // redraw.
        this.items = items;
    }

    /**
     * 編集モードの切り替え
     * 
     * @param b True:編集モード, False:通常モード
     */
    public final void setEditMode(boolean b) {
        this.editMode = b;

        // Switching mode either way clears every delete mark and then redraws the rows.
        for (WeightRecord v : items) {
            v.checked = false;
        }

        this.notifyDataSetChanged();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getCount() {
        return items.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        ItemViewHolder holder;

        // viewHolder生成
        if (convertView == null) {
            holder = new ItemViewHolder();

            if (rowHeight == 0) {
                // Measured once, on the first inflation; a 1200-pixel list gives 200-pixel rows.
                // If the list has no height yet, the value stays 0 and is tried again on the next
                // inflation.
                rowHeight = parent.getHeight() / 6;
            }

            convertView = inflater.inflate(R.layout.weight_list_items, null);
            holder.deleteCheck = (ImageView) convertView.findViewById(R.id.chk_del); // 削除用チェックオブジェクト
            holder.dateText = (TextView) convertView.findViewById(R.id.text_date); // 日付データ
            holder.weightText = (TextView) convertView.findViewById(R.id.text_weight_value); // 体重データ
            holder.unitText = (TextView) convertView.findViewById(R.id.text_weight_unit); // 体重の単位
            holder.fatText = (TextView) convertView.findViewById(R.id.text_fatpetcent_value); // 体脂肪率データ

            // ViewHolder格納
            convertView.setTag(holder);
        }
        else {
            holder = (ItemViewHolder) convertView.getTag(); // 再利用
        }

        // 行の高さを設定（可変なのでsetLayoutParamsを使う）
        convertView.findViewById(R.id.line_main).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));

        // 編集モードなら
        if (editMode) {
            // In edit mode every row starts with a visible box, checked or empty by its flag;
            // trailing rows hide the box again further down.
            if (Boolean.valueOf(items.get(position).checked)) { // Delete用フラグがtrueなら
                // 削除用オブジェクトチェック状態のImage取得
                holder.deleteCheck.setVisibility(View.VISIBLE); // 表示
                holder.deleteCheck.setBackgroundResource(R.drawable.period_check);
            }
            else {
                holder.deleteCheck.setVisibility(View.VISIBLE); // 表示
                holder.deleteCheck.setBackgroundResource(R.drawable.period_box);
            }
        }
        else {
            holder.deleteCheck.setVisibility(View.GONE);
            holder.deleteCheck.setBackgroundResource(R.drawable.period_box);
        }

        // 日付データ
        holder.dateText.setText(items.get(position).dayLabel);

        // 体重値
        holder.weightText.setText(items.get(position).weight);
        // The tag carries the row index for the tap listeners, which read it back as an Integer.
        holder.weightText.setTag(Integer.valueOf(position));

        // 体重の単位
        if (items.get(position).unit != null) {
            holder.unitText.setText(items.get(position).unit.getName()); // 表示する
        }
        else {
            holder.unitText.setText("");
        }

        // 体脂肪率値
        holder.fatText.setText(items.get(position).fatPercent);
        holder.fatText.setTag(position);

        // 未登録なら体重と体脂肪率と単位は非表示とする
        if (TextUtil.isBlank(holder.dateText.getText().toString())) {
            // A blank day label means the row has no record, so its weight, body fat and percent
            // sign are hidden.
            holder.weightText.setVisibility(View.GONE);
            holder.fatText.setVisibility(View.GONE);
            convertView.findViewById(R.id.text_fatpercent_unit).setVisibility(View.GONE);
        }
        else {
            // Visibility is set in both branches because a recycled view may still carry the
            // hidden state from an earlier row.
            holder.weightText.setVisibility(View.VISIBLE);
            holder.fatText.setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.text_fatpercent_unit).setVisibility(View.VISIBLE);
        }

        // 末尾の行はセパレータとチェックボックスを非表示にする
        if (position > items.size() - 6) {
            // position > size - 6 picks the last five rows; with 36 items these are positions 31
            // to 35. This runs after the edit-mode branch, so it overrides any check box shown
            // there.
            convertView.findViewById(R.id.separator_line).setVisibility(View.GONE);
            holder.deleteCheck.setVisibility(View.GONE); // ここもチェックボックス非表示
        }
        else {
            convertView.findViewById(R.id.separator_line).setVisibility(View.VISIBLE);
        }
        if (position == items.size() - 1 && editMode) {
            // In edit mode the very last row is collapsed to zero height, replacing the row height
            // set above.
            convertView.findViewById(R.id.line_main).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        }

        // 体重値クリック時のリスナー設定
        holder.weightText.setOnClickListener(new WeightTextClickListener(this, parent));

        // 体脂肪率値クリック時のリスナー設定
        holder.fatText.setOnClickListener(new FatTextClickListener(this, parent));

        // 体重値ロングタッチリスナー設定
        holder.weightText.setOnLongClickListener(new WeightTextLongClickListener(this, position));

        // 編集モード以外がクリック・ロングクリック可能
        holder.weightText.setClickable(!editMode);
        // The flags are set after the listeners because setOnClickListener and
        // setOnLongClickListener turn them back on; in the other order the values would stay
        // tappable in edit mode.
        holder.weightText.setLongClickable(!editMode);

        // 体脂肪率値ロングタッチリスナー設定
        holder.fatText.setOnLongClickListener(new FatTextLongClickListener(this, position));

        // 編集モード以外がクリック・ロングクリック可能
        holder.fatText.setClickable(!editMode);
        holder.fatText.setLongClickable(!editMode);

        return convertView;
    }
    
}
