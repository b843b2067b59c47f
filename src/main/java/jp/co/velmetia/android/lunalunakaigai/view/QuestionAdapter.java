/*
 * Shows the title of each QuestionHeader as one row. Each new row is inflated once and its text
 * view cached in a holder stored as the tag. Recycled rows reuse the holder and only have their
 * title rebound.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.data.model.QuestionHeader;

/**
 * Listに表示するリストのアダプタ
 */
public final class QuestionAdapter extends BaseAdapter {

    /**
     * 質問
     */
    private List<QuestionHeader> questions;
    /**
     * インフレータ
     */
    private LayoutInflater inflater;

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param questions 選択肢
     */
    public QuestionAdapter(Context context, List<QuestionHeader> questions) {
        // The list is kept by reference, so changes to it appear after the next redraw.
        this.inflater = LayoutInflater.from(context);
        this.questions = questions;
    }

    @Override
    public final int getCount() {
        return this.questions.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.questions.get(position) ;
    }

    @Override
    public final long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        QuestionViewHolder holder = null;

        if (convertView == null) {
            holder = new QuestionViewHolder();
            // Inflated without a parent, so layout params come from the list when the row is
            // attached.
            convertView = inflater.inflate(R.layout.question_list_items, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_answer_title);
            convertView.setTag(holder);
        } else {
            holder = (QuestionViewHolder) convertView.getTag();
        }
        // Set on every bind, so a recycled row never shows a stale title.
        holder.titleText.setText(this.questions.get(position).title);

        return convertView;
    }
}
