package jp.co.velmetia.android.lunalunakaigai.period;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.*;
import jp.co.velmetia.android.lunalunakaigai.control.service.*;
import jp.co.velmetia.android.lunalunakaigai.data.model.ScheduleEntry;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TmpDrawerExplore {
    @Test public void a() {
        Activity top = Robolectric.buildActivity(TopPageActivityForNewUI.class, new Intent()).setup().get();
        shadowOf(top).getNextStartedActivity();
        ListView dl = (ListView) top.findViewById(R.id.drawer_list);
        shadowOf(dl).performItemClick(1);
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        System.out.println("next " + shadowOf(top).getNextStartedActivity());
        new CycleController(top).savePeriodDates(null, DateUtil.shiftByDays(new java.util.Date(), -12), DateUtil.shiftByDays(new java.util.Date(), -40), null);
        CalendarStore cs = new CalendarStore(top);
        for (ScheduleEntry e : cs.getCycleItems(cs.loadStore())) System.out.println("  entry " + DateUtil.formatDate(e.start) + " allDay " + e.allDay + " rt " + e.repeatType);
    }
}
