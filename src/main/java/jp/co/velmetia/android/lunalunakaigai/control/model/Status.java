package jp.co.velmetia.android.lunalunakaigai.control.model;

import jp.co.velmetia.android.lunalunakaigai.util.WeightUnit;

/**
 * Fields are public with no constructor, so they start null or false.
 */
public final class Status {
    public String title;

    public String message;

    public String description;

    public WeightUnit weightUnit;

    public String note;

    public boolean active;
}
