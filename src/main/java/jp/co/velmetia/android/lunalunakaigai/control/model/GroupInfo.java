package jp.co.velmetia.android.lunalunakaigai.control.model;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.data.model.AlarmData;

/**
 * No defaults are set, so items stays null until a caller assigns a list.
 */
public final class GroupInfo {
    public String title;

    public String subtitle;

    public List<AlarmData> items;
}
