/*
 * Handles a tap on one help question row. It sends an analytics click event labelled with the
 * question text, then starts the help detail screen with the question's answer attached as an
 * extra.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.content.Intent;
import android.view.View;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.util.AnalyticsTracker;

final class HelpQuestionClickListener implements android.view.View.OnClickListener {
    final HelpQuestionAdapter adapter;
    private final HelpQuestionItem item;

    HelpQuestionClickListener(HelpQuestionAdapter adapter, HelpQuestionItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {

        AnalyticsTracker.sendEvent(
                adapter.activity.getScreenName(),
                adapter.activity.getString(R.string.analytics_event_click),
                adapter.activity.getString(R.string.analytics_item_qa) + ": " + item.question);

        Intent intent = new Intent(adapter.activity.getApplicationContext(),
                HelpDetailActivity.class);
        // The detail screen receives two extras: the integer detail_key set to 2, and the answer
        // string under nomal_problem_key.
        intent.putExtra("detail_key", 2);
        // 選択した項目を渡す
        intent.putExtra("nomal_problem_key", item.answer);

        adapter.activity.startActivity(intent);
    }
}
