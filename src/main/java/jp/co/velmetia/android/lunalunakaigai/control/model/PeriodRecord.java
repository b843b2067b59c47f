package jp.co.velmetia.android.lunalunakaigai.control.model;

import java.util.Date;

/**
 * No constructor is defined, so the dates start null and done starts false.
 */
public final class PeriodRecord {
    public String tag;

    public String label;

    public String memo;

    public boolean done;

    public Date startDate;

    public Date endDate;

    public Date updatedDate;
}
