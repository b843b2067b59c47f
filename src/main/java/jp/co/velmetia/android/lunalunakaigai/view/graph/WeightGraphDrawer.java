package jp.co.velmetia.android.lunalunakaigai.view.graph;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.store.StoreHolder;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.control.model.chart.DataPoint;
import jp.co.velmetia.android.lunalunakaigai.control.model.chart.DateRange;
import jp.co.velmetia.android.lunalunakaigai.control.model.chart.Graph;

/**
 * 体重・体脂肪率グラフ描画システム<br>
 * <br>
 * 左の縦軸が体重、右の縦軸が体脂肪率。各軸はGraphController2が平均値を丸めた値(primaryAxisMax /
 * secondaryAxisMax)を中央の線に置き、目盛10本ごとに1刻み(primaryStep / secondaryStep)分の値を表示する。
 * 例: 60kg・刻み10なら40〜80kg、体脂肪率20%・刻み10なら0〜40%。
 */
public final class WeightGraphDrawer extends GraphDrawer {

    /** グラフデータ */
    private Graph graphData = null;

    /** グラフを描画する開始日 */
    private Date startDate = null;

    /** 基準日(本日) */
    private Date baseDate = null;

    /** 描画Canvas */
    private Canvas canvas = null;

    /** 日幅 */
    private float dayWidth = 0;

    /** 高さ幅 */
    private float rowHeight = 0;

    /** グラフX配列 */
    private float[] columnX = null;

    /** グラフY配列 */
    private float[] rowY = null;

    /** 描画ツールの配列 */
    private Paint[] paints = null;

    /** 準備完了フラグ */
    private boolean ready = false;

    /**
     * コンストラクタ
     *
     * @param view
     *            グラフView
     */
    public WeightGraphDrawer(final CustomGraphView view) {
        super(view);
    }

    /**
     * 次の描画でdtoを読み直す。
     */
    @Override
    public final void markDirty() {
        ready = false;
    }

    @Override
    final void onScroll(final float offsetX, final float offsetY) {
        if (ready) {
            float x = (-offsetX / dayWidth);
            int ix = Math.round(x);
            if (x < 0) {
                ix = -Math.round(-x);
            }
            startDate = DateUtil.shiftByDays(baseDate, ix - 29);
        }
    }

    @Override
    final void initialize(final Canvas canvas, final float w, final float h) {
        this.canvas = canvas;
        if (ready) {
            return;
        }
        if (dto == null || resources == null) {
            throw new IllegalArgumentException("Graph dto or resource is not setted!");
        }
        if (!(dto instanceof Graph)) {
            throw new IllegalArgumentException("Graph dto is a incorrect type!");
        }
        graphData = (Graph) dto;

        baseDate = graphData.endDate;
        startDate = DateUtil.shiftByDays(baseDate, -29);

        // 列: 0 左端, 1 体重目盛の開始, 2 短い目盛の開始, 3 グラフ左端, 4..33 日付, グラフ右端, 体脂肪率目盛の終端, 右端
        columnX = new float[4 + 30 + 3];
        columnX[0] = 0.0f;
        columnX[1] = w * 0.08f;
        columnX[2] = w * 0.09f;
        columnX[3] = w * 0.1f;
        dayWidth = w * 0.8f / 31;
        // 右へドラッグすると表示開始日まで戻れる
        view.setMaxScrollWidth(DateUtil.daysBetween(graphData.startDate, startDate) * dayWidth);
        for (int i = 0; i < 30; ++i) {
            columnX[i + 4] = columnX[3] + dayWidth * (i + 1);
        }
        columnX[columnX.length - 3] = w * 0.9f;
        columnX[columnX.length - 2] = w * 0.92f;
        columnX[columnX.length - 1] = w;

        // 行: 4..44 が41本の目盛線、その下が日付軸
        rowY = new float[5 + 40 + 8];
        rowY[0] = 0.0f;
        rowY[2] = h * 0.06f;
        rowY[3] = h * 0.085f;
        rowHeight = h * 0.8f / 46.0f;
        rowY[4] = rowY[2] + rowHeight * 5;
        for (int i = 0; i < 40; ++i) {
            rowY[4 + 1 + i] = rowY[4] + rowHeight * (i + 1);
        }
        rowY[rowY.length - 8] = h * 0.860f;
        rowY[rowY.length - 7] = h * 0.875f;
        rowY[rowY.length - 6] = h * 0.8900f;
        rowY[rowY.length - 5] = h * 0.875f;
        rowY[rowY.length - 4] = h * 0.940f;
        rowY[rowY.length - 3] = h * 0.945f;
        rowY[rowY.length - 2] = h * 0.985f;
        rowY[rowY.length - 1] = h;

        // 0 目盛の値, 1 日, 2 年月, 3 体重の線, 4 体脂肪率の線, 6 7 軸目盛, 8..10 目盛線, 11 画像, 15 本日, 16 単位, 17 期間, 18 月の帯
        paints = new Paint[19];
        Paint p = paints[0] = new Paint();
        p.setAntiAlias(true);
        p.setColor(resources.getColor(R.color.defaultTextColor));
        p.setTextSize(columnX[1] * 0.60f);

        p = paints[2] = new Paint();
        p.setAntiAlias(true);
        p.setStrokeWidth(0.2f);
        p.setColor(resources.getColor(R.color.defaultTextColor));
        p.setTextSize((rowY[rowY.length - 2] - rowY[rowY.length - 3]) * 0.8f);

        p = paints[1] = new Paint();
        p.setAntiAlias(true);
        p.setColor(resources.getColor(R.color.defaultTextColor));
        p.setTextSize((paints[2].getTextSize() + paints[0].getTextSize()) / 2.0f);

        p = paints[3] = new Paint(Paint.DITHER_FLAG);
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(3.0f);
        p.setColor(resources.getColor(R.color.graphWeightLineColor));

        p = paints[4] = new Paint(Paint.DITHER_FLAG);
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(3.0f);
        p.setColor(resources.getColor(R.color.graphBodyFatLineColor));

        p = paints[6] = new Paint();
        p.setAntiAlias(true);
        p.setStrokeWidth(1.2f);
        p.setColor(resources.getColor(R.color.graphMarkLineColor));

        p = paints[7] = new Paint();
        p.setAntiAlias(true);
        p.setStrokeWidth(0.8f);
        p.setColor(resources.getColor(R.color.graphMarkLineColor));

        p = paints[8] = new Paint();
        p.setAntiAlias(true);
        p.setStrokeWidth(1.0f);
        p.setPathEffect(new DashPathEffect(new float[] { 1, dayWidth - 1 }, 0.5f));
        p.setColor(resources.getColor(R.color.graphHosStrongLine));

        p = paints[9] = new Paint();
        p.setAntiAlias(true);
        p.setStrokeWidth(1.2f);
        p.setColor(resources.getColor(R.color.graphHosStrongLine));

        p = paints[10] = new Paint();
        p.setAntiAlias(true);
        p.setStrokeWidth(0.8f);
        p.setColor(resources.getColor(R.color.graphHosWeakLine));

        p = paints[11] = new Paint();
        p.setAntiAlias(true);

        p = paints[15] = new Paint();
        p.setAntiAlias(true);
        p.setStrokeWidth(3.0f);
        p.setColor(resources.getColor(R.color.graphTodayColor));

        p = paints[16] = new Paint();
        p.setAntiAlias(true);
        p.setColor(resources.getColor(R.color.defaultTextColor));
        p.setTextSize(columnX[1] * 0.40f);

        p = paints[17] = new Paint();
        p.setAntiAlias(true);
        p.setColor(resources.getColor(R.color.calendarEasySlimDateColor));

        p = paints[18] = new Paint();
        p.setAntiAlias(true);
        ready = true;
    }

    /**
     * グラフの日付軸描画(CycleGraphDrawerと同じ月の帯と日付の目盛)
     */
    @Override
    final void drawDateAxis() {
        final int darkScale = resources.getColor(R.color.graphDarkDateBackground);
        final int lightScale = resources.getColor(R.color.graphLightDateBackground);

        canvas.drawLine(columnX[3], rowY[rowY.length - 8], columnX[columnX.length - 3], rowY[rowY.length - 8],
                        paints[6]);

        float pleft = columnX[2];
        float pright = columnX[columnX.length - 2];
        final float dateMarginWidth = paints[2].measureText(DateUtil.formatWithPattern(baseDate, "yyyy.MM"));

        for (int i = 0; i < 32; ++i) {
            Date date = DateUtil.shiftByDays(startDate, i);
            if (date.getDate() == 1 || i == 31) {
                int dlc = darkScale;
                int llc = lightScale;
                if (date.getMonth() % 2 == 0) {
                    dlc = lightScale;
                    llc = darkScale;
                }
                if (date.getDate() == 1) {
                    paints[18].setColor(llc);
                    final float cx = columnX[i + 4];
                    canvas.drawRect(pleft, rowY[rowY.length - 5], cx, rowY[rowY.length - 4], paints[18]);
                    if (i != 0 && cx - pleft > dateMarginWidth) {
                        String ds = DateUtil.formatWithPattern(DateUtil.shiftByDays(startDate, i - 1), "yyyy.MM");
                        drawAlignedText(canvas, ds, (pleft + cx) / 2.0f, (rowY[rowY.length - 3] + rowY[rowY.length - 2]) / 2.0f, 0, 0,
                                        paints[2]);
                    }
                    pleft = cx;
                }
                if (i == 31) {
                    paints[18].setColor(dlc);
                    canvas.drawRect(pleft, rowY[rowY.length - 5], pright, rowY[rowY.length - 4], paints[18]);
                    if (date.getDate() != 1 && pright - pleft > dateMarginWidth) {
                        String ds = DateUtil.formatWithPattern(date, "yyyy.MM");
                        drawAlignedText(canvas, ds, (pleft + pright) / 2.0f, (rowY[rowY.length - 3] + rowY[rowY.length - 2]) / 2.0f, 0, 0,
                                        paints[2]);
                    }
                }
            }
        }

        for (int i = 0; i < 31; ++i) {
            Date date = DateUtil.shiftByDays(startDate, i);
            if (DateUtil.dayCount(date, baseDate) == 0) {
                Bitmap b = BitmapFactory.decodeResource(resources, R.drawable.weight_graph_point);
                Matrix m = new Matrix();
                float w = b.getWidth();
                float h = b.getHeight();
                m.setScale(1, (rowY[rowY.length - 7] - rowY[rowY.length - 8]) / h);
                m.postTranslate(columnX[i + 4] - w / 2.0f, rowY[rowY.length - 5]);
                canvas.drawBitmap(b, m, paints[11]);
            }
            int date2 = date.getDate();
            if (date2 % 5 == 0) {
                canvas.drawLine(columnX[i + 4], rowY[rowY.length - 8], columnX[i + 4], rowY[rowY.length - 6], paints[6]);
                drawAlignedText(canvas, String.valueOf(date2), columnX[i + 4],
                                (rowY[rowY.length - 5] + rowY[rowY.length - 4]) / 2.0f, 0, 0, paints[1]);
            }
            else {
                canvas.drawLine(columnX[i + 4], rowY[rowY.length - 8], columnX[i + 4], rowY[rowY.length - 7], paints[7]);
            }
        }
    }

    /**
     * グラフの縦軸描画(左: 体重、右: 体脂肪率)
     */
    @Override
    final void drawTemperatureAxis() {
        final float left = columnX[3];
        final float right = columnX[columnX.length - 3];
        canvas.drawLine(left, rowY[2], left, rowY[rowY.length - 8], paints[6]);
        canvas.drawLine(right, rowY[2], right, rowY[rowY.length - 8], paints[6]);

        final float rightLabelX = (columnX[columnX.length - 2] + columnX[columnX.length - 1]) / 2.0f;
        drawAlignedText(canvas, graphData.primaryUnit, columnX[1] / 2.0f, rowY[3], 0, 0, paints[16]);
        drawAlignedText(canvas, graphData.secondaryUnit, rightLabelX, rowY[3], 0, 0, paints[16]);
        for (int i = 0; i < 41; ++i) {
            float y = rowY[i + 4];
            if (i % 10 == 0) {
                float weight = graphData.primaryStep / 10.0f * (20 - i) + graphData.primaryAxisMax;
                float fat = graphData.secondaryStep / 10.0f * (20 - i) + graphData.secondaryAxisMax;
                drawAlignedText(canvas, String.valueOf((int) weight), columnX[1] / 2.0f, y, 0, 0, paints[0]);
                drawAlignedText(canvas, String.valueOf((int) fat), rightLabelX, y, 0, 0, paints[0]);
                canvas.drawLine(columnX[1], y, left, y, paints[6]);
                canvas.drawLine(right, y, columnX[columnX.length - 2], y, paints[6]);
                canvas.drawLine(left, y, right, y, paints[9]);
            }
            else if (i % 5 == 0) {
                canvas.drawLine(columnX[1], y, left, y, paints[6]);
                canvas.drawLine(right, y, columnX[columnX.length - 2], y, paints[6]);
                canvas.drawLine(left, y, right, y, paints[10]);
            }
            else {
                canvas.drawLine(columnX[2], y, left, y, paints[7]);
                canvas.drawLine(left, y, right, y, paints[8]);
            }
        }
    }

    /**
     * グラフのデータ描画<br>
     * 期間、本日の線、体重と体脂肪率の線を描画する
     */
    @Override
    final void drawData() {
        if (null != graphData.dateRanges) {
            for (final DateRange dr : graphData.dateRanges) {
                if (dr.start == null || dr.end == null) {
                    continue;
                }
                final int ix = DateUtil.daysBetween(startDate, dr.end);
                final int sx = DateUtil.daysBetween(startDate, dr.start);
                if (ix < 0) {
                    continue;
                }
                if (sx > 30) {
                    break;
                }
                final int sxv = sx < -1 ? -1 : sx;
                final int exv = ix > 30 ? 30 : ix;
                canvas.drawRect(columnX[sxv + 4], rowY[2], columnX[exv + 4], rowY[rowY.length - 8], paints[17]);
            }
        }

        canvas.save();
        canvas.clipRect(columnX[3], rowY[0], columnX[columnX.length - 3], rowY[rowY.length - 8]);
        final int cx = DateUtil.daysBetween(startDate, StoreHolder.getInstance().cache.now());
        final float ns_ = columnX[4] + cx * dayWidth;
        canvas.drawLine(ns_, rowY[2], ns_, rowY[rowY.length - 8], paints[15]);
        canvas.restore();

        canvas.save();
        canvas.clipRect(columnX[3], rowY[2], columnX[columnX.length - 3], rowY[rowY.length - 8]);
        drawSeries(graphData.primarySeries, graphData.primaryAxisMax, graphData.primaryStep, paints[3]);
        drawSeries(graphData.secondarySeries, graphData.secondaryAxisMax, graphData.secondaryStep, paints[4]);
        canvas.restore();
    }

    /**
     * 日付順のデータ点を線で描画する。日付が連続しない箇所で線を分け、1点だけの箇所は点で描く。
     *
     * @param l2 データ点
     * @param center 縦軸中央の値
     * @param step 目盛10本分の値
     * @param paint 線の描画ツール
     */
    private void drawSeries(final List<DataPoint> l2, final float center, final float step, final Paint paint) {
        if (l2 == null) {
            return;
        }
        int size = l2.size();
        int fi = -1;
        int li = -1;
        for (int i = 0; i < size; ++i) {
            int index = DateUtil.daysBetween(startDate, l2.get(i).date);
            if (-1 == fi && index >= 0) {
                fi = i;
            }
            if (index > 30) {
                break;
            }
            li = i;
        }
        if (-1 == fi || -1 == li) {
            return;
        }
        // 前後2点まで含めて、線が画面外から入るようにする
        fi = fi - 2 < 0 ? 0 : fi - 2;
        li = li + 2 > size - 1 ? size - 1 : li + 2;

        List<float[]> dp = new ArrayList<float[]>();
        for (int i = fi; i <= li; ++i) {
            DataPoint dataPoint = l2.get(i);
            int dayDiff = 1;
            if (i != fi) {
                dayDiff = DateUtil.daysBetween(l2.get(i - 1).date, dataPoint.date);
            }
            float[] point = new float[2];
            point[0] = columnX[4] + DateUtil.daysBetween(startDate, dataPoint.date) * dayWidth;
            point[1] = rowY[4] + rowHeight * (20 + (center - dataPoint.value) * 10.0f / step);
            if (dayDiff != 1) {
                drawRun(dp, paint);
                dp.clear();
            }
            dp.add(point);
        }
        drawRun(dp, paint);
    }

    /**
     * 連続する点を描画する。1点だけなら線幅の点を描く。
     */
    private void drawRun(final List<float[]> dp, final Paint paint) {
        if (dp.size() == 1) {
            float[] p = dp.get(0);
            canvas.drawCircle(p[0], p[1], paint.getStrokeWidth() / 2, paint);
        }
        else {
            drawSmoothLine(canvas, dp, paint);
        }
    }
}
