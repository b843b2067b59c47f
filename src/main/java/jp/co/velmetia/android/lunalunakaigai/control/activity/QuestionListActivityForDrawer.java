/*
 * Lists the question headers read from QuestionController in a ListView without dividers. The
 * layout depends on the base class's theme. Tapping a row in that list sends an analytics event
 * and opens QuestionResultActivity for that question in view-only mode. The ad banner is shown
 * again on every resume.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.data.model.QuestionHeader;
import jp.co.velmetia.android.lunalunakaigai.store.StoreHolder;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.BaseActivityWithAds;
import jp.co.velmetia.android.lunalunakaigai.control.service.QuestionController;
import jp.co.velmetia.android.lunalunakaigai.util.AnalyticsTracker;
import jp.co.velmetia.android.lunalunakaigai.view.QuestionAdapter;

/**
 * Question list activity.
 * 
 */
public class QuestionListActivityForDrawer extends BaseActivityWithAds implements AdapterView.OnItemClickListener {

    private ListView listView;

    @Override
    public final String getScreenName() {
        return getString(R.string.analytics_type_question_list);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // theme comes from the base class; the drawer theme gets the drawer layout and any other
        // theme gets the up-button layout.
        setContentView((theme == R.style.AppNavigationDrawerTheme) ? R.layout.question_list_for_drawer : R.layout.question_list_for_up_button);
        setupActionBar(getString(R.string.str_page_title_luna_cafe));

        listView = (ListView) findViewById(R.id.list_answer);
        // Both calls remove the gap between rows, so only the adapter's row views separate the
        // questions.
        listView.setDivider(null);
        listView.setDividerHeight(0);

        final QuestionController questionRepository = new QuestionController(this);
        // Questions are read once in onCreate; resuming does not reload the list.
        final List<QuestionHeader> questions = questionRepository.getQuestions();

        QuestionAdapter adapter = new QuestionAdapter(this, questions);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The base class gets every item click first, and the id check below limits the handling
        // here to the question list.
        super.onItemClick(parent, view, position, id);
        // Only clicks from the question list open a result. questionId is passed as "questionID",
        // and isDoAnswerQuestion false tells the result screen not to submit an answer.
        if (parent.getId() == R.id.list_answer) {
            AnalyticsTracker.sendEvent(getString(R.string.analytics_type_question_list),
                    getString(R.string.analytics_event_click),
                    getString(R.string.analytics_item_question_list_to_lunacafe_result_button));
            // The adapter was built from QuestionHeader items, so the item at the clicked position
            // can be cast to that type.
            final QuestionHeader itemSelect = (QuestionHeader) parent.getItemAtPosition(position);
            final Intent intent = new Intent(QuestionListActivityForDrawer.this, QuestionResultActivity.class);

            final Bundle bundle = new Bundle();
            bundle.putInt("questionID", itemSelect.questionId);
            bundle.putBoolean("isDoAnswerQuestion", false);
            intent.putExtras(bundle);

            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new controller is built because onCreate kept its controller only in a local variable.
        final QuestionController questionRepository = new QuestionController(getApplicationContext());

        adManager.showBanner(10, questionRepository.getCycleDay(StoreHolder.getInstance().cache.now()),
                questionRepository.isPregnantHopeType(), (android.widget.LinearLayout) findViewById(R.id.layout_ads_banner));
    }
}
