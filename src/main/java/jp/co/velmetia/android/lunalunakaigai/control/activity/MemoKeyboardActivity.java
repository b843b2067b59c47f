/*
 * Edits a day's memo, passed in the intent as a DailyRecord, in a text field capped at 200
 * characters. Save compares the input with the stored memo; if it changed, the memo is deleted,
 * inserted or updated through MemoStore, and StatusEvent 5 is posted before going back. Cancel
 * goes back without saving. memoNumber -1 marks a record with no stored memo: delete resets it to
 * -1, and insert replaces it with the number read back by date.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.BaseActivity;
import jp.co.velmetia.android.lunalunakaigai.control.model.DailyRecord;
import jp.co.velmetia.android.lunalunakaigai.control.service.MemoStore;
import jp.co.velmetia.android.lunalunakaigai.control.EventBroadcaster;
import jp.co.velmetia.android.lunalunakaigai.control.StatusEvent;
import jp.co.velmetia.android.lunalunakaigai.data.model.Memo;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;

public class MemoKeyboardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * メモの入力や編集を行う
     */
    private DailyRecord memo = null;

    private EditText memoInput;

    private FrameLayout saveButton;
    private FrameLayout cancelButton;

    @Override
    public final String getScreenName() {
        return this.getString(R.string.analytics_type_memo_input_keyboard);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 保存ボタン
            case R.id.fl_memo_setting_save:
                String label = memoInput.getText().toString();
                // Unchanged text skips storage and the event and only goes back. Example: with
                // stored number 7 and the text cleared, the first branch deletes memo 7 and resets
                // the number to -1.
                if (!label.equals(memo.getMemo())) {
                    memo.setMemo(label);

                    MemoStore memoStore = new MemoStore(this.getApplicationContext());

                    // 空のメモを保存しようとした場合は削除する
                    // メモを編集した場合は更新する
                    if (TextUtil.isBlank(memo.getMemo()) && memo.getMemoNumber() != -1) {
                        // 削除対象の場合は削除
                        memoStore.deleteMemo(memo.getMemoNumber());
                        memo.setMemoNumber(-1);
                    } else if (TextUtil.isNotBlank(memo.getMemo())) {
                        // 初めてメモを保存する場合は登録する
                        if (memo.getMemoNumber() == -1) {
                            memoStore.insertMemo(memo);

                            // 登録したメモの番号を取得する
                            List<Memo> memos = memoStore.findMemos(this.memo.getDate());
                            if (memos != null && 0 != memos.size()) {
                                memo.setMemoNumber(memos.get(0).number);
                            }
                        } else {
                            // 編集対象の場合は更新
                            memoStore.updateMemo(memo);
                        }
                    }
                    // Posted for any changed text, even when neither storage branch ran;
                    // MemoActivity reloads on its next resume.
                    EventBroadcaster.getInstance().postEvent(new StatusEvent(5));
                }

                this.navigateBack();
                break;

            // キャンセルボタン
            case R.id.fl_memo_setting_cancel:
                this.navigateBack();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // レイアウトファイルの指定
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memo_setting_keyboard);

        // タイトルのセット
        this.setupActionBar(getString(R.string.str_page_title_memo));

        // 要素の取得
        memoInput = (EditText) findViewById(R.id.edt_memoText);

        saveButton = (FrameLayout) findViewById(R.id.fl_memo_setting_save);
        cancelButton = (FrameLayout) findViewById(R.id.fl_memo_setting_cancel);

        // ボタン
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The filter stops typing past 200 characters. A longer stored memo is cut to its first
        // 200 characters below, and the cursor goes to the end of the text that was set; for
        // example, a 250-character memo loads as 200 with the cursor at 200.
        final int lengthmax = 200;
        InputFilter[] labelFilter = {
            new InputFilter.LengthFilter(lengthmax)
        };

        memoInput.setFilters(labelFilter);

        // 前画面から引き継がれたデータを取得
        memo = (DailyRecord) getIntent().getExtras().getSerializable("CalendarDailyDto");

        // データが存在している場合セット
        if (TextUtil.isNotBlank(memo.getMemo())) {
            int memolen = memo.getMemo().length();

            if (memolen > lengthmax) {
                memoInput.setText(memo.getMemo().substring(0, lengthmax));
                memoInput.setSelection(lengthmax);
            } else {
                memoInput.setText(memo.getMemo());
                memoInput.setSelection(memolen);
            }
        }
    }

    @Override
    protected void onResume() {
        // Focus returns to the input field on every resume, not only the first.
        super.onResume();

        // データをフォーカス
        memoInput.requestFocus();
    }
}
