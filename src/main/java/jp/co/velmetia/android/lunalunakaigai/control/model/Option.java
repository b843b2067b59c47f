/*
 * Key and label pair with a selection flag that starts false.
 */
package jp.co.velmetia.android.lunalunakaigai.control.model;

public final class Option {
    public String key;

    public String label;

    public boolean selected;
}
