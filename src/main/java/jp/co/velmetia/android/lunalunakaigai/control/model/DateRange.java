package jp.co.velmetia.android.lunalunakaigai.control.model;

/**
 * endIndex starts at -1 while startIndex starts at 0, so a fresh range ends before it starts.
 */
public final class DateRange {
    public int startIndex;

    public int endIndex;

    public boolean selected;

    public DateRange() {
        endIndex = -1;
    }
}
