package jp.co.velmetia.android.lunalunakaigai.provider;

import android.app.Application;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import jp.co.velmetia.android.lunalunakaigai.control.model.PeriodRecord;
import jp.co.velmetia.android.lunalunakaigai.control.service.PeriodController2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProvExploreTest {
    @Test public void a() {
        Application app = RuntimeEnvironment.getApplication();
        PeriodController2 c = new PeriodController2(app);
        PeriodRecord r = new PeriodRecord(); r.startDate = new java.util.Date(System.currentTimeMillis() - 86400000L * 5);
        System.out.println("add " + c.clearPopupFlags(r));
        for (String p : new String[]{"temperature", "menstruation", "comment", "condition"}) {
            Uri u = Uri.parse("content://jp.co.velmetia.android.lunalunakaigai.control.provider.lunaliteprovider/" + p);
            System.out.println(p + " type " + app.getContentResolver().getType(u));
            Cursor cu = app.getContentResolver().query(u, null, null, null, null);
            System.out.println(DatabaseUtils.dumpCursorToString(cu));
        }
        try {
            Uri u = Uri.parse("content://jp.co.velmetia.android.lunalunakaigai.control.provider.lunaliteprovider/other");
            System.out.println(app.getContentResolver().query(u, null, null, null, null));
        } catch (Exception e) { System.out.println("ex " + e); }
    }
}
