package jp.co.velmetia.android.lunalunakaigai.control.activity;

/**
 * カレンダーメイン画面.
 */
public class CalendarMainActivityForUpButton extends CalendarMainActivityForDrawer {
}
