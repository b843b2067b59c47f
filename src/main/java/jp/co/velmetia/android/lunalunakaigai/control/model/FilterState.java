/*
 * Text with enabled and checked flags, starting as null, false and false.
 */
package jp.co.velmetia.android.lunalunakaigai.control.model;

public final class FilterState {
    public String text;

    public boolean enabled;

    public boolean checked;

    public FilterState() {
        text = null;
        enabled = false;
        checked = false;
    }
}
