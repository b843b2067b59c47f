package jp.co.velmetia.android.lunalunakaigai.control.model;

import jp.co.velmetia.android.lunalunakaigai.util.TemperatureUnit;

/**
 * unit is null until assigned and enabled defaults to false.
 */
public final class Setting {
    public String name;

    public String value;

    public TemperatureUnit unit;

    public String description;

    public boolean enabled;
}
