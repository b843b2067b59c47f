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
import jp.co.velmetia.android.lunalunakaigai.control.model.chart.Chart;
import jp.co.velmetia.android.lunalunakaigai.control.model.chart.DataPoint;
import jp.co.velmetia.android.lunalunakaigai.control.model.chart.DayCount;
import jp.co.velmetia.android.lunalunakaigai.control.model.chart.DateRange;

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
    
    /** グラフを描画する開始日 */
    private Date startDate = null;
    
    /** 縦軸の開始点 */
    private int scrollIndexY = 0;
    
    /** 基準日 */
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
        // The next initialize re-reads the dto and shifts the horizontal offset by the change of
        // base date. It then returns without rebuilding the layout or paints.
        dirty = true;
    }

    /**
     * スクロール関数<br>
     * 
     * 
     * @param offsetX
     *            横スクロール量
     * @param offsetY
     *            縦スクロール量
     */
    @Override
    final void onScroll(final float offsetX, final float offsetY) {
        // Before the first initialize, dayWidth and rowHeight are 0, so nothing is computed until
        // ready.
        if (ready) {
            float x = (-offsetX / dayWidth);
            // Rounding is mirrored around zero: x = -2.5 gives -3, where Math.round alone would
            // give -2.
            int ix = Math.round(x);
            if (x < 0) {
                ix = -Math.round(-x);
            }
            // At offset 0 the window starts 29 days before the base date. Dragging right (positive
            // offsetX) moves it to earlier dates: dayWidth 30 and offsetX 90 give ix -3, so the
            // window starts 32 days before the base date.
            startDate = DateUtil.shiftByDays(baseDate, ix - 29);
            // One vertical step is one grid row.
            scrollIndexY = Math.round(offsetY / rowHeight);
        }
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
        // After the first full setup, only a dirty dto reruns this.
        if (ready && !dirty) {
            return;
        }
        // The dto checks run only on the first setup; a dirty reload casts directly.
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
        startDate = DateUtil.shiftByDays(baseDate, -29);
        Date mc = graphData.firstDate;
        // Days before the window that can be scrolled back to; this becomes the horizontal scroll
        // limit.
        cycleDayCount = DateUtil.daysBetween(mc, startDate);
        
        // A dirty reload keeps the canvas, columns, rows, paints and scroll limits from the first
        // setup.
        if( dirty) {
            dirty = false;
            return;
        }
        
        this.canvas = canvas;

        // Columns: 0 is the left edge, 1 ends the value labels at 8%, 2 sits at 9%, 3 is the
        // plot's left edge at 10%, 4..33 are day lines, then 95%, 97% and the right edge. With w
        // 1080, dayWidth is about 29.6 and column 33 sits near 996.
        columnX = new float[4 + 30 + 3];
        columnX[0] = 0.0f;
        columnX[1] = w * 0.08f;
        columnX[2] = w * 0.09f;
        columnX[3] = w * 0.1f;
        dayWidth = w * 0.85f / 31;
        // Dragging right can go back cycleDayCount days; the lower limit is left unchanged.
        view.setMaxScrollWidth(cycleDayCount * dayWidth);
        for (int i = 0; i < 30; ++i) {
            columnX[i + 4] = columnX[3] + dayWidth * (i + 1);
        }
        columnX[columnX.length - 3] = w * 0.95f;
        columnX[columnX.length - 2] = w * 0.97f;
        columnX[columnX.length - 1] = w;

        // Rows 4..44 are the 41 grid lines, below a 5-row band under rowY[2]. With h 1000,
        // rowHeight is about 17.4, row 4 is about 147 and row 44 about 843, above the date axis at
        // 860.
        rowY = new float[5 + 40 + 8];
        rowY[0] = 0.0f;
        rowY[2] = h * 0.06f;
        rowY[3] = h * 0.085f;
        rowHeight = h * 0.8f / 46.0f;
        // Limits are in pixels, at 10 rows per unit of value with a 2-unit margin: maxValue 39 and
        // baseValue 36 allow 10 rows, about 174 px at h 1000.
        view.setMaxScrollHeight((graphData.maxValue - graphData.baseValue - 2) * rowHeight * 10);
        view.setMinScrollHeight((graphData.minValue - graphData.baseValue + 2) * rowHeight * 10);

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

        paints = new Paint[19];
        // Paint slots by index: 0 value labels, 1 day numbers, 2 month labels, 3 data line, 6 and
        // 7 axis ticks, 8 to 10 grid lines, 11 bitmaps, 14 ovulation marks, 15 today, 16 unit, 17
        // fertile area, 18 month bands.
        Paint p = paints[0] = new Paint();
        p.setAntiAlias(true);
        p.setColor(resources.getColor(R.color.defaultTextColor));
        p.setTextSize(columnX[1] * 0.60f);

        p = paints[1] = new Paint();
        p.setAntiAlias(true);
        p.setColor(resources.getColor(R.color.defaultTextColor));

        p = paints[2] = new Paint();
        p.setAntiAlias(true);
        p.setStrokeWidth(0.2f);
        p.setColor(resources.getColor(R.color.defaultTextColor));
        p.setTextSize((rowY[rowY.length - 2] - rowY[rowY.length - 3]) * 0.8f);
        
        // Sized only now because it averages slots 0 and 2.
        p = paints[1];
        p.setTextSize((paints[2].getTextSize() + paints[0].getTextSize()) / 2.0f);
        
        p = paints[3] = new Paint(Paint.DITHER_FLAG);
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(3.0f);
        p.setColor(resources.getColor(R.color.graphTemperatureLineColor));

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
        // A 1 px dash every dayWidth puts one dot per day column along the minor grid lines.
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

        p = paints[13] = new Paint();
        p.setAntiAlias(true);
        p.setColor(0xffff0000);

        p = paints[14] = new Paint();
        p.setAntiAlias(true);
        p.setStrokeWidth(3.0f);
        p.setColor(resources.getColor(R.color.ovulationColor));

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
        p.setColor(resources.getColor(R.color.graphEasyPregnancyAreaColor));

        p = paints[18] = new Paint();
        p.setAntiAlias(true);
        ready = true;
    }
    
    /**
     * グラフの日付軸描画<br>
     * グラフの横軸描画。
     * 
     */
    @Override
    final void drawDateAxis() {
        final int darkScale = resources.getColor(R.color.graphDarkDateBackground);
        final int lightScale = resources.getColor(R.color.graphLightDateBackground);

        canvas.drawLine(columnX[3], rowY[rowY.length - 8], columnX[columnX.length - 3], rowY[rowY.length - 8],
                        paints[6]);

        float pleft = columnX[2];
        float pright = columnX[columnX.length - 2];
        // Month labels are drawn only in bands wider than one "yyyy.MM" text.
        final float dateMarginWidth = paints[2].measureText(DateUtil.formatWithPattern(baseDate, "yyyy.MM"));

        // i runs to 31 so the band after the last day column is closed at column 35. Each 1st of a
        // month closes the band before it and labels it with the previous month. Month parity
        // (getMonth counts from 0) alternates light and dark bands.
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

        float hy = 0.0f;
        // Every 5th day of the month gets a long tick and its number. The base date also gets the
        // marker bitmap, stretched only vertically to the tick height and centred on its column.
        for (int i = 0; i < 31; ++i) {
            Date date = DateUtil.shiftByDays(startDate, i);
            int d = DateUtil.dayCount(date, baseDate);
            if (d == 0) {
                Bitmap b = BitmapFactory.decodeResource(resources, R.drawable.weight_graph_point);
                Matrix m = new Matrix();
                float w = b.getWidth();
                float h = b.getHeight();
                float x = columnX[i + 4] - w / 2.0f;
                m.setScale(1, (rowY[rowY.length - 7] - rowY[rowY.length - 8]) / h);
                m.postTranslate(x, rowY[rowY.length - 5]);
                canvas.drawBitmap(b, m, paints[11]);
            }
            int date2 = date.getDate();
            if (date2 % 5 == 0) {
                canvas.drawLine(columnX[i + 4], rowY[rowY.length - 8], columnX[i + 4], rowY[rowY.length - 6], paints[6]);
                String ds = String.valueOf(date2);
                float dx = columnX[i + 4];
                hy = (rowY[rowY.length - 5] + rowY[rowY.length - 4]) / 2.0f;
                drawAlignedText(canvas, ds, dx, hy, 0, 0, paints[1]);
            }
            else {
                canvas.drawLine(columnX[i + 4], rowY[rowY.length - 8], columnX[i + 4], rowY[rowY.length - 7], paints[7]);
            }
        }

        hy = (rowY[rowY.length - 5] + rowY[rowY.length - 4]) / 2.0f;
        String dateTitleStr = resources.getString(R.string.str_graph_mark_date);
        drawAlignedText(canvas, dateTitleStr, columnX[columnX.length - 2], hy, 1, 2, paints[12]);
    }
    
    /**
     * 
     * グラフの縦軸描画<br>
     * 
     */
    @Override
    final void drawTemperatureAxis() {
        canvas.drawLine(columnX[3], rowY[2], columnX[3], rowY[rowY.length - 8], paints[6]);

        float threshold = graphData.baseValue;
        drawAlignedText(canvas, graphData.unit, columnX[1] / 2.0f, rowY[3], 0, 0, paints[16]);
        for (int i = 0; i < 41; ++i) {
            float l = graphData.scaleStep / 10.0f * (scrollIndexY + 20 - i) + threshold;
            float y = rowY[i + 4];

            // Every 10th line from the scroll position is a major line with a value label, every
            // 5th a medium line, and the rest are dotted. The remainder is tested against zero, so
            // a negative scrollIndexY works. Labels are truncated to int.
            if ((scrollIndexY - i) % 10 == 0) {
                drawAlignedText(canvas, String.valueOf((int) l), columnX[1] / 2.0f, y, 0, 0, paints[0]);
                canvas.drawLine(columnX[1], y, columnX[3], y, paints[6]);
                canvas.drawLine(columnX[3], y, columnX[columnX.length - 3], y, paints[9]);
            }
            else if ((scrollIndexY - i) % 5 == 0) {
                canvas.drawLine(columnX[1], y, columnX[3], y, paints[6]);
                canvas.drawLine(columnX[3], y, columnX[columnX.length - 3], y, paints[10]);
            }
            else {
                canvas.drawLine(columnX[2], y, columnX[3], y, paints[7]);
                canvas.drawLine(columnX[3], y, columnX[columnX.length - 3], y, paints[8]);
            }
        }
    }
    
    /**
     * グラフのデータ描画<br>
     * データ点と線を描画する
     * 
     * 
     */
    @Override
    final void drawData() {
        // Ranges are taken as sorted by date: those ending before the window are skipped, and the
        // loop stops at the first one starting after it. Starts are clamped to column 3, the
        // plot's left edge; ends are clamped to the last day column.
        if( null != graphData.fertileRanges && graphData.fertileRanges.size() != 0) {
            Bitmap b = null;
            for (final DateRange dr : graphData.fertileRanges) {
                final Date sd = dr.start;
                final Date ed = dr.end;
                final int ix = DateUtil.daysBetween(startDate, ed);
                final int sx = DateUtil.daysBetween(startDate, sd);
                if (ix < 0) {
                    continue;
                }
                if (sx > 30) {
                    break;
                }
                final int sxv = sx < -1 ? -1 : sx;
                final int exv = ix > 30 ? 30 : ix;
                final float sx_ = columnX[sxv + 4];
                final float ex_ = columnX[exv + 4];
                if( b == null) { 
                    b = BitmapFactory.decodeResource(resources, R.drawable.bbt_graph_fertile_days);
                }
                canvas.drawRect(sx_, this.rowY[2], ex_, this.rowY[this.rowY.length - 8], paints[17]);
            }
        }
        // The today line and day marks are clipped to the plot's width.
        canvas.save();
        canvas.clipRect(columnX[3], rowY[0], columnX[columnX.length - 2], rowY[rowY.length - 8]);

        Date ns = StoreHolder.getInstance().cache.now();
        final int cx = DateUtil.daysBetween(startDate, ns);
        // Today can fall outside the window; the clip hides it.
        final float ns_ = columnX[4] + cx * dayWidth;
        canvas.drawLine(ns_, rowY[2], ns_, rowY[rowY.length - 8], paints[15]);

        List<DayCount> l = graphData.dayMarks;
        if (l != null && l.size() > 0) {
            int size = l.size();
            for (int i = 0; i < size; ++i) {
                DayCount dcm = l.get(i);
                Date date = dcm.date;
                int index = DateUtil.daysBetween(startDate, date);
                // Marks are taken as sorted by date, as with the fertile ranges.
                if (index < 0) {
                    continue;
                }
                if (index > 30) {
                    break;
                }
                float x = columnX[4] + index * dayWidth;
                // Only marks of type 2 are drawn, as full-height lines.
                if (dcm.type == 2) {
                    canvas.drawLine(x, rowY[2], x, rowY[rowY.length - 8], paints[14]);
                }
            }
        }

        canvas.restore();

        List<float[]> dp = new ArrayList<float[]>();

        List<DataPoint> l2 = graphData.dataPoints;
        if (l2 == null) {
            return;
        }
        int size = l2.size();
        int fi = -1;
        int li = -1;
        // Points are taken as sorted by date: fi is the first in the window and li the last before
        // the window ends.
        for (int i = 0; i < size; ++i) {
            Date date = l2.get(i).date;
            int index = DateUtil.daysBetween(startDate, date);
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
        // Two extra points on each side let the curve enter and leave the plot from off-screen;
        // the clip below hides them.
        fi -= 2;
        li += 2;
        if (fi < 0) {
            fi = 0;
        }
        if (li > size - 1) {
            li = size - 1;
        }
        canvas.save();
        canvas.clipRect(columnX[3], rowY[2], columnX[columnX.length - 3], rowY[rowY.length - 8]);
        float threshold = graphData.baseValue;
        for (int i = fi; i <= li; ++i) {
            DataPoint dataPoint = l2.get(i);
            Date date = dataPoint.date;
            int dayDiff = 1;
            // The first drawn point counts as consecutive, so it never flushes the empty list.
            if (i != fi) {
                Date dp_date = l2.get(i - 1).date;
                dayDiff = DateUtil.daysBetween(dp_date, date);
            }
            float temperature = dataPoint.value;
            float[] point = null;
            if (date != null) {
                point = new float[2];
                int index = DateUtil.daysBetween(startDate, date);
                point[0] = columnX[4] + index * dayWidth;
                float yf = (threshold + 2 * graphData.scaleStep) - temperature;
                float yi = rowY[4];
                point[1] = yi + rowHeight * (yf * 10.0f / graphData.scaleStep + scrollIndexY);
            }
            // 日付が連続しない箇所で線を分ける
            if (dayDiff != 1) {
                // A run of one day is drawn as a dot whose diameter is the line width.
                if (dp.size() == 1) {
                    float[] p = dp.get(0);
                    canvas.drawCircle(p[0], p[1], paints[3].getStrokeWidth() / 2, paints[3]);
                }
                else {
                drawSmoothLine(canvas, dp, paints[3]);
                }
                dp.clear();
            }
            dp.add(point);
        }
        // Flushes the last run the same way.
        if (dp.size() != 0) {
            if (dp.size() == 1) {
                float[] p = dp.get(0);
                canvas.drawCircle(p[0], p[1], paints[3].getStrokeWidth() / 2, paints[3]);
            }
            else {
            drawSmoothLine(canvas, dp, paints[3]);
            }
        }
        dp.clear();

        canvas.restore();
    }
}
