package jp.co.velmetia.android.lunalunakaigai.control.model;

/**
 * Input state of the user alarm screen; every field starts null.
 */
public final class AlarmSettingState {
    public String repeatMode;

    public String dailyTime;

    public String weeklyDay;

    public String weeklyTime;

    public String monthlyDay;

    public String monthlyTime;

    public String onceDay;

    public String onceTime;

    public String name;
}
