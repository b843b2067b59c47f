package jp.co.velmetia.android.lunalunakaigai.control.model;

public final class IndexedLabel {
    public int index;

    public String label;

    public boolean selected;

    /**
     * selected always starts false; index and label are taken as given, label possibly null.
     */
    public IndexedLabel(int i, String name) {
        index = i;
        label = name;
        selected = false;
    }
}
