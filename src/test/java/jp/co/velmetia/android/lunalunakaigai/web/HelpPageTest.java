/*
 * Robolectric walk through the help screens, starting from the help top menu. open() taps a row,
 * checks which activity class was started and builds that activity from the same intent, so each
 * step runs on the screen the previous step reached. Every detail page's HTML, as loaded into its
 * WebView, must have no unfilled "${" placeholder. The test also checks the mail intent, the
 * privacy and company links, the use-method sub-list and the FAQ list.
 */
package jp.co.velmetia.android.lunalunakaigai.web;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.HelpDetailActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.HelpNomalProblemActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.HelpTopActivityForUpButton;
import jp.co.velmetia.android.lunalunakaigai.control.activity.HelpUseMethodActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpPageTest {

    /**
     * The application context supplies the expected strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Clicks a row and opens the screen it starts. */
    private static <T extends Activity> T open(Activity from, int rowId, Class<T> type) {
        // Consumes the activity the tap started. The class check fails early if a row opens the
        // wrong screen.
        from.findViewById(rowId).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static String shownHtml(HelpDetailActivity detail) {
        // Reads the data of the last loadDataWithBaseURL call. The HTML is also passed as the
        // assertion message, so a failure prints the page.
        String html = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertFalse(html, html.contains("${"));
        return html;
    }

    @Test
    public void helpPagesShowTheirFilledAssets() {
        HelpTopActivityForUpButton top = Robolectric.buildActivity(HelpTopActivityForUpButton.class).setup().get();
        String appName = app.getString(R.string.app_name_lunaluna);
        assertTrue(shownHtml(open(top, R.id.frame_function_explain, HelpDetailActivity.class)).contains(appName));
        assertTrue(shownHtml(open(top, R.id.frame_use_notice, HelpDetailActivity.class)).contains("font-size: 14px"));
        // This page is only checked for filled placeholders.
        shownHtml(open(top, R.id.frame_get_information, HelpDetailActivity.class));

        HelpDetailActivity contact = open(top, R.id.frame_contract_us, HelpDetailActivity.class);
        assertTrue(shownHtml(contact).contains(app.getString(R.string.str_mti_mail_to_address)));
        // The mail icon must send ACTION_SENDTO to the mailto address, and the body text must
        // contain the string "1.0".
        contact.findViewById(R.id.iv_mailto).performClick();
        Intent mail = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + app.getString(R.string.str_mti_mail_to_address), mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("1.0"));

        HelpDetailActivity about = open(top, R.id.frame_about_us, HelpDetailActivity.class);
        assertTrue(shownHtml(about).contains(appName));
        about.findViewById(R.id.tv_privacy_policy).performClick();
        assertEquals(app.getString(R.string.str_mti_privacy_policy_url), shadowOf(about).getNextStartedActivity().getDataString());
        // The company link sits on the help top screen, not on the about page.
        top.findViewById(R.id.tv_mti_ltd).performClick();
        assertEquals(app.getString(R.string.str_mti_ltd_url), shadowOf(top).getNextStartedActivity().getDataString());

        HelpUseMethodActivity use = open(top, R.id.frame_use_method, HelpUseMethodActivity.class);
        // Each of the five use-method rows must open a detail page with filled HTML.
        int[] rows = {R.id.frame_use_method_menses, R.id.frame_use_method_bbt, R.id.frame_use_method_weight,
                R.id.frame_use_method_calendar, R.id.frame_use_method_graph};
        for (int row : rows) {
            shownHtml(open(use, row, HelpDetailActivity.class));
        }

        HelpNomalProblemActivity faq = open(top, R.id.frame_normal_problem, HelpNomalProblemActivity.class);
        ListView questions = (ListView) faq.findViewById(R.id.qa_list_view);
        // The FAQ list must hold 14 questions. Row 0 is built straight from the adapter, and
        // tapping its question must pass "answer1.html" under "nomal_problem_key" to the detail
        // screen.
        assertEquals(14, questions.getAdapter().getCount());
        questions.getAdapter().getView(0, null, questions).findViewById(R.id.frame_question).performClick();
        Intent answer = shadowOf(faq).getNextStartedActivity();
        assertEquals("answer1.html", answer.getStringExtra("nomal_problem_key"));
        shownHtml(Robolectric.buildActivity(HelpDetailActivity.class, answer).setup().get());
    }
}
