package jp.co.velmetia.android.lunalunakaigai.control.activity;

/**
 * ヘルプメイン画面(for Upボタン)。
 *
 */
public class HelpTopActivityForUpButton extends HelpTopActivityForDrawer {

}
