/*
 * Shows today's cycle summary: next menses and ovulation dates, average period days and, when that
 * average lies in the calendar's accepted range, a pregnancy-possibility image plus five date
 * ranges from the current period. load reads everything from CycleStatusController and fills the
 * views. onCreate runs it once, and onResume runs it again only when the cached clock has moved to
 * another day. onWindowFocusChanged resizes the image after layout so its height follows the
 * measured width.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.BaseActivityWithAds;
import jp.co.velmetia.android.lunalunakaigai.control.model.CycleStatus;
import jp.co.velmetia.android.lunalunakaigai.control.service.CycleStatusController;
import jp.co.velmetia.android.lunalunakaigai.data.model.DateRecord;
import jp.co.velmetia.android.lunalunakaigai.data.model.DefaultCalendar;
import jp.co.velmetia.android.lunalunakaigai.data.model.base.CalendarData;
import jp.co.velmetia.android.lunalunakaigai.store.StoreHolder;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;

/**
 * 今日のお告げ画面
 */
public class TodaysOracleActivity extends BaseActivityWithAds{

    /** 画像の横と縦のサイズの比率 */
    private final float ASPECT_RATIO = 7f/3f;

    /** 妊娠可能性の画像</br>
     * 添え字[妊娠希望なら1][フェーズ]*/
    private int[][] oracleImage;
    /** アクティビティ最終表示日を保持 */
    private Date lastResumeDate = null;
    /** 生理周期データ格納先 */
    private CycleStatus cycleStatus;

    @Override
    public final String getScreenName()
    {
        return getString(R.string.analytics_type_todays_oracle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.todays_oracle);

        // Row 0 is used when the user is not of the pregnancy-hope type and row 1 when they are;
        // each row holds eight phase images indexed by cycleStatus.index.
        oracleImage = new int[][]{
                { 	// 妊娠希望以外
                    R.drawable.pregnancy_possible_01_01,
                    R.drawable.pregnancy_possible_01_02,
                    R.drawable.pregnancy_possible_01_03,
                    R.drawable.pregnancy_possible_01_04,
                    R.drawable.pregnancy_possible_01_05,
                    R.drawable.pregnancy_possible_01_06,
                    R.drawable.pregnancy_possible_01_07,
                    R.drawable.pregnancy_possible_01_08
                },{ // 妊娠希望
                    R.drawable.pregnancy_possible_02_01,
                    R.drawable.pregnancy_possible_02_02,
                    R.drawable.pregnancy_possible_02_03,
                    R.drawable.pregnancy_possible_02_04,
                    R.drawable.pregnancy_possible_02_05,
                    R.drawable.pregnancy_possible_02_06,
                    R.drawable.pregnancy_possible_02_07,
                    R.drawable.pregnancy_possible_02_08
                }
        };

        load();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // 描画後に画像を調整する。
        if(hasFocus) {
            // Runs on gaining focus because the width is only known after layout; the height is
            // width divided by 7/3, so 700 px wide gives 300 px high. The new LinearLayout params
            // replace any layout-file params on the image.
            ImageView iv = (ImageView) this.findViewById(R.id.iv_pregnancy_possible);
            int widthLength = iv.getWidth();
            iv.setLayoutParams(new LinearLayout.LayoutParams(widthLength, Float.valueOf(widthLength/ASPECT_RATIO).intValue()));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        Date now = StoreHolder.getInstance().cache.now();

        // The first resume follows onCreate's load, so it only records the date; later resumes
        // reload only when dayCount between the last resume and now is non-zero.
        if( lastResumeDate != null ){
            // 内部時計が更新されていれば再描画、そうでなければ前回の状態を維持
            if(DateUtil.dayCount(lastResumeDate, now) != 0) {
                load();
            }
        }

        lastResumeDate = now;
    }


    private void load() {
        CycleStatusController cycleController = new CycleStatusController(getApplicationContext());
        cycleStatus = cycleController.getCycleStatus();

        // ヘッダーセット
        this.setupActionBar(this.getString(R.string.str_page_title_todays_oracle));

        LinearLayout normalLayout = (LinearLayout) findViewById(R.id.ll_period_normal);
        LinearLayout abnormalLayout = (LinearLayout) findViewById(R.id.ll_period_abnormal);

        // 次の生理予定日
        if(cycleStatus.nextMensesDateText != null) {
            ((TextView) findViewById(R.id.tv_next_menses_date)).setText(cycleStatus.nextMensesDateText);
            ((TextView) findViewById(R.id.tv_next_menses_day)).setText(cycleStatus.nextMensesWeekdayText);
        }
        // 次の排卵日
        if(cycleStatus.nextOvulationDateText != null) {
            ((TextView) findViewById(R.id.tv_next_ovulation_date)).setText(cycleStatus.nextOvulationDateText);
            ((TextView) findViewById(R.id.tv_next_ovulation_day)).setText(cycleStatus.nextOvulationWeekdayText);
        }
        // 平均生理期間
        ((TextView) findViewById(R.id.tv_avg_period_days)).setText(String.valueOf(cycleStatus.avgPeriodDays));

        // 平均生理期間が範囲内の場合のみ表示する
        CalendarData calendar = new DefaultCalendar();
        // The bounds are inclusive at both ends and come from DefaultCalendar; outside them the
        // normal layout is hidden and the abnormal one shown, and no image or stage text is
        // updated.
        if(cycleStatus.avgPeriodDays <= calendar.getMaxCycleDays() && cycleStatus.avgPeriodDays >= calendar.getMinNormalCycleDays()){
        	normalLayout.setVisibility(LinearLayout.VISIBLE);
        	abnormalLayout.setVisibility(LinearLayout.GONE);

            // 妊娠可能性の画像セット
            // インデックスが-1の場合は最後の画像を設定する
            int pidx = cycleStatus.index;

            boolean hopePH = cycleController.isPregnantHopeType();
            // Index -1 maps to the last image; both rows have eight entries, so it becomes 7
            // whichever row is used.
            int phx = (pidx == -1) ? (hopePH ? oracleImage[0].length-1 : oracleImage[1].length-1) : pidx;

            ImageView iv = (ImageView) this.findViewById(R.id.iv_pregnancy_possible);

            iv.setImageResource(oracleImage[hopePH?1:0][phx]);

            DateRecord p = cycleController.getCurrentPeriod();
            // Each stage text is the about label plus two MM/dd dates of the current period: days
            // 5 to 10 high, 11 to 12 slightly high, 3 to 4 and 13 to 16 middle, 1 to 2 low;
            // without a current period the texts keep their earlier content.
            if(p!= null) {
                ((TextView) findViewById(R.id.tv_stage_content_high))
                        .setText(getString(R.string.str_todays_oracle_about)
                                 + DateUtil.formatWithPattern(p.day5, " MM/dd ") + getString(R.string.str_wavy_line)
                                 + DateUtil.formatWithPattern(p.day10, " MM/dd "));
                ((TextView) findViewById(R.id.tv_stage_content_slightly_high))
                        .setText(getString(R.string.str_todays_oracle_about)
                                 + DateUtil.formatWithPattern(p.day11, " MM/dd ") + getString(R.string.str_wavy_line)
                                 + DateUtil.formatWithPattern(p.day12, " MM/dd "));
                ((TextView) findViewById(R.id.tv_stage_content_middle2))
                        .setText(getString(R.string.str_todays_oracle_about)
                                 + DateUtil.formatWithPattern(p.day3, " MM/dd ") + getString(R.string.str_wavy_line)
                                 + DateUtil.formatWithPattern(p.day4, " MM/dd "));
                ((TextView) findViewById(R.id.tv_stage_content_middle1))
                        .setText(getString(R.string.str_todays_oracle_about)
                                 + DateUtil.formatWithPattern(p.day13, " MM/dd ") + getString(R.string.str_wavy_line)
                                 + DateUtil.formatWithPattern(p.day16, " MM/dd "));
                ((TextView) findViewById(R.id.tv_stage_content_low))
                        .setText(getString(R.string.str_todays_oracle_about)
                                 + DateUtil.formatWithPattern(p.day1, " MM/dd ") + getString(R.string.str_wavy_line)
                                 + DateUtil.formatWithPattern(p.day2, " MM/dd "));
            }
        }else{
        	normalLayout.setVisibility(LinearLayout.GONE);
        	abnormalLayout.setVisibility(LinearLayout.VISIBLE);
        }
    }

}
