/*
 * Fills a list of fourteen FAQ entries, each pairing a question string resource with an answer
 * HTML file name. It then finds the list view, gives it a HelpQuestionAdapter built from this
 * activity and sets the action bar title.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.BaseActivity;

/**
 * ヘルプよくある質問
 */
public class HelpNomalProblemActivity extends BaseActivity {

    private ListView qaListView;

    /**
     * Filled in onCreate in question order, so index 0 holds question 1 with "answer1.html". The
     * field has package access, so other classes in this package can read it.
     */
    ArrayList<HelpQuestionItem> questions = new ArrayList<HelpQuestionItem>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // レイアウトをセット.
        setContentView(R.layout.help_nomal_problem);

        // アイテム生成
        questions.add(new HelpQuestionItem(this, getString(R.string.str_help_question_1), "answer1.html"));
        questions.add(new HelpQuestionItem(this, getString(R.string.str_help_question_2), "answer2.html"));
        questions.add(new HelpQuestionItem(this, getString(R.string.str_help_question_3), "answer3.html"));
        questions.add(new HelpQuestionItem(this, getString(R.string.str_help_question_4), "answer4.html"));
        questions.add(new HelpQuestionItem(this, getString(R.string.str_help_question_5), "answer5.html"));
        questions.add(new HelpQuestionItem(this, getString(R.string.str_help_question_6), "answer6.html"));
        questions.add(new HelpQuestionItem(this, getString(R.string.str_help_question_7), "answer7.html"));
        questions.add(new HelpQuestionItem(this, getString(R.string.str_help_question_8), "answer8.html"));
        questions.add(new HelpQuestionItem(this, getString(R.string.str_help_question_9), "answer9.html"));
        questions.add(new HelpQuestionItem(this, getString(R.string.str_help_question_10), "answer10.html"));
        questions.add(new HelpQuestionItem(this, getString(R.string.str_help_question_11), "answer11.html"));
        questions.add(new HelpQuestionItem(this, getString(R.string.str_help_question_12), "answer12.html"));
        questions.add(new HelpQuestionItem(this, getString(R.string.str_help_question_13), "answer13.html"));
        questions.add(new HelpQuestionItem(this, getString(R.string.str_help_question_14), "answer14.html"));

        // ListView参照
        qaListView = (ListView) findViewById(R.id.qa_list_view);

        // アダプタを生成
        HelpQuestionAdapter adapter = new HelpQuestionAdapter(this);

        // ListViewにアダプタを設定
        qaListView.setAdapter(adapter);
        // ActionBarに文字を設定
        setupActionBar(getString(R.string.str_help_normal_problem));
    }
}
