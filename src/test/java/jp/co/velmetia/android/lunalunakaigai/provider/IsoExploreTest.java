package jp.co.velmetia.android.lunalunakaigai.provider;

import jp.co.velmetia.android.lunalunakaigai.control.model.PeriodRecord;
import jp.co.velmetia.android.lunalunakaigai.control.service.PeriodController2;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class IsoExploreTest {
    void run() {
        PeriodController2 c = new PeriodController2(RuntimeEnvironment.getApplication());
        System.out.println("before " + c.getPeriodList(c.loadStore()).size() + " path " + c.openDatabase().getPath());
        PeriodRecord r = new PeriodRecord(); r.startDate = new java.util.Date(System.currentTimeMillis() - 86400000L * 5);
        System.out.println("add " + c.clearPopupFlags(r));
        System.out.println("after " + c.getPeriodList(c.loadStore()).size());
    }
    @Test public void a() { run(); }
    @Test public void b() { run(); }
    @Test public void c() { run(); }
}
