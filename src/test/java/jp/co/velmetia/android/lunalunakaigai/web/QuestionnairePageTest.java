package jp.co.velmetia.android.lunalunakaigai.web;

import android.app.Application;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.QuestionnaireActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.TopPageActivityForNewUI;
import jp.co.velmetia.android.lunalunakaigai.control.service.StageController;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuestionnairePageTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the survey from the top page's banner dialog. */
    private QuestionnaireActivity openFromTopPage() {
        TopPageActivityForNewUI top = Robolectric.buildActivity(TopPageActivityForNewUI.class).setup().get();
        shadowOf(top).clearNextStartedActivities();
        top.showDialog(5);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_question_answer).performClick();
        Intent next = shadowOf(top).getNextStartedActivity();
        assertEquals(QuestionnaireActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(QuestionnaireActivity.class, next).setup().get();
    }

    @Test
    public void completionIsRecordedAndClosesTheScreen() throws Exception {
        QuestionnaireActivity survey = openFromTopPage();
        WebView page = (WebView) survey.findViewById(R.id.webview_page);
        String url = shadowOf(page).getLastLoadedUrl();
        String prefix = app.getString(R.string.str_mti_qusetionnaire_url, "");
        assertTrue(url, url.startsWith(prefix) && url.length() == prefix.length() + 36);
        String otherVisit = shadowOf((WebView) openFromTopPage().findViewById(R.id.webview_page)).getLastLoadedUrl();
        assertNotEquals(url, otherVisit);

        // The page's last step records the answer.
        assertTrue(TextUtil.isBlank(new StageController(app).getEnqueteAnswer()));
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://127.0.0.1:8080/questionnaire/3/");
        assertFalse(TextUtil.isBlank(new StageController(app).getEnqueteAnswer()));

        // Its completion button calls the bridge, which closes the screen.
        Object bridge = shadowOf(page).getJavascriptInterface("questionnaire");
        Method completed = bridge.getClass().getMethod("clickOnCompletedBtn");
        assertTrue(completed.isAnnotationPresent(JavascriptInterface.class));
        completed.setAccessible(true);
        completed.invoke(bridge);
        ShadowLooper.idleMainLooper();
        assertTrue(survey.isFinishing());
    }
}
