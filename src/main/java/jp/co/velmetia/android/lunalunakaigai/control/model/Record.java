/*
 * Mutable holder gathering cycle status texts, per-topic names, details and levels, a question
 * title and id, and a list of Summary items. It carries the same cycle fields as CycleStatus
 * (cycleIndex, next menses and ovulation texts, status text, days until next menses, average
 * period days) plus topic content. All fields are public and are read and written directly, with
 * no checks or derived values.
 */
package jp.co.velmetia.android.lunalunakaigai.control.model;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.data.model.Summary;

public final class Record {
    public boolean outOfRange;

    public boolean inactive;

    public int cycleIndex;

    public String nextMensesDateText;

    public String nextMensesWeekdayText;

    public String nextOvulationDateText;

    public String nextOvulationWeekdayText;

    public String statusText;

    public String daysUntilNextMenses;

    public int avgPeriodDays;

    /**
     * Each topic has a name, a detail string and a level further down; the constructor sets names
     * and details to "" but leaves the levels, like questionId, at the int default 0.
     */
    public String beautyName;

    public String beautyDetail;

    public String bodyName;

    public String bodyDetail;

    public String skinName;

    public String skinDetail;

    public String dietName;

    public String dietDetail;

    public String sofyName;

    public String sofyDetail;

    public String questionTitle;

    public int cycleDay;

    public int beautyLevel;

    public int bodyLevel;

    public int skinLevel;

    public int dietLevel;

    public int sofyLevel;

    public int questionId;

    /**
     * A list assigned here is held by reference, so later changes to it show through this field.
     */
    public List<Summary> summaries;

    /**
     * nextMensesDateText, nextMensesWeekdayText, nextOvulationDateText and nextOvulationWeekdayText
     * start null while the other strings start "", so only those four need null checks.
     */
    public Record() {
        outOfRange = false;
        inactive = false;
        cycleIndex = -1;
        nextMensesDateText = null;
        nextMensesWeekdayText = null;
        nextOvulationDateText = null;
        nextOvulationWeekdayText = null;
        statusText = "";
        daysUntilNextMenses = "";
        avgPeriodDays = 0;
        beautyName = "";
        beautyDetail = "";
        bodyName = "";
        bodyDetail = "";
        skinName = "";
        skinDetail = "";
        dietName = "";
        dietDetail = "";
        sofyName = "";
        sofyDetail = "";
        questionTitle = "";
        // cycleIndex and cycleDay both start at -1; summaries stays null until a list is assigned.
        cycleDay = -1;
        summaries = null;
    }
}
