package jp.co.velmetia.android.lunalunakaigai.top;

import android.content.Intent;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.TopPageActivityForNewUI;
import jp.co.velmetia.android.lunalunakaigai.control.model.PeriodRecord;
import jp.co.velmetia.android.lunalunakaigai.control.model.ValueArray;
import jp.co.velmetia.android.lunalunakaigai.control.service.PeriodController2;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopExploreTest {
    static Date daysAgo(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -n);
        return c.getTime();
    }
    static void addStart(int n) {
        PeriodRecord r = new PeriodRecord();
        r.startDate = daysAgo(n);
        ValueArray v = new PeriodController2(RuntimeEnvironment.getApplication()).clearPopupFlags(r);
        System.out.println("add " + n + " -> " + (v == null ? "ok" : v.messageIds[0]));
    }
    static String t(TopPageActivityForNewUI a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    @Test
    public void explore() {
        addStart(40);
        addStart(10);
        TopPageActivityForNewUI a = Robolectric.buildActivity(TopPageActivityForNewUI.class, new Intent()).setup().get();
        System.out.println("between=" + t(a, R.id.tv_str_between_today_and_next_menses) + " days=" + t(a, R.id.tv_days_between_today_and_next_menses)
            + " next=" + t(a, R.id.tv_next_menses_date) + t(a, R.id.tv_next_menses_day_in_week)
            + " ov=" + t(a, R.id.tv_next_ovulation_date) + t(a, R.id.tv_next_ovulation_day_in_week)
            + " preg=" + t(a, R.id.tv_pregnancy_possible) + " skin=" + t(a, R.id.tv_index_skin_stage_text)
            + " luna=" + t(a, R.id.tv_luna_cafe_text) + " textad=" + t(a, R.id.tv_text_ad_text));
        System.out.println("next activity " + shadowOf(a).getNextStartedActivity());
    }
}
