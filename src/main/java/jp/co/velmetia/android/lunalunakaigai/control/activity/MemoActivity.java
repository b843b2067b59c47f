/*
 * Shows the memo of one day's DailyRecord, which arrives in the intent under "CalendarDailyDto". A
 * tap on the text or its icon opens MemoKeyboardActivity with the same record, unless the memo is
 * over 200 characters, in which case dialog 1 opens instead. The activity observes
 * EventBroadcaster between onCreate and onDestroy. A StatusEvent with status 5 only sets
 * needsRefresh, and the next onResume reloads the day through PeriodController and redraws the
 * text.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.Observable;
import java.util.Observer;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.BaseActivity;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.ConfirmDialog;
import jp.co.velmetia.android.lunalunakaigai.control.model.DailyRecord;
import jp.co.velmetia.android.lunalunakaigai.control.service.PeriodController;
import jp.co.velmetia.android.lunalunakaigai.control.EventBroadcaster;
import jp.co.velmetia.android.lunalunakaigai.control.StatusEvent;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;

public class MemoActivity extends BaseActivity implements View.OnClickListener, Observer {

    /** 外部から取得したいカレンダーデータ */
    private DailyRecord memo = null;

    /** カレンダーデータを読み込ませるためのストア */
    private PeriodController memoLoader = null;

    /** このビューがフォーカスされた時に更新されるべきであると判断したかどうか */
    private boolean needsRefresh;

    private TextView memoText;

    final void openKeyboard() {

        // キーボード:に遷移
        Bundle memoData = new Bundle();
        // The whole record is passed under the same key this screen read it from, so the keyboard
        // screen edits the record shown here.
        memoData.putSerializable("CalendarDailyDto", memo);
        Intent intent = new Intent(this, MemoKeyboardActivity.class);
        intent.putExtras(memoData);
        startActivity(intent);
    }

    private void showMemoText() {
        String str = "";
        // A null or blank memo is shown as empty text.
        if (TextUtil.isNotBlank(memo.getMemo())) {
            str = memo.getMemo();
        }
        memoText.setText(str);
    }

    @Override
    public final String getScreenName() {
        return this.getString(R.string.analytics_type_memo_input);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_memoText:
            case R.id.image_memoText:
                // メモが200文字を超える場合
                if (memo.getMemo() != null && memo.getMemo().length() > 200) {
                    // 削除ダイアログ
                    this.showDialog(0x1);
                    return;
                }

                // キーボード:に遷移
                this.openKeyboard();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // レイアウトファイルの指定
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memo_setting);

        // タイトルのセット
        this.setupActionBar(getString(R.string.str_page_title_memo));

        // テキストエリアタッチリスナをセット
        memoText = (TextView) findViewById(R.id.tv_memoText);
        memoText.setOnClickListener(this);

        // メモのアイコンエリアタッチリスナをセット
        findViewById(R.id.image_memoText).setOnClickListener(this);

        // 前画面から引き継がれたデータを取得
        memo = (DailyRecord) getIntent().getExtras().getSerializable("CalendarDailyDto");

        memoLoader = new PeriodController(getApplicationContext());

        this.showMemoText();

        EventBroadcaster.getInstance().addObserver(this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 1:
                // Activity.showDialog creates this dialog only the first time id 1 is shown and
                // reuses it after that.
                ConfirmDialog ret = new ConfirmDialog(this, R.string.str_delete_memo_confirm);
                dialog = ret;
                ret.setListener(new MemoUpdateListener(this));
                break;

            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

    @Override
    protected void onDestroy() {
        // Matches the addObserver in onCreate, so the broadcaster stops referencing and notifying
        // this activity.
        EventBroadcaster.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The reload is deferred to here, so a save made while the keyboard screen is on top
        // appears once this screen returns; the current record's date picks the day to load.
        if (this.needsRefresh) {
            // データが更新されている場合は再ロード
            memo = this.memoLoader.loadDayInfo(DateUtil.parseDate(memo.getDate()));
            this.showMemoText();
            this.needsRefresh = false;
        }
    }

    @Override
    public void update(final Observable observable, final Object arg) {
        // Only StatusEvent arguments with status 5 count; the keyboard screen posts that event
        // after saving changed text.
        if (!(arg instanceof StatusEvent)) {
            return;
        }

        int status = ((StatusEvent) arg).status;
        switch (status) {
            case 5:
                // データの再ロードが望ましいことを通知
                this.needsRefresh = true;
                break;
        }
    }
}
