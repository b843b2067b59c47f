package jp.co.velmetia.android.lunalunakaigai.control.model;

import java.util.Date;

/**
 * date is not set by the constructor and stays null; index starts at 0.
 */
public final class DateCounter {
    public Date date;

    public int index;

    public int count;

    public int total;

    public int offset;

    public int limit;

    public DateCounter() {
        count = 0;
        total = 0;
        offset = 0;
        limit = 0;
    }
}
