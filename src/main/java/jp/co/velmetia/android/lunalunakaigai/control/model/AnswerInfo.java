package jp.co.velmetia.android.lunalunakaigai.control.model;

import java.io.Serializable;

/**
 * Serializable entry with no constructor; id and count start at 0 and content starts null.
 */
public final class AnswerInfo implements Serializable {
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
     * @param id セットする id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @param content セットする content
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * @return contentを戻す
     */
    public String getContent() {
        return content;
    }

    /**
     * @param count セットする count
     */
    public void setCount(long count) {
        this.count = count;
    }

    /**
     * @return countを戻す
     */
    public long getCount() {
        return count;
    }
}
