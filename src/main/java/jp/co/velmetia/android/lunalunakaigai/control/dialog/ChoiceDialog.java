/*
 * Single-choice list dialog over a caller-supplied list of Option items. The constructor sets each
 * item's selected flag to true only where its key equals the initial key, and records that item's
 * index in selectedPosition. Taps are handled by ChoiceItemClickListener, which moves the flag and
 * updates selectedKey and selectedPosition directly. The caller reads the result with
 * getSelectedKey. The flags are written into the caller's own Option objects.
 */
package jp.co.velmetia.android.lunalunakaigai.control.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.base.BaseDialog;
import jp.co.velmetia.android.lunalunakaigai.control.model.Option;
import jp.co.velmetia.android.lunalunakaigai.view.ChoiceAdapter;

public final class ChoiceDialog extends BaseDialog implements View.OnClickListener {
    /** 選択肢のリスト表示 */
    private ListView listView;
    /** 選択肢リスト */
    private List<Option> items;
    /** 選択したアイテムのキー */
    String selectedKey;
    /** 選択したアイテムの位置 */
    int selectedPosition;

    /**
     * コンストラクタ
     * @param context リソースやモデルを取得するためのコンテキスト
     * @param items 表示する選択肢リスト
     * @param selectedKey 選択肢リストの初期選択項目のキー
     */
    public ChoiceDialog(final Context context, final List<Option> items, final String selectedKey) {
        super(context);
        this.items = items;
        this.selectedKey = selectedKey;
        int i = 0;
        for (Option item : this.items) {
            // A null initial key leaves every item unselected and selectedPosition at 0. If
            // several items share the key, each is flagged and the last index wins: keys
            // ["a","b","a"] with "a" flag items 0 and 2 and set position 2.
            if (this.selectedKey != null && this.selectedKey.equals(item.key)) {
                item.selected = true;
                this.selectedPosition = i;
            } else {
                item.selected = false;
            }
            ++i;
        }
    }

    /**
     * 画面表示をトラッキングしません.
     */
    @Override
    public boolean shouldTrackScreen() {
        return false;
    }

    /**
     * Getter of SelectedKey
     * @return selectedKey
     */
    public String getSelectedKey() {
        // Returns the initial key until a tap changes it, so with no tap it can still be null.
        return selectedKey;
    }

    /**
     * クリック処理
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.tv_close:
                // Close only dismisses; the current selection stays readable through
                // getSelectedKey.
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * ダイアログでのViewの作成
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_choice_dialog);
        listView = (ListView) findViewById(R.id.list_items);
        findViewById(R.id.tv_close).setOnClickListener(this);
        // The adapter gets the same list whose selected flags the click listener changes, so
        // notifyDataSetChanged redraws the new choice.
        ChoiceAdapter adapter = new ChoiceAdapter(getContext(), this.items);
        // Removes the divider lines entirely, leaving no gap between rows.
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ChoiceItemClickListener(this));
    }
}
