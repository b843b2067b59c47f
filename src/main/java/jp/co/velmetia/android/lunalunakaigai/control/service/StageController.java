/*
 * Serves the top screen in two ways. It keeps flags and keyed values in the profile preferences:
 * first start, import completion, hidden messages, the last stage code and the survey answer date.
 * It also builds the daily status Record. getStatus applies the same cycle-range checks as
 * CycleStatusController, adds beauty, body, skin, diet and detail texts from repository counts,
 * and finally attaches a question chosen by the cycle index. createEmptyStatus builds a
 * placeholder Record filled with level-0 and unknown texts. Preference setters commit their editor
 * at the end, and readers pass a null editor.
 */
package jp.co.velmetia.android.lunalunakaigai.control.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.data.model.QuestionHeader;
import jp.co.velmetia.android.lunalunakaigai.data.model.Detail;
import jp.co.velmetia.android.lunalunakaigai.data.model.Period;
import jp.co.velmetia.android.lunalunakaigai.data.model.base.CalendarData;
import jp.co.velmetia.android.lunalunakaigai.data.repository.CalendarRepository;
import jp.co.velmetia.android.lunalunakaigai.data.repository.DetailRepository;
import jp.co.velmetia.android.lunalunakaigai.data.repository.TopicRepository;
import jp.co.velmetia.android.lunalunakaigai.control.model.Record;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.util.ResourceText;
import jp.co.velmetia.android.lunalunakaigai.data.repository.ProfilePrefs;

public final class StageController extends BaseStore {

    public StageController(Context dbContext) {
        super(dbContext);
    }

    public void setNotFirstStart() {
        SharedPreferences.Editor editor = openPreferenceEditor();

        ProfilePrefs pref = BaseStore.getProfilePrefs(editor, context);
        // Nothing in this class clears this flag once it is written.
        pref.setBool("not_first_start", true);

        editor.commit();
    }

    public void setImportCompleted(boolean flag) {
        SharedPreferences.Editor editor = openPreferenceEditor();

        ProfilePrefs pref = BaseStore.getProfilePrefs(editor, context);
        pref.setBool("import_completed", flag);

        editor.commit();
    }

    public boolean isImportCompleted() {
        ProfilePrefs pref = BaseStore.getProfilePrefs(null, context);

        return pref.getBool("import_completed");
    }

    /**
     * 指定キーのメッセージを非表示に設定する
     */
    public void hideMessage(String period) {
        SharedPreferences.Editor editor = openPreferenceEditor();

        ProfilePrefs pref = BaseStore.getProfilePrefs(editor, context);
        // The key names the message. The "not_show" marker is the exact value isMessageShown
        // tests for.
        pref.setString(period, "not_show");

        // commit writes synchronously, so a following isMessageShown call for the same key already
        // sees the marker.
        editor.commit();
    }

    /**
     * 指定キーのメッセージを表示するかどうかを返す
     */
    public boolean isMessageShown(String field) {
        ProfilePrefs pref = BaseStore.getProfilePrefs(null, context);
        // Any value other than the exact marker, including whatever getValue returns for an unset
        // key, means the message is shown.
        String noNotice = pref.getValue(field);

        if ("not_show".equals(noNotice)) {
            return false;
        }

        return true;
    }

    /**
     * Every text field gets a level-0 or unknown placeholder, and cycleIndex is -1. The numeric
     * level fields are not assigned here.
     */
    public Record createEmptyStatus() {
        Record status = new Record();

        ResourceText t = ResourceText.getInstance();
        Date d = null;
        status.nextMensesDateText = t.formatMonthDayOrUnknown(d);
        status.nextOvulationDateText = t.formatMonthDayOrUnknown(d);
        status.daysUntilNextMenses = context.getString(R.string.str_info_unknow);
        status.statusText = t.getLevelText(-1);

        status.beautyName = t.getBeautyName(0);
        status.bodyName = t.getBodyName(0);
        status.beautyDetail = t.getBeautyDetail(0);
        status.bodyDetail = t.getBodyDetail(0);
        status.skinName = t.getSkinName(0);
        status.dietName = t.getDietName(0);
        status.skinDetail = t.getSkinDetail(0);
        status.dietDetail = t.getDietDetail(0);
        status.sofyName = context.getString(R.string.index_sofy_0);
        status.sofyDetail = context.getString(R.string.index_sofy_detail_0);

        // The database is needed only for the question lookup; no other field here reads stored
        // data.
        SQLiteDatabase database = openDatabase();
        TopicRepository topic = getTopicRepository(database, context);

        // -1 matches the cycleIndex assigned below, so the question shown agrees with the empty
        // status.
        QuestionHeader question = topic.getQuestionForPhase(-1);
        if (question != null) {
            status.questionId = question.questionId;
            status.questionTitle = question.title;
        } else {
            status.questionId = 0;
            status.questionTitle = "--";
        }

        status.cycleIndex = -1;

        return status;
    }

    /**
     * Same branching as CycleStatusController.getCycleStatus, plus flags. outOfRange is set when the
     * index is outside [getMinCycleDays, getMaxCycleDays]. inactive is set there and also below
     * getMinNormalCycleDays. In both cases only the level -1 text is filled.
     */
    public Record getStatus() {
        SQLiteDatabase database = openDatabase();

        // Read once, so the day counts and every repository query below use the same today.
        Date today = this.clock.now();
        CalendarRepository domainDao = BaseStore.getCalendarRepository(database, context);
        TopicRepository topic = getTopicRepository(database, context);
        ResourceText t = ResourceText.getInstance();
        // Stays null under the same conditions as getCycleStatus, and a null result also skips the
        // question lookup at the end.
        Record status = null;
        CalendarData calendar = domainDao.getCalendarData();

        Date maxDate = null;
        if (calendar != null && calendar.getSchedules() != null && calendar.getSchedules().size() > 0) {

            Period period = calendar.getPeriod();
            if (period != null && period.avgPeriodDays > 0) {
                status = new Record();

                int periodIndex = period.avgPeriodDays;
                status.avgPeriodDays = periodIndex;
                if (periodIndex < calendar.getMinCycleDays() || periodIndex > calendar.getMaxCycleDays()) {
                    status.outOfRange = true;
                    status.inactive = true;
                    status.statusText = t.getLevelText(-1);

                } else {
                    status.outOfRange = false;
                    maxDate = calendar.getPeriod().endDate;
                    // Argument order is the reverse of the daysUntilNextMenses call below: this counts
                    // from maxDate to today. A negative count is stored as -1.
                    int cycleDay = DateUtil.daysBetween(maxDate, today);
                    if (cycleDay >= 0) {
                        status.cycleDay = cycleDay;
                    } else {
                        status.cycleDay = -1;
                    }
                    status.nextMensesDateText = t.formatMonthDayOrUnknown(maxDate);
                    status.nextMensesWeekdayText = t.getWeekdayLabel(
                            DateUtil.getWeekdayName(maxDate));

                    Date anchorDate = period.anchorDate;
                    status.nextOvulationDateText = t.formatMonthDayOrUnknown(anchorDate);
                    status.nextOvulationWeekdayText = t.getWeekdayLabel(
                            DateUtil.getWeekdayName(anchorDate));

                    if (maxDate != null) {
                        int daysUntilNextMenses = DateUtil.daysBetween(today, maxDate);
                        if (daysUntilNextMenses >= 0) {
                            status.daysUntilNextMenses = String.valueOf(daysUntilNextMenses);
                        } else {
                            // Unlike CycleStatusController, a past date is shown with the unknown
                            // string resource instead of "--".
                            status.daysUntilNextMenses = context.getString(R.string.str_info_unknow);
                        }
                    }

                    if (periodIndex < calendar.getMinNormalCycleDays()) {
                        status.inactive = true;
                        status.statusText = t.getLevelText(-1);
                    } else {
                        status.inactive = false;
                        // cycleIndex keys both the detail lookup and the question lookup below, so
                        // it has to be set before either runs.
                        status.cycleIndex = domainDao.indexOf(today, calendar);
                        int scheduleIndex = domainDao.countOn(today, calendar);
                        status.statusText = t.getLevelText(scheduleIndex);

                        // evaluate the index
                        scheduleIndex = domainDao.countAfter(today, calendar);

                        // Beauty and body share the countAfter result, while skin, diet and the
                        // detail level below share the countBefore result.
                        status.beautyLevel = scheduleIndex;
                        status.beautyName = t.getBeautyName(scheduleIndex);
                        status.beautyDetail = t.getBeautyDetail(scheduleIndex);

                        status.bodyLevel = scheduleIndex;
                        status.bodyName = t.getBodyName(scheduleIndex);
                        status.bodyDetail = t.getBodyDetail(scheduleIndex);

                        scheduleIndex = domainDao.countBefore(today, calendar);

                        status.skinLevel = scheduleIndex;
                        status.skinName = t.getSkinName(scheduleIndex);
                        status.skinDetail = t.getSkinDetail(scheduleIndex);

                        status.dietLevel = scheduleIndex;
                        status.dietName = t.getDietName(scheduleIndex);
                        status.dietDetail = t.getDietDetail(scheduleIndex);

                        DetailRepository dao = getDetailRepository(context);
                        // When no detail row exists for this cycleIndex, the level-0 sofy strings
                        // from resources are used, as in createEmptyStatus. sofyLevel is set in
                        // both branches.
                        Detail detail = dao.findById(status.cycleIndex);
                        if (detail != null) {
                            status.sofyLevel = scheduleIndex;
                            status.sofyName = detail.description;
                            status.sofyDetail = detail.remark;
                        } else {

                            status.sofyLevel = scheduleIndex;
                            status.sofyName = context.getString(R.string.index_sofy_0);
                            status.sofyDetail = context.getString(R.string.index_sofy_detail_0);
                        }
                    }
                }

            } else {
                // Mirrors CycleStatusController: at least two schedules with no usable period give an
                // out-of-range, inactive status.
                if (calendar.getSchedules().size() >= 2) {
                    status = new Record();
                    status.outOfRange = true;
                    status.inactive = true;
                    status.statusText = t.getLevelText(-1);
                }
            }
        }

        // Runs for every non-null result. In the out-of-range and inactive cases cycleIndex is
        // never assigned, so getQuestionForPhase receives the Record's default value.
        if (status != null) {
            QuestionHeader question = topic.getQuestionForPhase(status.cycleIndex);
            if (question != null) {
                status.questionId = question.questionId;
                status.questionTitle = question.title;
            } else {
                // A missing question gives id 0 and "--", the same fallback that createEmptyStatus
                // uses.
                status.questionId = 0;
                status.questionTitle = "--";
            }
        }

        return status;
    }

    public String getLastStageCode() {
        ProfilePrefs pref = BaseStore.getProfilePrefs(null, context);
        // Until saveLastStageCode has run, this returns whatever getValue gives for an unset key.
        return pref.getValue("last_stage_code");
    }

    public void saveLastStageCode(String code) {
        SharedPreferences.Editor editor = openPreferenceEditor();
        ProfilePrefs pref = BaseStore.getProfilePrefs(editor, context);
        pref.setString("last_stage_code", code);
        editor.commit();
    }

    /**
     * 起動時の計算 (top page onCreate, before the first-start check): fixes the first boot date
     * that the elapsed-day count is based on.
     */
    public void calculateCycle() {
        initFirstBootDate();
    }

    /**
     * アンケート回答 (the date of the last Luna Cafe answer; blank when not answered)
     */
    public String getEnqueteAnswer() {
        ProfilePrefs pref = BaseStore.getProfilePrefs(null, context);
        return pref.getValue("enquete_answer_date");
    }

    /**
     * アンケート回答後の経過日数
     */
    public long getDaysSinceEnqueteAnswer() {
        // Parses the stored answer date and counts the days from it to now using the inherited
        // clock. For example, an answer stored three days before now gives 3. The int count widens
        // to the long return type.
        return DateUtil.daysBetween(DateUtil.parseDate(getEnqueteAnswer()), this.clock.now());
    }

}
