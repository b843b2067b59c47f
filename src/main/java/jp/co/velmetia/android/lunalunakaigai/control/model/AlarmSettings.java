package jp.co.velmetia.android.lunalunakaigai.control.model;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.data.model.AlarmData;

/**
 * No defaults are set, so alertList stays null until a caller assigns a list.
 */
public final class AlarmSettings {
    public String alertMode;

    public String vibration;

    public List<AlarmData> alertList;
}
