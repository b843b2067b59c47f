package jp.co.velmetia.android.lunalunakaigai.control.model;

import jp.co.velmetia.android.lunalunakaigai.util.TemperatureUnit;

/**
 * unit is null until assigned and checked defaults to false.
 */
public final class TemperatureRecord {
    public String date;

    public String value;

    public TemperatureUnit unit;

    public String dayText;

    public boolean checked;
}
