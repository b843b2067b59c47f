/*
 * Shows the vote results for one question: its status, title and advice, the five answers with
 * each one's share of all votes, a flower mark on the user's chosen answer, and a chart. The chart
 * is drawn in a WebView from a local HTML asset, which gets the question as JSON through the
 * "QuestionDataInterface" JavaScript bridge. onCreate binds the views and calls loadQuestion,
 * which sets the question and controller fields that the other methods use. onResume starts a
 * submit thread when the intent asks for one and the network is up, and a check thread whenever
 * the network is up; both threads receive the activity. reloadQuestion reads the question again
 * and marks the chosen answer. The list link opens the question list only if the repository has
 * questions.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.store.StoreHolder;
import jp.co.velmetia.android.lunalunakaigai.data.model.QuestionHeader;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.BaseActivityWithAds;
import jp.co.velmetia.android.lunalunakaigai.control.model.QuestionInfo;
import jp.co.velmetia.android.lunalunakaigai.control.model.AnswerInfo;
import jp.co.velmetia.android.lunalunakaigai.control.service.QuestionController;
import jp.co.velmetia.android.lunalunakaigai.util.AnalyticsTracker;

@SuppressLint({"HandlerLeak", "SetJavaScriptEnabled"})
public class QuestionResultActivity extends BaseActivityWithAds implements View.OnClickListener, View.OnTouchListener {

    // contents of the activity
    private TextView statusView;
    private TextView titleView;
    private WebView chartView;
    private TextView adviceText;

    // Rows 1 to 5 match the question's answers list by index 0 to 4.
    private TextView item1Content;
    private TextView item2Content;
    private TextView item3Content;
    private TextView item4Content;
    private TextView item5Content;
    private TextView item1Percent;
    private TextView item2Percent;
    private TextView item3Percent;
    private TextView item4Percent;
    private TextView item5Percent;

    // Flower marks; loadQuestion tags each one with its answer id as a String, and
    // showSelectedAnswer compares those tags with the chosen answer id.
    private ImageView item1Flower;
    private ImageView item2Flower;
    private ImageView item3Flower;
    private ImageView item4Flower;
    private ImageView item5Flower;

    private ImageView arrowView;
    private ScrollView resultScrollView;

    /**
     * Question data model.
     */
    QuestionInfo question;
    /**
     * Question data repository.
     */
    QuestionController questionRepository;

    // Created with the activity; onDestroy sets it to null, and onStop checks for null before
    // removing messages.
    Handler handler = new QuestionResultHandler(this);

    /**
     * Reloads the question from the repository and marks the chosen answer.
     */
    static void reloadQuestion(QuestionResultActivity activity) {
        // Keeps the current question id and replaces the question with a new read from the
        // repository; from then on the chart bridge returns the new data.
        final int questionId = activity.question.getQuestionId();
        activity.question = activity.questionRepository.getQuestion(questionId);
        activity.showSelectedAnswer();
    }

    final void loadQuestion() {
        // Requires extras with "questionID"; getExtras() returns null without them and this line
        // throws.
        final int questionId = getIntent().getExtras().getInt("questionID");
        // onClick, onResume and reloadQuestion also use this controller, so loadQuestion must run
        // before them, and onCreate makes sure it does.
        questionRepository = new QuestionController(getApplicationContext());
        question = questionRepository.getQuestion(questionId);
        statusView.setText(question.getStatus());
        titleView.setText(question.getTitle());
        // Turns each literal backslash followed by n in the stored advice into a real line break.
        final String advice = question.getAdvice().replace("\\n", "\n");
        adviceText.setText(advice);

        // share of each answer in all votes
        long total = 0L;
        for (AnswerInfo answer : question.getAnswers()) {
            // A long total of all answer counts is the divisor for each answer's share below.
            total += answer.getCount();
        }
        final List<String> percents = new ArrayList<>();
        // Percent format multiplies by 100 and shows no fraction digits. Example: counts 1,1,1,0,0
        // give total 3, so each of the first three is 0.333 and shows as "33%". Rounded shares can
        // add up to less or more than 100%. With no votes at all every share shows as "0%".
        final NumberFormat percentInstance = NumberFormat.getPercentInstance();
        percentInstance.setMinimumFractionDigits(0);
        for (AnswerInfo answer : question.getAnswers()) {
            percents.add(percentInstance.format(total == 0 ? 0d : (double) answer.getCount() / total));
        }

        // At least five answers are required; fewer throw IndexOutOfBoundsException.
        item1Content.setText(question.getAnswers().get(0).getContent());
        item1Percent.setText(percents.get(0));
        item2Content.setText(question.getAnswers().get(1).getContent());
        item2Percent.setText(percents.get(1));
        item3Content.setText(question.getAnswers().get(2).getContent());
        item3Percent.setText(percents.get(2));
        item4Content.setText(question.getAnswers().get(3).getContent());
        item4Percent.setText(percents.get(3));
        item5Content.setText(question.getAnswers().get(4).getContent());
        item5Percent.setText(percents.get(4));

        // These tags must be set before showSelectedAnswer runs, because it parses them with
        // Integer.valueOf.
        item1Flower.setTag(String.valueOf(question.getAnswers().get(0).getId()));
        item2Flower.setTag(String.valueOf(question.getAnswers().get(1).getId()));
        item3Flower.setTag(String.valueOf(question.getAnswers().get(2).getId()));
        item4Flower.setTag(String.valueOf(question.getAnswers().get(3).getId()));
        item5Flower.setTag(String.valueOf(question.getAnswers().get(4).getId()));

        showSelectedAnswer();
        // The chart page loads after the question field is set, so the bridge has data to return
        // when the page asks for it.
        chartView.loadUrl("file:///android_asset/highcharts/result_chart.html");
    }

    /**
     * 回答完了後、トップ画面へ戻る。
     */
    final void gotoMainActivity() {
        // With FLAG_ACTIVITY_CLEAR_TOP, if a top-page instance already exists in the task, the
        // activities above it are finished and that instance comes to the front.
        Intent intent = new Intent(this, TopPageActivityForNewUI.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        navigateBack();
    }

    final void showSelectedAnswer() {
        // Only the first row whose tag matches gets its flower; if the chosen id matches no tag,
        // no flower is shown. Flowers are only ever made visible here, so one shown earlier stays
        // visible after a reload.
        if (question.getSelectedAnswerId() == Integer.valueOf((String) item1Flower.getTag()).intValue()) {
            item1Flower.setVisibility(View.VISIBLE);
        } else if (question.getSelectedAnswerId() == Integer.valueOf((String) item2Flower.getTag()).intValue()) {
            item2Flower.setVisibility(View.VISIBLE);
        } else if (question.getSelectedAnswerId() == Integer.valueOf((String) item3Flower.getTag()).intValue()) {
            item3Flower.setVisibility(View.VISIBLE);
        } else if (question.getSelectedAnswerId() == Integer.valueOf((String) item4Flower.getTag()).intValue()) {
            item4Flower.setVisibility(View.VISIBLE);
        } else if (question.getSelectedAnswerId() == Integer.valueOf((String) item5Flower.getTag()).intValue()) {
            item5Flower.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final String getScreenName() {
        return getString(R.string.analytics_type_question_result);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
        case R.id.ll_question_list_link:
            // make sure there are questions in database
            final List<QuestionHeader> questions = questionRepository.getQuestions();
            // A null or empty list shows a toast and stays on this screen; the analytics event is
            // sent only when the list opens.
            if (questions == null || questions.size() == 0) {
                Toast.makeText(this, R.string.str_toast_question_list_empty, Toast.LENGTH_SHORT).show();
                break;
            }

            AnalyticsTracker.sendEvent(getString(R.string.analytics_type_question_result),
                    getString(R.string.analytics_event_click),
                    getString(R.string.analytics_item_lunacafe_question_list));
            // Opens the up-button variant of the question list.
            final Intent intent = new Intent(QuestionResultActivity.this, QuestionListActivityForUpButton.class);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_result);
        setupActionBar(getString(R.string.str_page_title_luna_cafe));

        statusView = (TextView) findViewById(R.id.tv_question_status);
        titleView = (TextView) findViewById(R.id.tv_question_title);
        chartView = (WebView) findViewById(R.id.wv_result_chart);
        adviceText = (TextView) findViewById(R.id.tv_advice_content);

        final FrameLayout resultItem1 = (FrameLayout) findViewById(R.id.result_item_1);
        final FrameLayout resultItem2 = (FrameLayout) findViewById(R.id.result_item_2);
        final FrameLayout resultItem3 = (FrameLayout) findViewById(R.id.result_item_3);
        final FrameLayout resultItem4 = (FrameLayout) findViewById(R.id.result_item_4);
        final FrameLayout resultItem5 = (FrameLayout) findViewById(R.id.result_item_5);

        item1Content = (TextView) resultItem1.findViewById(R.id.tv_item_content);
        item1Percent = (TextView) resultItem1.findViewById(R.id.tv_item_percent);
        item1Flower = (ImageView) resultItem1.findViewById(R.id.iv_item_select_flower);

        item2Content = (TextView) resultItem2.findViewById(R.id.tv_item_content);
        item2Percent = (TextView) resultItem2.findViewById(R.id.tv_item_percent);
        item2Flower = (ImageView) resultItem2.findViewById(R.id.iv_item_select_flower);

        item3Content = (TextView) resultItem3.findViewById(R.id.tv_item_content);
        item3Percent = (TextView) resultItem3.findViewById(R.id.tv_item_percent);
        item3Flower = (ImageView) resultItem3.findViewById(R.id.iv_item_select_flower);

        item4Content = (TextView) resultItem4.findViewById(R.id.tv_item_content);
        item4Percent = (TextView) resultItem4.findViewById(R.id.tv_item_percent);
        item4Flower = (ImageView) resultItem4.findViewById(R.id.iv_item_select_flower);

        item5Content = (TextView) resultItem5.findViewById(R.id.tv_item_content);
        item5Percent = (TextView) resultItem5.findViewById(R.id.tv_item_percent);
        item5Flower = (ImageView) resultItem5.findViewById(R.id.iv_item_select_flower);

        arrowView = (ImageView) findViewById(R.id.iv_arrow);

        resultScrollView = (ScrollView) findViewById(R.id.sv_question_result);

        // The link has both listeners; onTouch only swaps the arrow image and returns false, so
        // the click still reaches onClick.
        findViewById(R.id.ll_question_list_link).setOnClickListener(this);
        findViewById(R.id.ll_question_list_link).setOnTouchListener(this);

        ((TextView) resultItem1.findViewById(R.id.tv_item_percent)).setBackgroundResource(R.drawable.cafe_result_percent_bg_01);
        ((TextView) resultItem2.findViewById(R.id.tv_item_percent)).setBackgroundResource(R.drawable.cafe_result_percent_bg_02);
        ((TextView) resultItem3.findViewById(R.id.tv_item_percent)).setBackgroundResource(R.drawable.cafe_result_percent_bg_03);
        ((TextView) resultItem4.findViewById(R.id.tv_item_percent)).setBackgroundResource(R.drawable.cafe_result_percent_bg_04);
        ((TextView) resultItem5.findViewById(R.id.tv_item_percent)).setBackgroundResource(R.drawable.cafe_result_percent_bg_05);

        // setup web view for chart
        chartView.getSettings().setJavaScriptEnabled(true);
        // The bridge is registered under "QuestionDataInterface", the name the chart page's
        // scripts use to call it.
        chartView.addJavascriptInterface(new QuestionChartJavaScriptInterface(this),
                "QuestionDataInterface");

        loadQuestion();
    }

    @Override
    protected void onDestroy() {
        // Release the chart web view and its cache.
        if (chartView != null) {
            // The cache is cleared and the view destroyed before super.onDestroy, and the field is
            // set to null so this block runs only once.
            chartView.clearCache(true);
            chartView.destroy();
            chartView = null;
        }

        super.onDestroy();

        // After this, onStop's null check skips removing messages.
        handler = null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Coming from the answer screen: submit the answer.
        if (getIntent().getExtras().getBoolean("isDoAnswerQuestion")) {
            if (isNetworkAvailable()) {
                new Thread(new QuestionResultSubmitRunnable(this)).start();
            } else {
                Toast.makeText(this, R.string.str_toast_luna_cafe_answer_failure, Toast.LENGTH_SHORT).show();
            }
        }

        if (isNetworkAvailable()) {
            // The check thread runs apart from the submit thread and starts only when a network is
            // available.
            new Thread(new QuestionResultCheckRunnable(this)).start();
        }

        // Each resume scrolls the results back to the top.
        resultScrollView.smoothScrollTo(0, 0);

        adManager.showBanner(10, questionRepository.getCycleDay(StoreHolder.getInstance().cache.now()),
                questionRepository.isPregnantHopeType(), (android.widget.LinearLayout) findViewById(R.id.layout_ads_banner));
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (handler != null) {
            // Removes pending messages with what values 1 and 2 while the activity is stopped.
            handler.removeMessages(1);
            handler.removeMessages(2);
        }
    }

    // Swap the arrow image while the list link is pressed
    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        switch (view.getId()) {
        case R.id.ll_question_list_link:
            final int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                arrowView.setImageResource(R.drawable.top01_pop_on);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                arrowView.setImageResource(R.drawable.top01_pop_off);
            }
            break;
        default:
            break;
        }
        // Returning false leaves the event unconsumed.
        return false;
    }

    // Bridge object for the chart page; it keeps the activity and reads its question field on
    // every call.
    static final class QuestionChartJavaScriptInterface
    {

        public QuestionChartJavaScriptInterface(QuestionResultActivity activity)
        {
            super();
            this.activity = activity;
        }

        @JavascriptInterface
        public final String getQuestionResultData()
        {
            // The WebView calls bridge methods on its own thread, not the UI thread, and this
            // returns as JSON whatever question the activity holds at that moment.
            return QuestionController.toJson(this.activity.question);
        }

        final QuestionResultActivity activity;
    }
}
