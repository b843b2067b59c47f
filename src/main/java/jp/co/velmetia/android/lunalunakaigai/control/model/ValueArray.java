package jp.co.velmetia.android.lunalunakaigai.control.model;

public final class ValueArray {
    /**
     * values is null until assigned, not an empty array.
     */
    public int[] values;
}
