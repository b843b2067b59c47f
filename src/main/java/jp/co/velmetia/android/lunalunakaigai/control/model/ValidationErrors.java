package jp.co.velmetia.android.lunalunakaigai.control.model;

public final class ValidationErrors {
    /**
     * messageIds is null until assigned, not an empty array.
     */
    public int[] messageIds;
}
