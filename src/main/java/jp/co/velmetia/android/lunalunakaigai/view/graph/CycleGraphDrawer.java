/*
 * Draws a Chart dto on the shared 31-day grid: range bands, a today line, vertical lines for day
 * marks of type 2, and a smoothed line through the data points. The view calls initialize on every
 * frame. The first call checks the dto, lays out the grid, sets the scroll limits and creates this
 * chart's paints. Later calls return at once unless markDirty ran after setup, and in that case
 * only the dates and the horizontal offset are refreshed.
 */
package jp.co.velmetia.android.lunalunakaigai.view.graph;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Date;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.control.model.chart.Chart;
import jp.co.velmetia.android.lunalunakaigai.control.model.chart.DayMark;

/**
 * 
 * グラフ描画システム<br>
 * <br>
 * Viewオブジェクトの内容を描く
 * 
 * 
 */
public final class CycleGraphDrawer extends GraphDrawer {

    /** グラフデータ */
    private Chart graphData = null;
    
    /** データのダーティーフラグ */
    private boolean dirty = false;
    
    /** スクロール可能な日数 */
    private int cycleDayCount = 0;
    
    /**
     * コンストラクタ<br>
     * CycleGraphDrawerの初期化
     * 
     * 
     * @param view
     *            グラフView
     */
    public CycleGraphDrawer(final CustomGraphView view) {
        super(view);
    }

    /**
     * ダーティーフラグの設定<br>
     * <br>
     * 次の描画でdtoを読み直す。
     */
    @Override
    public final void markDirty() {
        // After the first setup, the next initialize re-reads the dto and shifts the horizontal
        // offset by the change of base date. It then returns without rebuilding the layout or
        // paints. Before it, the first setup reads the dto anyway.
        dirty = ready;
    }

    /**
     * 
     * ペイントブラシ、ペンなどの描画ツールの準備<br>
     * 
     * @param canvas
     *            描画Canvas（Frontend）
     * @param w
     *            View幅
     * @param h
     *            Viewの高さ
     */
    @Override
    final void initialize(final Canvas canvas, final float w, final float h) {
        // This is the common per-frame path once setup is done.
        if (ready && !dirty) {
            return;
        }
        // The dto and resources checks run only on the first setup; the dirty path goes straight
        // to re-reading the dto.
        if (!dirty) {
            if (dto == null || resources == null) {
                throw new IllegalArgumentException("Graph dto or resource is not setted!");
            }
            if (!(dto instanceof Chart)) {
                throw new IllegalArgumentException("Graph dto is a incorrect type!");
            }
        }

        graphData = (Chart) dto;
        
        if( dirty) {
            // 基準日が変わった分だけ横スクロール位置をずらす
            final int ix = DateUtil.daysBetween(graphData.baseDate, baseDate);
            if( 0 != ix) {
                view.setOffsetX(view.getOffsetX() - ix * dayWidth);
            }
        }
        baseDate = graphData.baseDate;
        // At offset 0 the window's 31 days end one day after the base date, which falls at day
        // index 29.
        startDate = DateUtil.shiftByDays(baseDate, -29);
        // This becomes the largest horizontal offset, in days. Scrolling by that much moves
        // startDate back by cycleDayCount days, to graphData.firstDate; the minimum stays 0, so
        // the window cannot move later than the base date allows.
        cycleDayCount = DateUtil.daysBetween(graphData.firstDate, startDate);
        
        if( dirty) {
            dirty = false;
            return;
        }
        
        this.canvas = canvas;

        // The 31 days take 85% of the width, the plot's right edge sits at 95% and the right-hand
        // scale column at 97%.
        layout(w, h, 0.85f, 0.95f, 0.97f);
        view.setMaxScrollWidth(cycleDayCount * dayWidth);
        // Vertical limits are in pixels, at ten rows per value unit, with a margin of two units.
        view.setMaxScrollHeight((graphData.maxValue - graphData.baseValue - 2) * rowHeight * 10);
        view.setMinScrollHeight((graphData.minValue - graphData.baseValue + 2) * rowHeight * 10);

        Paint p;
        // Paint 3 draws the data line, paint 14 the day-mark lines and paint 17 the range bands.
        p = paints[3] = new Paint(Paint.DITHER_FLAG);
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(3.0f);
        p.setColor(resources.getColor(R.color.graphTemperatureLineColor));

        p = paints[13] = new Paint();
        p.setAntiAlias(true);
        p.setColor(0xffff0000);

        p = paints[14] = new Paint();
        p.setAntiAlias(true);
        p.setStrokeWidth(3.0f);
        p.setColor(resources.getColor(R.color.ovulationColor));

        p = paints[17] = new Paint();
        p.setAntiAlias(true);
        p.setColor(resources.getColor(R.color.graphEasyPregnancyAreaColor));

        ready = true;
    }
    
    /**
     * 
     * グラフの縦軸描画<br>
     * 
     */
    @Override
    final void drawVerticalAxes() {
        // baseValue becomes the value on the middle scale row when there is no vertical scroll.
        drawValueAxis(graphData.unit, graphData.baseValue, graphData.scaleStep);
    }
    
    /**
     * グラフのデータ描画<br>
     * データ点と線を描画する
     * 
     * 
     */
    @Override
    final void drawData() {
        // The bands are drawn first so that the marks and the line paint over them.
        drawRanges(graphData.fertileRanges);
        canvas.save();
        canvas.clipRect(columnX[3], rowY[0], columnX[columnX.length - 2], rowY[rowY.length - 8]);

        drawTodayLine();

        List<DayMark> l = graphData.dayMarks;
        if (l != null && l.size() > 0) {
            int size = l.size();
            for (int i = 0; i < size; ++i) {
                DayMark dcm = l.get(i);
                Date date = dcm.date;
                // This loop assumes dayMarks are in date order: marks before the window are
                // skipped, and the first mark past day index 30 ends the loop.
                int index = DateUtil.daysBetween(startDate, date);
                if (index < 0) {
                    continue;
                }
                if (index > 30) {
                    break;
                }
                float x = columnX[4] + index * dayWidth;
                if (dcm.type == 2) {
                    canvas.drawLine(x, rowY[2], x, rowY[rowY.length - 8], paints[14]);
                }
            }
        }

        canvas.restore();

        // The series is drawn after the clip is restored because drawSeries sets its own clip,
        // which reaches the graph's right edge.
        drawSeries(graphData.dataPoints, graphData.baseValue, graphData.scaleStep, paints[3]);
    }
}
