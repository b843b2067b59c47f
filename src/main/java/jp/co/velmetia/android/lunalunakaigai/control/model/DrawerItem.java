package jp.co.velmetia.android.lunalunakaigai.control.model;

public final class DrawerItem {
    public int iconResId;

    public String label;

    public boolean hasBadge;

    /**
     * hasBadge always starts false; iconResId and label are taken as given, label possibly null.
     */
    public DrawerItem(int iconResId, String label) {
        this.iconResId = iconResId;
        this.label = label;
        hasBadge = false;
    }
}
