package jp.co.velmetia.android.lunalunakaigai.control.model;

public final class CycleStatus {
    public String nextMensesDateText;

    public String nextMensesWeekdayText;

    public String nextOvulationDateText;

    public String nextOvulationWeekdayText;

    public String statusText;

    public String daysUntilNextMenses;

    public int index;

    public int avgPeriodDays;

    /**
     * statusText and daysUntilNextMenses default to "" while the four date texts default to null; index starts
     * at -1 and avgPeriodDays at 0.
     */
    public CycleStatus() {
        nextMensesDateText = null;
        nextMensesWeekdayText = null;
        nextOvulationDateText = null;
        nextOvulationWeekdayText = null;
        statusText = "";
        daysUntilNextMenses = "";
        index = -1;
    }
}
