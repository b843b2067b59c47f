package jp.co.velmetia.android.lunalunakaigai.control.model;

import java.util.Date;

/**
 * No constructor is defined, so the dates start null and checked starts false.
 */
public final class PeriodRecord {
    public String cycleText;

    public String startDateText;

    public String endDateText;

    public boolean checked;

    public Date startDate;

    public Date endDate;

    public Date savedEndDate;
}
