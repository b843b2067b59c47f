/*
 * Draws a 30-day chart of weight and body fat on top of GraphDrawer. initialize() reads the Graph
 * dto once, sets the date window, scroll width and layout, and prepares the line and range paints;
 * drawVerticalAxes() and drawData() then draw from that state. markDirty() clears the ready flag,
 * so the next initialize() reads the dto again, while the canvas is refreshed on every call.
 */
package jp.co.velmetia.android.lunalunakaigai.view.graph;

import android.graphics.Canvas;
import android.graphics.Paint;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.control.model.chart.Graph;

/**
 * 体重・体脂肪率グラフ描画システム<br>
 * <br>
 * 左の縦軸が体重、右の縦軸が体脂肪率。各軸はWeightGraphControllerが平均値を丸めた値(primaryAxisMax /
 * secondaryAxisMax)を中央の線に置き、目盛10本ごとに1刻み(primaryStep / secondaryStep)分の値を表示する。
 * 例: 60kg・刻み10なら40〜80kg、体脂肪率20%・刻み10なら0〜40%。
 */
public final class WeightGraphDrawer extends GraphDrawer {

    /** グラフデータ */
    private Graph graphData = null;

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
    final void initialize(final Canvas canvas, final float w, final float h) {
        this.canvas = canvas;
        // The canvas is stored before this early return because the draw methods use it even when
        // the rest of the setup is reused.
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
        // Shifting back 29 days keeps both ends in the window, giving 30 days in all; for example,
        // an end on the 30th gives a start on the 1st.
        startDate = DateUtil.shiftByDays(baseDate, -29);

        // 列と行はCycleGraphDrawerと同じ作りで、グラフは狭く、右に体脂肪率の目盛を置く
        layout(w, h, 0.8f, 0.9f, 0.92f);
        // 右へドラッグすると表示開始日まで戻れる
        view.setMaxScrollWidth(DateUtil.daysBetween(graphData.startDate, startDate) * dayWidth);

        // 3 体重の線, 4 体脂肪率の線, 17 期間 (他の番号はGraphDrawer.layoutが準備する)
        Paint p = paints[3] = new Paint(Paint.DITHER_FLAG);
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(3.0f);
        p.setColor(resources.getColor(R.color.graphWeightLineColor));

        p = paints[4] = new Paint(Paint.DITHER_FLAG);
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(3.0f);
        p.setColor(resources.getColor(R.color.graphBodyFatLineColor));

        p = paints[17] = new Paint();
        p.setAntiAlias(true);
        p.setColor(resources.getColor(R.color.graphEasySlimAreaColor));

        ready = true;
    }

    /**
     * グラフの縦軸描画(左: 体重、右: 体脂肪率)
     */
    @Override
    final void drawVerticalAxes() {
        // The last three column edges hold the body-fat scale: the third from last is the plot's
        // right edge, and the labels are centred between the last two.
        final float right = columnX[columnX.length - 3];
        final float rightLabelX = (columnX[columnX.length - 2] + columnX[columnX.length - 1]) / 2.0f;
        canvas.drawLine(right, rowY[2], right, rowY[rowY.length - 8], paints[6]);
        drawAlignedText(canvas, graphData.secondaryUnit, rightLabelX, rowY[3], 0, 0, paints[16]);
        // 右の目盛: 5本ごとに線、10本ごとに体脂肪率の値
        for (int i = 0; i < 41; i += 5) {
            float y = rowY[i + 4];
            if (i % 10 == 0) {
                // Labels go from top to bottom: i = 0 gives axisMax plus two steps and i = 40
                // gives axisMax minus two steps. With axisMax 20 and step 10, the labels read 40,
                // 30, 20, 10, 0; the int cast drops any fraction.
                float fat = graphData.secondaryStep / 10.0f * (20 - i) + graphData.secondaryAxisMax;
                drawAlignedText(canvas, String.valueOf((int) fat), rightLabelX, y, 0, 0, paints[0]);
            }
            canvas.drawLine(right, y, columnX[columnX.length - 2], y, paints[6]);
        }
        drawValueAxis(graphData.primaryUnit, graphData.primaryAxisMax, graphData.primaryStep);
    }

    /**
     * グラフのデータ描画<br>
     * 期間、本日の線、体重と体脂肪率の線を描画する
     */
    @Override
    final void drawData() {
        drawRanges(graphData.dateRanges);
        canvas.save();
        // Only the today line is clipped to the plot area; save and restore keep the clip from
        // affecting the ranges and series drawn outside it.
        canvas.clipRect(columnX[3], rowY[0], columnX[columnX.length - 3], rowY[rowY.length - 8]);
        drawTodayLine();
        canvas.restore();
        // Both series use the same drawSeries, and each is scaled by its own axis centre and step,
        // so two different units share one set of rows.
        drawSeries(graphData.primarySeries, graphData.primaryAxisMax, graphData.primaryStep, paints[3]);
        drawSeries(graphData.secondarySeries, graphData.secondaryAxisMax, graphData.secondaryStep, paints[4]);
    }
}
