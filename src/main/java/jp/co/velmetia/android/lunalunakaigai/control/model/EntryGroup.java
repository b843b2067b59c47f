package jp.co.velmetia.android.lunalunakaigai.control.model;

import java.io.Serializable;
import java.util.List;

/**
 * count and total are stored separately from entries and are never derived from the list size, so
 * keep them in step yourself.
 */
public final class EntryGroup implements Serializable {
    private String name;

    private String title;

    private String subtitle;

    private int count;

    private int total;

    private List<TimedEntry> entries;

    /*
     * getter and setter
     */

    /**
     * @return nameを戻す
     */
    public String getName() {
        return name;
    }

    /**
     * @param name セットする name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param title セットする count
     */
    public void setCount(int title) {
        count = title;
    }

    /**
     * @param title セットする entries
     */
    public void setEntries(List<TimedEntry> title) {
        // The given list is kept as is, so changes made through getEntries show up in this group.
        entries = title;
    }

    /**
     * @return countを戻す
     */
    public int getCount() {
        return count;
    }

    /**
     * @param title セットする total
     */
    public void setTotal(int title) {
        total = title;
    }

    /**
     * @param title セットする title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return titleを戻す
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param subtitle セットする subtitle
     */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * @return subtitleを戻す
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * @return totalを戻す
     */
    public int getTotal() {
        return total;
    }

    /**
     * @return entriesを戻す
     */
    public List<TimedEntry> getEntries() {
        return entries;
    }
}
