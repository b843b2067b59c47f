package jp.co.velmetia.android.lunalunakaigai.measure;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.util.Calendar;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.*;
import jp.co.velmetia.android.lunalunakaigai.control.model.chart.*;
import jp.co.velmetia.android.lunalunakaigai.control.service.*;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    static Date ago(int d) { Calendar c = Calendar.getInstance(); c.add(Calendar.DAY_OF_MONTH, -d); c.set(Calendar.HOUR_OF_DAY,0); c.set(Calendar.MINUTE,0); c.set(Calendar.SECOND,0); c.set(Calendar.MILLISECOND,0); return c.getTime(); }
    @Test
    public void graphWithPeriods() {
        PeriodController pc = new PeriodController(RuntimeEnvironment.getApplication());
        pc.savePeriod(ago(60), ago(55));
        pc.savePeriod(ago(30), ago(25));
        pc.savePeriod(ago(2), null);
        Chart c = new GraphController(RuntimeEnvironment.getApplication()).getGraphData();
        for (DayCount d : c.dayMarks) System.out.println("mark " + DateUtil.formatDate(d.date) + " " + d.type);
        for (DateRange r : c.fertileRanges) System.out.println("range " + DateUtil.formatDate(r.start) + " " + DateUtil.formatDate(r.end));
        Graph g = new GraphController2(RuntimeEnvironment.getApplication()).getGraphData();
        for (DateRange r : g.dateRanges) System.out.println("wrange " + DateUtil.formatDate(r.start) + " " + DateUtil.formatDate(r.end));
        for (Class<? extends android.app.Activity> k : new Class[]{TemperatureGraphActivity.class, WeightGraphActivity.class}) {
            android.app.Activity a = Robolectric.buildActivity(k).setup().get();
            View view = a.findViewById(R.id.graph_view);
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 480, 800);
            view.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        }
    }
}
