package jp.co.velmetia.android.lunalunakaigai.control.activity;

/**
 * 設定画面(for Upボタン)。
 *
 */
public class SettingActivityForUpButton extends SettingActivityForDrawer {

}
