package jp.co.velmetia.android.lunalunakaigai.control.activity;

/**
 * アプリ内ブラウザ画面（Drawer無タイプ）.<br>
 * 画面遷移時に受け取ったURIをアプリ内のブラウザで再生する。<br>
 *
 */
public class UrlWebActivityForUpButton extends UrlWebActivityForDrawer {
}
