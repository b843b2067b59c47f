/*
 * Backs a list view with the question items held by the help activity. Count and items are read
 * directly from the activity's questions list, so the list must be filled before the view asks for
 * rows. Each bound row shows its question text and gets a click listener that opens the answer.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.co.velmetia.android.lunalunakaigai.R;

final class HelpQuestionAdapter extends BaseAdapter {
    final HelpNomalProblemActivity activity;

    HelpQuestionAdapter(HelpNomalProblemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // アイテム数を返す
        return activity.questions.size();
    }

    @Override
    public final Object getItem(int position) {
        // 指定された行のデータを返す
        return activity.questions.get(position);
    }

    /**
     * The row position doubles as the id, so ids stay stable only while the questions list is
     * unchanged.
     */
    @Override
    public final long getItemId(int position) {
        // 指定された行のIDを返す
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        // A recycled row is reused as is; only a null convertView causes the cell layout to be
        // inflated.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.help_nomal_problem_cell, null);
        }

        // 指定された行のデータを取得
        final HelpQuestionItem item = (HelpQuestionItem) getItem(position);
        if (item != null) {
            // リストの各項目のタイトルへデータをセット
            TextView textView = (TextView) view.findViewById(R.id.text_question);
            textView.setText(item.question);

            FrameLayout frmCell = (FrameLayout) view.findViewById(R.id.frame_question);
            // A new listener is attached on each bind, replacing any listener that a recycled row
            // kept from its earlier item.
            frmCell.setOnClickListener(new HelpQuestionClickListener(this, item));

        }

        return view;
    }
}
