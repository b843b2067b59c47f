package jp.co.velmetia.android.lunalunakaigai.control.model;

import java.io.Serializable;

/**
 * Serializable entry with no constructor; index and time start at 0 and text starts null.
 */
public final class TimedEntry implements Serializable {
    private int index;

    private String text;

    private long time;

    /**
     * @return indexを戻す
     */
    public int getIndex() {
        return index;
    }

    /**
     * @param index セットする index
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * @param tag セットする text
     */
    public void setText(String tag) {
        text = tag;
    }

    /**
     * @return textを戻す
     */
    public String getText() {
        return text;
    }

    /**
     * @param updatedAtDateTime セットする time
     */
    public void setTime(long updatedAtDateTime) {
        time = updatedAtDateTime;
    }

    /**
     * @return timeを戻す
     */
    public long getTime() {
        return time;
    }
}
