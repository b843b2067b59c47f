package jp.co.velmetia.android.lunalunakaigai.store;

import android.app.Application;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.control.model.*;
import jp.co.velmetia.android.lunalunakaigai.control.service.*;
import jp.co.velmetia.android.lunalunakaigai.data.model.*;
import jp.co.velmetia.android.lunalunakaigai.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ControllersExploreTest {
    static Date ago(int n) { Calendar c = Calendar.getInstance(); c.set(Calendar.HOUR_OF_DAY,0);c.set(Calendar.MINUTE,0);c.set(Calendar.SECOND,0);c.set(Calendar.MILLISECOND,0); c.add(Calendar.DATE, -n); return c.getTime(); }

    int startClick(PeriodController pc, Date d) {
        Schedule cover = pc.getPeriodByKey(DateUtil.formatDate(d));
        Profile p = pc.loadDayInfo(d);
        int code = pc.countSinglePeriod(d, cover, p.isPeriodStart(), p.isPeriodEnd());
        switch (code) {
            case 41: pc.deletePeriod(d); break;
            case 42: pc.savePeriodRange(d, null, cover.start); break;
            case 43: pc.savePeriodRange(d, cover.end, cover.start); break;
            case 44: Schedule s = new Schedule(); s.start = d; pc.savePeriodEntry(s); break;
        }
        return code;
    }
    int endClick(PeriodController pc, Date d) {
        Schedule end = pc.getPeriodByKey(DateUtil.formatDate(d));
        Profile p = pc.loadDayInfo(d);
        Schedule start = null;
        if (p.isPeriodStart() && end.end == null) start = pc.findLatestPeriod(DateUtil.formatDate(end.start));
        int code = pc.countPeriods(d, end, start, p.isPeriodStart(), p.isPeriodEnd());
        switch (code) {
            case 51: pc.updatePeriodRange(start.start, d); break;
            case 52: pc.savePeriod(end.start, null); break;
            case 53: pc.savePeriod(end.start, d); break;
        }
        return code;
    }
    void dump(Application app) {
        for (Schedule s : new CycleController(app).getAllPeriods()) System.out.println("  " + DateUtil.formatDate(s.start) + " - " + DateUtil.formatDate(s.end) + " rt " + s.repeatType);
        Period p = new PeriodController2(app).loadStore().getPeriod();
        if (p != null) System.out.println("  forecast " + DateUtil.formatDate(p.startDate) + " next " + DateUtil.formatDate(p.endDate) + " ov " + DateUtil.formatDate(p.anchorDate) + " avg " + p.year);
    }

    @Test
    public void periods() {
        Application app = RuntimeEnvironment.getApplication();
        PeriodController pc = new PeriodController(app);
        System.out.println("44? " + startClick(pc, ago(60)));
        System.out.println("44? " + startClick(pc, ago(30)));
        dump(app);
        System.out.println("53? " + endClick(pc, ago(25)));
        dump(app);
        System.out.println("43? " + startClick(pc, ago(27)));
        dump(app);
        System.out.println("6? " + startClick(pc, ago(-2)));
        System.out.println("41? " + startClick(pc, ago(27)));
        dump(app);
        CycleController cc = new CycleController(app);
        ValueArray v = cc.savePeriodDates(null, ago(-3), null, null);
        System.out.println("63? " + (v == null ? null : app.getString(v.messageIds[0])));
        v = cc.savePeriodDates(null, ago(10), null, 30);
        System.out.println("ok? " + v);
        dump(app);
        System.out.println("start cycle " + cc.getStartCycle());
    }

    @Test
    public void measures() {
        Application app = RuntimeEnvironment.getApplication();
        new SettingsController(app).saveProfile(TemperatureUnit.C, WeightUnit.kg);
        PeriodController pc = new PeriodController(app);
        Date d = ago(1);
        jp.co.velmetia.android.lunalunakaigai.control.model.Setting s = new jp.co.velmetia.android.lunalunakaigai.control.model.Setting();
        s.date = DateUtil.formatDate(d); s.unit = pc.getTemperatureUnit(); s.value = pc.formatMark("365");
        System.out.println("bbt saved " + s.value + " " + pc.updateEntry(s));
        Status w = new Status(); w.date = s.date; w.unit = pc.getWeightUnit(); w.weight = pc.formatMeasure("605");
        System.out.println("w saved " + w.weight + " " + pc.updateMeasure(w));
        Status f = new Status(); f.date = s.date; f.fatPercent = pc.formatPair("225");
        System.out.println("f saved " + f.fatPercent + " " + pc.updateDetail(f));
        Profile p = pc.loadDayInfo(d);
        System.out.println("loaded " + p.getBbt() + " " + p.getWeight() + " " + p.getFat());
        new SettingsController(app).saveProfile(TemperatureUnit.F, WeightUnit.lb);
        p = pc.loadDayInfo(d);
        System.out.println("loaded F/lb " + p.getBbt() + " " + p.getWeight() + " " + p.getFat());
        for (jp.co.velmetia.android.lunalunakaigai.control.model.Setting t : new TemperatureController(app).getTemperatures(d)) if (t.value != null) System.out.println("  temp list " + t.date + " " + t.value + " " + t.unit);
        for (Status t : new RecordDao(app).getRecordList(d)) if (t.weight != null || t.fatPercent != null) System.out.println("  weight list " + t.date + " " + t.weight + " " + t.fatPercent + " " + t.unit);
        // out of range
        s.value = "30.0"; s.unit = TemperatureUnit.C;
        System.out.println("range refused " + new TemperatureController(app).saveTemperature(s));
        s.value = ""; pc.updateEntry(s);
        w.weight = ""; pc.updateMeasure(w);
        f.fatPercent = ""; pc.updateDetail(f);
        p = pc.loadDayInfo(d);
        System.out.println("after delete [" + p.getBbt() + "][" + p.getWeight() + "][" + p.getFat() + "]");
        // memo
        Profile m = new Profile(); m.setPath(s.date); m.setLabel("hello memo");
        MemoStore ms = new MemoStore(app);
        ms.insertMemo(m);
        List<Memo> memos = ms.findMemos(s.date);
        System.out.println("memos " + memos.size() + " " + memos.get(0).title + " " + memos.get(0).text);
        m.setStatus(memos.get(0).number); m.setLabel("edited");
        ms.updateMemo(m);
        System.out.println("day label " + pc.loadDayInfo(d).getLabel() + " status " + pc.loadDayInfo(d).getStatus());
    }

    @Test
    public void alarms() {
        Application app = RuntimeEnvironment.getApplication();
        AlertStore as = new AlertStore(app);
        for (AlarmData a : as.getAllItems()) System.out.println("  alarm " + a.id + " t" + a.type + " " + a.enable + " " + a.repeat + " " + a.alertDate + " " + a.title);
        CycleController cc = new CycleController(app);
        System.out.println("spd " + cc.savePeriodDates(null, ago(12), ago(40), null)); dump(app);
        AlarmData a1 = as.getItem(1);
        a1.enable = "1"; a1.alertTime = "09:00"; a1.repeat = "01000";
        as.saveItem(a1);
        AlarmData a3 = as.getItem(3);
        a3.enable = "1"; a3.alertTime = "00:00"; a3.repeat = "1"; a3.title = "pill";
        as.saveItem(a3);
        for (AlarmData a : as.getAllItems()) System.out.println("  alarm " + a.id + " t" + a.type + " " + a.enable + " " + a.repeat + " " + a.alertDate + " " + a.alertTime + " " + a.title);
        dumpPrefs(app);
        System.out.println("byname " + as.getItemsByName(as.getItem(3).alertDate + " 00:00").size());
        new PeriodController(app).deletePeriod(ago(12));
        for (AlarmData a : as.getAllItems()) System.out.println("  alarm " + a.id + " t" + a.type + " " + a.enable + " " + a.repeat + " " + a.alertDate + " " + a.alertTime + " " + a.title);
    }
    void dumpPrefs(Application app) { System.out.println("prefs " + app.getSharedPreferences("app_shared", 0).getAll()); }
}
