package jp.co.velmetia.android.lunalunakaigai.control.model;

public final class CycleStatus {
    public String endDateText;

    public String endWeekdayText;

    public String anchorDateText;

    public String anchorWeekdayText;

    public String statusText;

    public String elapsedDays;

    public int index;

    public int year;

    /**
     * statusText and elapsedDays default to "" while the four date texts default to null; index starts
     * at -1 and year at 0.
     */
    public CycleStatus() {
        endDateText = null;
        endWeekdayText = null;
        anchorDateText = null;
        anchorWeekdayText = null;
        statusText = "";
        elapsedDays = "";
        index = -1;
    }
}
