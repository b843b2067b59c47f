/*
 * Binds period records to list rows showing a start date, an end date and a cycle text, with a
 * check image in edit mode. Each bind attaches new click and long-click listeners that carry the
 * row position and forward to the shared listener field. highlightByDate marks one row and the
 * part to blink. The next getView for that position uses up the mark, so nothing blinks until the
 * list rebinds. Edit mode hides the cycle text, turns off date clicks and long clicks, and clears
 * the checked flags.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.model.PeriodRecord;

/**
 * 生理日一覧の表示に関わる動作クラス
 *
 */
public final class PeriodListAdapter extends BaseAdapter {

    /** イベントリスナ */
    ItemActionListener listener;

    /** レコードのリスト */
    private List<PeriodRecord> periods = null;

    /** 点滅表示させる行インデックス */
    private int highlightedIndex = -1;

    /** 点滅させる項目(日付や生理周期) */
    private int highlightType = -1;

    /** レイアウトインフレータ */
    private LayoutInflater inflater;

    /** 編集モードを表すフラグ */
    private boolean editMode;

    /** 点滅表示用アニメーション */
    private AlphaAnimation blinkAnimation;

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     * @param listener イベントリスナ
     * @param periods レコードのリスト
     */
    public PeriodListAdapter(final Context context, final ItemActionListener listener,
    		final List<PeriodRecord> periods) {
        this.listener = listener;
        this.periods = periods;
        this.inflater = LayoutInflater.from(context);
        // Fades from 10% to full opacity over 200 ms and repeats 3 more times, so one blink is
        // four fades lasting about 800 ms.
        this.blinkAnimation = new AlphaAnimation(0.1f, 1.0f);
        this.blinkAnimation.setDuration(200);
        this.blinkAnimation.setRepeatCount(3);
    }

    /**
     * 該当する日付セルを点滅表示させる
     *
     * @param date highlightさせる日付
     * @param type highlightさせる項目 1:行全体 2:開始日 3:終了日 それ以外:点滅なし
     * @return リスト上のhighlightしたレコードの絶対位置
     */
    public int highlightByDate(final Date date, final int type) {
        // Both marks are reset first, so a date that is not found clears any pending highlight and
        // returns -1.
        highlightedIndex = -1;
        highlightType = -1;

        for (int i = 0, length = periods.size(); i < length; i++) {
            // Only start dates are compared, using Date.equals, so they must match to the
            // millisecond. The first match wins.
            if (periods.get(i).startDate.equals(date)) {
                highlightedIndex = i;
                highlightType = type;
                break;
            }
        }
        return highlightedIndex;
    }

    /**
     * レコードのリストを返す
     *
     * @return レコードのリスト
     */
    public List<PeriodRecord> getPeriods() {
        return periods;
    }

    /**
     * レコードのリストをセットする
     *
     * @param lines レコードのリスト
     */
    public void setPeriods(final List<PeriodRecord> lines) {
        // Replacing the list does not notify observers by itself.
        this.periods = lines;
    }

    /**
     * 編集モードをセットする
     * <p>この切替時は必ずnotifyDataSetChangedが走る
     *
     * @param editMode 編集モードのときtrue
     */
    public void setEditMode(final boolean editMode) {
        this.editMode = editMode;
        // Switching the mode either way clears every record's checked flag, so no selection
        // survives the switch.
        for (final PeriodRecord period : periods) {
            period.checked = false;
        }
        notifyDataSetChanged();
    }

    /**
     * 編集モードを取得する
     *
     * @return 編集モードのときtrue
     */
    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public int getCount() {
        return periods.size();
    }

    @Override
    public Object getItem(final int position) {
        return periods.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        ImageTextViewHolder holder;
        View view = null;

        if (convertView == null) {
            holder = new ImageTextViewHolder();
            view = inflater.inflate(R.layout.period_list_items, null);
            holder.imageView = (ImageView) view.findViewById(R.id.chk_del);
            holder.primaryText = (TextView) view.findViewById(R.id.text_start_date);
            holder.secondaryText = (TextView) view.findViewById(R.id.text_end_date);
            holder.tertiaryText = (TextView) view.findViewById(R.id.text_cycle);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ImageTextViewHolder) view.getTag();
        }

        // 編集モードでない、もしくは(編集モードでかつ)未選択の行の画像を初期に変更
        if (editMode) {
            if (Boolean.valueOf(periods.get(position).checked)) {// 選択済
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setBackgroundResource(R.drawable.period_check);
            } else {// 未選択
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setBackgroundResource(R.drawable.period_box);
            }
        } else {
            holder.imageView.setVisibility(View.GONE);
            // Outside edit mode the box image is restored even though it is hidden, so a recycled
            // row never carries a stale check.
            holder.imageView.setBackgroundResource(R.drawable.period_box);
        }

        holder.primaryText.setText(periods.get(position).startDateText);
        holder.secondaryText.setText(periods.get(position).endDateText);
        holder.tertiaryText.setText(periods.get(position).cycleText);
        // 編集モード状態に従いテキスト表示をON/OFF
        if (editMode) {
            holder.tertiaryText.setVisibility(View.GONE);
        } else {
            holder.tertiaryText.setVisibility(View.VISIBLE);
        }

        // New listener objects are made on every bind, so a recycled view reports its current
        // position and not the one it was created for.
        holder.primaryText.setOnClickListener(new StartDateClickListener(this, position));

        holder.secondaryText.setOnClickListener(new EndDateClickListener(this, position));

        view.setOnLongClickListener(new RowLongClickListener(this, position));
        view.setLongClickable(!editMode);

        holder.primaryText.setOnLongClickListener(new StartDateLongClickListener(this, position));
        // These setters must come after the listener setters, because attaching a click or
        // long-click listener makes the view clickable or long-clickable again, which would undo
        // the edit-mode lock.
        holder.primaryText.setLongClickable(!editMode);
        holder.primaryText.setClickable(!editMode);

        holder.secondaryText.setOnLongClickListener(new EndDateLongClickListener(this, position));
        holder.secondaryText.setLongClickable(!editMode);
        holder.secondaryText.setClickable(!editMode);

        // highlight指定したアイテムがあれば該当する項目を点滅させる
        if (highlightedIndex == position) {
            // The mark is cleared before the animation starts, so the row blinks once and not on
            // every later rebind.
            highlightedIndex = -1;

            // Type 1 blinks the whole row, type 2 the start date and type 3 the end date. Any
            // other type blinks nothing.
            if (highlightType == 1) {
                view.startAnimation(blinkAnimation);
            } else if (highlightType == 2) {
                holder.primaryText.startAnimation(blinkAnimation);
            } else if (highlightType == 3) {
                holder.secondaryText.startAnimation(blinkAnimation);
            }
        }

        return view;
    }
}
