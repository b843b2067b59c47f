/*
 * Legend dialog explaining the icons of one screen, chosen by introType: 0 for the calendar icons,
 * 1 for the temperature graph and 2 for the weight graph. onCreate sets the two background layers
 * and the title, and makes that type's legend rows visible. getScreenName maps the same type to an
 * analytics screen name. A close button is the only handled control, and it dismisses the dialog.
 */
package jp.co.velmetia.android.lunalunakaigai.control.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.base.BaseDialog;

/**
 * アイコン説明表示ダイアログ
 *
 *
 */
public final class IconIntroductionDialog extends BaseDialog implements View.OnClickListener {

    /**
     * ダイアログ表示Actコンテキストリファレンス
     */
    private Context context;

    /**
     * アイコン説明の表示種別
     */
    private int introType;

    /**
     * コンストフラクタ
     *
     * @param context Actコンテキスト
     * @param introType アイコン説明の表示種別
     */
    public IconIntroductionDialog(Context context, int introType) {
        super(context);
        // Kept for string lookups in onCreate; getScreenName uses getContext() instead.
        this.context = context;
        // Fixed for the life of the dialog. Values other than 0, 1 and 2 are accepted without
        // error.
        this.introType = introType;
    }

    /**
     * Analyticsトラッキング処理の画面名称を取得する
     * @return Analyticsトラッキング処理の画面名称
     */
    @Override
    public String getScreenName() {
        // Stays null for any introType outside 0 to 2, so such a dialog reports a null screen
        // name.
        String screenName = null;
        switch (introType) {
            case 0:        // カレンダーップ画面の記録用アイコン
                screenName = this.getContext().getString(R.string.analytics_type_icon_intro_calendar);
                break;
            case 1:    // グラフポップ画面の体温表アイコン
                screenName = this.getContext().getString(R.string.analytics_type_icon_intro_temperature);
                break;
            case 2:    // グラフポップ画面の体重表アイコン
                screenName = this.getContext().getString(R.string.analytics_type_icon_intro_weight);
                break;
            default:
                break;
        }
        return screenName;
    }

    /* (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Close is the only handled view; any other id reaches default and is ignored.
        case R.id.tv_icon_introduction_close : // クローズボタンが押下された場合
            this.dismiss();
            break;
        default : break;
        }
    }

    /* (非 Javadoc)
     * @see jp.co.velmetia.android.lunalunakaigai.control.dialog.base.BaseDialog#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 親のoncreate
        super.onCreate(savedInstanceState);

        // ダイアログ表示UIを設定する
        this.setContentView(R.layout.icon_introduction);

        // クローズボタン
        this.findViewById(R.id.tv_icon_introduction_close).setOnClickListener(this);

        // The title view and the pink and white background layers are shared by all three types;
        // only their contents differ per case.
        TextView dialogTitle = (TextView)this.findViewById(R.id.tv_dialog_title);
        LinearLayout bgPink = (LinearLayout)this.findViewById(R.id.ll_bg_pink);
        LinearLayout bgWhite = (LinearLayout)this.findViewById(R.id.ll_bg_white);
        // Each case turns on only its own legend rows with VISIBLE. For an unknown type nothing is
        // changed here, so the layout stays as inflated.
        switch (introType) {
            case 0:   // カレンダーップ画面の記録用アイコン
                bgPink.setBackgroundResource(R.drawable.howtouse_icon_popup_bg1);
                bgWhite.setBackgroundResource(R.drawable.howtouse_icon_popup_bg2);
                dialogTitle.setText(context.getString(R.string.str_how_to_use_calendar_icon_introduction_title));
                // The calendar legend has nine rows, one per calendar mark.
                this.findViewById(R.id.ll_calendar_intro_menses_expect).setVisibility(View.VISIBLE);// 生理予定日
                this.findViewById(R.id.ll_calendar_intro_menses_actual).setVisibility(View.VISIBLE);// 生理開始日
                this.findViewById(R.id.ll_calendar_intro_ovulation_expect).setVisibility(View.VISIBLE);// 排卵日
                this.findViewById(R.id.ll_calendar_intro_sex).setVisibility(View.VISIBLE);// セックス日
                this.findViewById(R.id.ll_calendar_intro_pill).setVisibility(View.VISIBLE);// ピル服用日
                this.findViewById(R.id.ll_calendar_intro_sex_pill).setVisibility(View.VISIBLE);// 避妊なしセックス日
                this.findViewById(R.id.ll_calendar_intro_record).setVisibility(View.VISIBLE);// 記録日
                this.findViewById(R.id.ll_calendar_intro_pregnancy).setVisibility(View.VISIBLE);// 妊娠日
                this.findViewById(R.id.ll_calendar_intro_lose_weight).setVisibility(View.VISIBLE);// 体重が減った日
                break;
            case 1:   // グラフ画面の体温表アイコン
                bgPink.setBackgroundResource(R.drawable.bg_legend_bbt_pink);
                bgWhite.setBackgroundResource(R.drawable.bg_legend_bbt_white);
                // Types 1 and 2 share the same graph title string and differ only in backgrounds
                // and rows.
                dialogTitle.setText(context.getString(R.string.str_how_to_use_graph_icon_introduction_title));
                this.findViewById(R.id.ll_graph_temperature_intro_temperature).setVisibility(View.VISIBLE);// 体温
                this.findViewById(R.id.ll_graph_temperature_intro_today).setVisibility(View.VISIBLE);// 本日
                this.findViewById(R.id.ll_graph_temperature_intro_ovulation).setVisibility(View.VISIBLE);// 排卵日
                this.findViewById(R.id.ll_graph_temperature_intro_high_pregnancy).setVisibility(View.VISIBLE);// 高温期ｺﾒﾝﾄ
                break;
            case 2:    // グラフ画面の体重表アイコン
                bgPink.setBackgroundResource(R.drawable.bg_legend_w_pink);
                bgWhite.setBackgroundResource(R.drawable.bg_legend_w_white);
                dialogTitle.setText(context.getString(R.string.str_how_to_use_graph_icon_introduction_title));
                // The weight legend has four rows, including a weight-lost-day row that the
                // calendar legend also shows.
                this.findViewById(R.id.ll_graph_weight_intro_weight).setVisibility(View.VISIBLE);// 体重
                this.findViewById(R.id.ll_graph_weight_intro_bodyfat).setVisibility(View.VISIBLE);// 体脂肪
                this.findViewById(R.id.ll_graph_weight_intro_today).setVisibility(View.VISIBLE);// 本日
                this.findViewById(R.id.ll_graph_weight_intro_lose_weight).setVisibility(View.VISIBLE);// 体重が減った日
                break;
            default:
                break;
        }
    }
}
