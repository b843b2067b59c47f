/*
 * Binds a list of Option entries to rows, each with an on or off radio image and a label. New rows
 * are inflated once and their child views cached in a holder stored as the row's tag. Recycled
 * rows reuse that holder and are fully rebound.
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
import jp.co.velmetia.android.lunalunakaigai.control.model.Option;

/**
 * Spinnerに表示するリストのアダプタ
 */
public final class ChoiceAdapter extends BaseAdapter {

    /**
     * 選択肢
     */
    private List<Option> choices;
    /**
     * インフレータ
     */
    private LayoutInflater inflater;

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param choices 選択肢
     */
    public ChoiceAdapter(Context context, List<Option> choices) {
        // The list is kept by reference, not copied, so changes to its entries or selected flags
        // show on the next redraw.
        this.choices = choices;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return this.choices.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.choices.get(position) ;
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id; options have no stable ids of their own.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ChoiceViewHolder holder = null;

        // Only a new row is inflated and looked up. A recycled row gets its holder back from the
        // tag.
        if (convertView == null) {
            holder = new ChoiceViewHolder();
            convertView = this.inflater.inflate(R.layout.single_choice_list_items, null);
            holder.radioImage = (ImageView) convertView.findViewById(R.id.image_radio);
            holder.labelText = (TextView) convertView.findViewById(R.id.text_display);
            convertView.setTag(holder);
        } else {
            holder = (ChoiceViewHolder) convertView.getTag();
        }
        // Both branches set the image, so a recycled row never keeps the previous row's radio
        // state.
        if (this.choices.get(position).selected) {
            holder.radioImage.setBackgroundResource(R.drawable.edit01_bt_on);
        } else {
            holder.radioImage.setBackgroundResource(R.drawable.edit01_bt_off);
        }
        holder.labelText.setText(this.choices.get(position).label);

        return convertView;
    }
}
