/*
 * Lets the user choose the weight unit (kg or lb) and the temperature unit (°C or °F). onStart
 * reads both units from SettingsController, keeps them as the initial values and paints the on/off
 * icons. Row taps change only the icons and the in-memory fields. OK saves both units through
 * saveProfile, posts a StatusEvent for each unit that differs from its initial value, then
 * dismisses; cancel dismisses without saving. Android calls onCreate before onStart, so the icon
 * views onStart draws into already exist.
 */
package jp.co.velmetia.android.lunalunakaigai.control.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.EventBroadcaster;
import jp.co.velmetia.android.lunalunakaigai.control.StatusEvent;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.base.BaseDialog;
import jp.co.velmetia.android.lunalunakaigai.control.service.SettingsController;
import jp.co.velmetia.android.lunalunakaigai.util.AnalyticsTracker;
import jp.co.velmetia.android.lunalunakaigai.util.TemperatureUnit;
import jp.co.velmetia.android.lunalunakaigai.util.WeightUnit;

public final class UnitSettingDialog extends BaseDialog implements View.OnClickListener {
    /** イメージ 体重kg */
    private ImageView kgIcon;
    /** イメージ 体重lbs */
    private ImageView lbsIcon;
    /** イメージ 体温℃ */
    private ImageView celsiusIcon;
    /** イメージ 体温℉ */
    private ImageView fahrenheitIcon;
    /** 体重単位 */
    private WeightUnit weightUnit;
    /** 体温単位 */
    private TemperatureUnit temperatureUnit;
    /** 初期体重単位 */
    private WeightUnit initialWeightUnit;
    /** 初期体温単位 */
    private TemperatureUnit initialTemperatureUnit;

    /**
     * コンストラクタ
     * @param context リソースとモデル取得に使うコンテキスト
     */
    public UnitSettingDialog(final Context context) {
        super(context);
    }

    /**
     * スクリーン名を取得します.
     * @return スクリーン名
     */
    @Override
    public String getScreenName() {
        // This name also serves as the event category for the OK and Cancel analytics events
        // below.
        return getContext().getString(R.string.analytics_type_unit_setting);
    }

    /** クリック時の処理です. */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
        // 「体重」体重kg
        case R.id.liner_unit_setting_weight_kg:
            kgIcon.setBackgroundResource(R.drawable.edit01_bt_on);
            lbsIcon.setBackgroundResource(R.drawable.edit01_bt_off);
            // The choice stays in memory only; nothing is saved until OK.
            weightUnit = WeightUnit.kg;
            break;
        // 「体重」体重lbs
        case R.id.liner_unit_setting_weight_lbs:
            kgIcon.setBackgroundResource(R.drawable.edit01_bt_off);
            lbsIcon.setBackgroundResource(R.drawable.edit01_bt_on);
            weightUnit = WeightUnit.lb;
            break;
        // 「体温」体温℃
        case R.id.liner_unit_setting_temperature_c:
            celsiusIcon.setBackgroundResource(R.drawable.edit01_bt_on);
            fahrenheitIcon.setBackgroundResource(R.drawable.edit01_bt_off);
            temperatureUnit = TemperatureUnit.C;
            break;
        // 「体温」体温F
        case R.id.liner_unit_setting_temperature_f:
            celsiusIcon.setBackgroundResource(R.drawable.edit01_bt_off);
            fahrenheitIcon.setBackgroundResource(R.drawable.edit01_bt_on);
            temperatureUnit = TemperatureUnit.F;
            break;
        // 「OK」ボタン
        case R.id.tv_setting_ok:
            AnalyticsTracker.sendEvent(getScreenName(), getContext().getString(R.string.analytics_event_click),
                    getContext().getString(R.string.analytics_item_ok_btn));
            // Both units are saved on every OK, even when neither has changed.
            new SettingsController(getContext()).saveProfile(temperatureUnit, weightUnit);
            // 体温単位が変わった場合の通知
            if (!this.initialTemperatureUnit.toString().equals(this.temperatureUnit.toString())) {
                // 4 marks a temperature unit change and 2 below marks a weight unit change.
                EventBroadcaster.getInstance().postEvent(new StatusEvent(4));
            }
            // 体重単位が変わった場合の通知
            if (!this.initialWeightUnit.toString().equals(this.weightUnit.toString())) {
                EventBroadcaster.getInstance().postEvent(new StatusEvent(2));
            }
            dismiss();
            break;
        // 「キャンセル」ボタン
        case R.id.tv_setting_cancel:
            // Cancel drops unsaved taps; the next onStart reloads the saved units, so the dialog
            // reopens showing them.
            AnalyticsTracker.sendEvent(getScreenName(), getContext().getString(R.string.analytics_event_click),
                    getContext().getString(R.string.analytics_item_cancel_btn));
            dismiss();
            break;
        default:
            break;
        }
    }

    /** ダイアログのコンテンツを表示します */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unit_setting);
        this.kgIcon = (ImageView) findViewById(R.id.img_unit_setting_weight_kg);
        this.lbsIcon = (ImageView) findViewById(R.id.img_unit_setting_weight_lbs);
        this.celsiusIcon = (ImageView) findViewById(R.id.img_unit_setting_temperature_c);
        this.fahrenheitIcon = (ImageView) findViewById(R.id.img_unit_setting_temperature_f);
        findViewById(R.id.liner_unit_setting_weight_kg).setOnClickListener(this);
        findViewById(R.id.liner_unit_setting_weight_lbs).setOnClickListener(this);
        findViewById(R.id.liner_unit_setting_temperature_c).setOnClickListener(this);
        findViewById(R.id.liner_unit_setting_temperature_f).setOnClickListener(this);
        findViewById(R.id.tv_setting_ok).setOnClickListener(this);
        findViewById(R.id.tv_setting_cancel).setOnClickListener(this);
    }

    /** ダイアログ表示の準備をします.<br> */
    @Override
    protected void onStart() {
        super.onStart();
        SettingsController controller = new SettingsController(getContext());
        // Reading the units on every start means a reused dialog instance always opens with the
        // saved values, not with earlier unsaved taps.
        temperatureUnit = controller.getTemperatureUnit();
        weightUnit = controller.getWeightUnit();
        // These initial values are what OK compares against to decide which events to post.
        initialTemperatureUnit = temperatureUnit;
        initialWeightUnit = weightUnit;
        // 体温の単位を選択する画像
        if (TemperatureUnit.C.toString().equals(temperatureUnit.toString())) {
            this.celsiusIcon.setBackgroundResource(R.drawable.edit01_bt_on);
            this.fahrenheitIcon.setBackgroundResource(R.drawable.edit01_bt_off);
        } else {
            this.celsiusIcon.setBackgroundResource(R.drawable.edit01_bt_off);
            this.fahrenheitIcon.setBackgroundResource(R.drawable.edit01_bt_on);
        }
        // 体重の単位を選択する画像
        if (WeightUnit.kg.toString().equals(weightUnit.toString())) {
            this.kgIcon.setBackgroundResource(R.drawable.edit01_bt_on);
            this.lbsIcon.setBackgroundResource(R.drawable.edit01_bt_off);
        } else {
            this.kgIcon.setBackgroundResource(R.drawable.edit01_bt_off);
            this.lbsIcon.setBackgroundResource(R.drawable.edit01_bt_on);
        }
    }

}
