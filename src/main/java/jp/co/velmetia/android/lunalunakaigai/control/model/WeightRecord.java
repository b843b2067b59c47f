/*
 * One weight entry: date, weight and fat text, unit, day label and checked flag.
 */
package jp.co.velmetia.android.lunalunakaigai.control.model;

import jp.co.velmetia.android.lunalunakaigai.util.WeightUnit;

public final class WeightRecord {
    public String date;

    public String weight;

    public String fatPercent;

    public WeightUnit unit;

    public String dayLabel;

    public boolean checked;
}
