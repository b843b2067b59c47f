/*
 * Runs a local question server as a separate Java process on port 8765 and drives the Luna Cafe
 * flow. The flow goes from the top-page card to the answer screen, then to the result screen that
 * sends the answer and fetches the counts, and last to the questionnaire card the top page may
 * offer afterwards. Network replies arrive off the main thread, so waitUntil polls and idles the
 * main looper until the expected state shows up. Each test resets the database singleton first,
 * and @After ends the server process so the next test can start its own on the same port.
 */
package jp.co.velmetia.android.lunalunakaigai.question;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.QuestionAnswerActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.QuestionListActivityForUpButton;
import jp.co.velmetia.android.lunalunakaigai.control.activity.QuestionResultActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.QuestionnaireActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.TopPageActivityForNewUI;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.VersionUpgradeDialog;
import jp.co.velmetia.android.lunalunakaigai.control.service.QuestionController;
import jp.co.velmetia.android.lunalunakaigai.store.StoreHolder;
import jp.co.velmetia.android.lunalunakaigai.util.DatabaseHelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuestionAnswerTest {

    /**
     * Index 0 to 4 maps to the five answer views; answerOnTopPage(1) taps the second answer.
     */
    private static final int[] ANSWER_ITEMS = {R.id.answer_item_1, R.id.answer_item_2, R.id.answer_item_3,
            R.id.answer_item_4, R.id.answer_item_5};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays null in tests that never call startServer, which is why stopServer checks it.
     */
    private Process server;

    @Before
    public void freshDatabase() {
        // The helper is a static singleton: let this test's app create its own database.
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
    }

    @After
    public void stopServer() throws InterruptedException {
        if (server != null) {
            server.destroy();
            // Waits for the process to exit so its port is free before the next test starts a
            // server.
            server.waitFor();
        }
    }

    /** The app's URL strings name port 8765, so the stand-in runs there. */
    private void startServer(String... options) throws Exception {
        // The java launcher runs the single source file directly, with the port as its first
        // argument and any options after it, for example "--min-version 9.0". The path is relative
        // to the working directory of the test run.
        List<String> command = new ArrayList<>(Arrays.asList("java", "stubs/question-server/QuestionServer.java", "8765"));
        command.addAll(Arrays.asList(options));
        server = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Blocks until the server prints its first line. Error output is merged into the same
        // stream, so a failure to start shows up in the assertion message.
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        assertTrue(line, line != null && line.contains("listening"));
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 checks, 50 ms apart, for about 10 seconds in all. The main looper is idled
        // after each sleep so callbacks posted by background threads run. The final assert fails
        // if the condition never held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the Luna Cafe card on the top page and taps the given answer (0-based). */
    private QuestionResultActivity answerOnTopPage(int item) {
        TopPageActivityForNewUI top = Robolectric.buildActivity(TopPageActivityForNewUI.class).setup().get();
        // Drops any screen the top page started by itself, so the next started activity is the one
        // the card opened.
        shadowOf(top).clearNextStartedActivities();
        top.findViewById(R.id.fl_luna_cafe_card).performClick();
        Intent answerIntent = shadowOf(top).getNextStartedActivity();
        QuestionAnswerActivity answer = Robolectric.buildActivity(QuestionAnswerActivity.class, answerIntent).setup().get();
        assertEquals("How did you sleep last night?", ((TextView) answer.findViewById(R.id.tv_question_title)).getText().toString());
        answer.findViewById(ANSWER_ITEMS[item]).performClick();
        // Advances the main looper by 3 seconds, so work the answer click delayed runs before the
        // result intent is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent resultIntent = shadowOf(answer).getNextStartedActivity();
        assertEquals(QuestionResultActivity.class.getName(), resultIntent.getComponent().getClassName());
        return Robolectric.buildActivity(QuestionResultActivity.class, resultIntent).setup().get();
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void answerIsCountedStoredAndShown() throws Exception {
        startServer();
        // Another user has already picked the second answer of question 5.
        HttpURLConnection other = (HttpURLConnection) new URL("http://127.0.0.1:8765/answer").openConnection();
        other.setDoOutput(true);
        try (OutputStream out = other.getOutputStream()) {
            // This pre-sent answer sets the server's count for question 5's second answer to 1,
            // before the test's own tap raises it to 2.
            out.write("{\"Id\":5,\"DetailId\":2}".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, other.getResponseCode());

        QuestionResultActivity result = answerOnTopPage(1);
        // After a successful answer the result screen starts the top page and finishes.
        waitUntil(result::isFinishing);
        assertEquals(TopPageActivityForNewUI.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        QuestionController questions = new QuestionController(app);
        assertTrue(questions.isAnswered(5));

        // The card now opens the result, which fetches and stores the counts (zero counts read as 1).
        TopPageActivityForNewUI top = Robolectric.buildActivity(TopPageActivityForNewUI.class).setup().get();
        shadowOf(top).clearNextStartedActivities();
        top.findViewById(R.id.fl_luna_cafe_card).performClick();
        Intent again = shadowOf(top).getNextStartedActivity();
        assertEquals(QuestionResultActivity.class.getName(), again.getComponent().getClassName());
        // This screen is built only so that it fetches and stores the counts; the wait below
        // follows that storage.
        Robolectric.buildActivity(QuestionResultActivity.class, again).setup();
        waitUntil(() -> questions.getQuestion(5).getAnswers().get(1).getCount() == 2);
        assertEquals(1, questions.getQuestion(5).getAnswers().get(0).getCount());

        // Built with create() alone from the stored counts. Counts 1, 2, 1, 1, 1 total 6, so the
        // second answer shows 2/6 = 33% and the first 1/6 = 17%, with the flower marking the
        // user's choice.
        QuestionResultActivity shown = Robolectric.buildActivity(QuestionResultActivity.class, again).create().get();
        View second = shown.findViewById(R.id.result_item_2);
        assertEquals("Well", text(second, R.id.tv_item_content));
        assertEquals("33%", text(second, R.id.tv_item_percent));
        assertEquals("17%", text(shown.findViewById(R.id.result_item_1), R.id.tv_item_percent));
        assertEquals(View.VISIBLE, second.findViewById(R.id.iv_item_select_flower).getVisibility());
        // The chart page reads the same shares through its JavaScript bridge.
        WebView chart = (WebView) shown.findViewById(R.id.wv_result_chart);
        assertEquals("file:///android_asset/highcharts/result_chart.html", shadowOf(chart).getLastLoadedUrl());
        Object bridge = shadowOf(chart).getJavascriptInterface("QuestionDataInterface");
        // The bridge is reached by reflection. The method must carry @JavascriptInterface for the
        // page's script to call it, and setAccessible lets a non-public bridge class be invoked
        // here.
        Method data = bridge.getClass().getMethod("getQuestionResultData");
        assertTrue(data.isAnnotationPresent(JavascriptInterface.class));
        data.setAccessible(true);
        assertTrue(String.valueOf(data.invoke(bridge)).contains("{\"key\":\"Well\",\"val\":2,"));

        // The link lists the answered question.
        shown.findViewById(R.id.ll_question_list_link).performClick();
        Intent list = shadowOf(shown).getNextStartedActivity();
        assertEquals(QuestionListActivityForUpButton.class.getName(), list.getComponent().getClassName());
        ListView past = (ListView) Robolectric.buildActivity(QuestionListActivityForUpButton.class, list).setup().get().findViewById(R.id.list_answer);
        assertEquals(1, past.getAdapter().getCount());
    }

    @Test
    public void refusedAnswerStaysUnanswered() throws Exception {
        startServer();
        // Answer id 9 is not one the server accepts for question 5. The result screen shows the
        // invalid-answer toast, stays open and stores nothing.
        Intent unknown = new Intent(app, QuestionResultActivity.class)
                .putExtra("questionID", 5).putExtra("answerID", 9).putExtra("isDoAnswerQuestion", true);
        QuestionResultActivity result = Robolectric.buildActivity(QuestionResultActivity.class, unknown).setup().get();
        String refused = app.getString(R.string.str_toast_luna_cafe_invalid_answer_failure);
        waitUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(result.isFinishing());
        assertFalse(new QuestionController(app).isAnswered(5));

        // Without a network nothing is sent.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the answer fails at once, so the toast is checked without
        // waiting.
        shadowOf(cm).setActiveNetworkInfo(null);
        QuestionResultActivity offline = answerOnTopPage(0);
        assertEquals(app.getString(R.string.str_toast_luna_cafe_answer_failure), ShadowToast.getTextOfLatestToast());
        // No counts were fetched, and each of the five answers reads as 1, so every share is 1/5 =
        // 20%.
        assertEquals("20%", text(offline.findViewById(R.id.result_item_1), R.id.tv_item_percent));
        assertFalse(offline.isFinishing());
        assertFalse(new QuestionController(app).isAnswered(5));
    }

    @Test
    public void oldAppVersionOpensUpgradeDialog() throws Exception {
        // The server is told to require version 9.0. The answer is then not stored, and the
        // upgrade dialog opens instead.
        startServer("--min-version", "9.0");
        QuestionResultActivity result = answerOnTopPage(0);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof VersionUpgradeDialog);
        assertFalse(new QuestionController(app).isAnswered(5));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_version_close).performClick();
        // The dialog's close button starts a browser view on the app's store download URL.
        Intent store = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(app.getString(R.string.str_googleplay_lnln_download), store.getDataString());
    }

    /** Returns to the top page until its lottery offers the survey card, then opens the survey from it. */
    private QuestionnaireActivity openSurveyFromTopPage() {
        // The survey card comes from a lottery on each top-page build, so up to 40 fresh builds
        // are tried before giving up.
        for (int i = 0; i < 40; i++) {
            TopPageActivityForNewUI top = Robolectric.buildActivity(TopPageActivityForNewUI.class).setup().get();
            if (top.findViewById(R.id.fl_ads_enquate_banner_first).getVisibility() == View.VISIBLE) {
                // While the survey card is shown, the banner container has no child views.
                assertEquals(0, ((ViewGroup) top.findViewById(R.id.ll_ads_enquate_banner)).getChildCount());
                shadowOf(top).clearNextStartedActivities();
                top.findViewById(R.id.fl_ads_enquate_banner_first).performClick();
                // The card opens a dialog whose answer button starts the questionnaire screen.
                ShadowDialog.getLatestDialog().findViewById(R.id.tv_question_answer).performClick();
                Intent next = shadowOf(top).getNextStartedActivity();
                assertEquals(QuestionnaireActivity.class.getName(), next.getComponent().getClassName());
                return Robolectric.buildActivity(QuestionnaireActivity.class, next).setup().get();
            }
        }
        throw new AssertionError("the survey card never showed");
    }

    @Test
    public void lunaCafeAnswerOffersTheQuestionnaire() throws Exception {
        // With no answer there is no lottery: only the DFP banner shows.
        TopPageActivityForNewUI top = Robolectric.buildActivity(TopPageActivityForNewUI.class).setup().get();
        // Before any answer, the ad frame is visible and the survey card is hidden.
        assertEquals(View.VISIBLE, top.findViewById(R.id.ll_ads_enquate_frame).getVisibility());
        assertEquals(View.GONE, top.findViewById(R.id.fl_ads_enquate_banner_first).getVisibility());
        startServer();
        // Answering the third item and waiting for the result screen to close is what lets the
        // lottery offer the survey card.
        waitUntil(answerOnTopPage(2)::isFinishing);

        QuestionnaireActivity survey = openSurveyFromTopPage();
        WebView page = (WebView) survey.findViewById(R.id.webview_page);
        String url = shadowOf(page).getLastLoadedUrl();
        // Formatting the URL resource with an empty argument gives the fixed prefix the loaded
        // page URL must start with.
        String prefix = app.getString(R.string.str_mti_qusetionnaire_url, "");
        // Exactly 36 characters follow the prefix, and a second visit gets different ones.
        assertTrue(url, url.startsWith(prefix) && url.length() == prefix.length() + 36);
        String otherVisit = shadowOf((WebView) openSurveyFromTopPage().findViewById(R.id.webview_page)).getLastLoadedUrl();
        assertNotEquals(url, otherVisit);

        // The page's last step records the completion.
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://127.0.0.1:8080/questionnaire/3/");
        assertTrue(StoreHolder.getInstance().logicFactory.createProfilePrefs(null, app).getBool("questionnaire_completed"));

        // Its completion button calls the bridge, which closes the screen.
        Object bridge = shadowOf(page).getJavascriptInterface("questionnaire");
        Method completed = bridge.getClass().getMethod("clickOnCompletedBtn");
        assertTrue(completed.isAnnotationPresent(JavascriptInterface.class));
        completed.setAccessible(true);
        // The bridge call may post its work, so the looper is idled before the finishing check.
        completed.invoke(bridge);
        ShadowLooper.idleMainLooper();
        assertTrue(survey.isFinishing());
    }
}
