package jp.co.velmetia.android.lunalunakaigai.control.model;

import java.io.Serializable;

/**
 * Serializable entry with no constructor; id and count start at 0 and content starts null.
 */
public final class TimedEntry implements Serializable {
    private int id;

    private String content;

    private long count;

    /**
     * @return idを戻す
     */
    public int getId() {
        return id;
    }

    /**
     * @param index セットする id
     */
    public void setId(int index) {
        this.id = index;
    }

    /**
     * @param tag セットする content
     */
    public void setContent(String tag) {
        content = tag;
    }

    /**
     * @return contentを戻す
     */
    public String getContent() {
        return content;
    }

    /**
     * @param updatedAtDateTime セットする count
     */
    public void setCount(long updatedAtDateTime) {
        count = updatedAtDateTime;
    }

    /**
     * @return countを戻す
     */
    public long getCount() {
        return count;
    }
}
