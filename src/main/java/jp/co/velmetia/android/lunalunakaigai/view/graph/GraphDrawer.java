/*
 * Base for drawers that paint a scrollable 31-day chart onto the view's canvas.
 * CustomGraphView.onDraw calls onScroll, initialize, drawData, drawDateAxis and drawVerticalAxes
 * in that order on every frame. onScroll does nothing until a subclass sets ready, and the shared
 * helpers index into columnX, rowY and paints, which layout builds, so the subclass initialize
 * calls layout before setting ready. onScroll turns the view's pixel offsets into startDate (the
 * first day shown) and scrollIndexY (a row shift). Every draw method uses these to map dates to
 * columns and values to rows. setResources and setDto supply what initialize and layout read.
 */
package jp.co.velmetia.android.lunalunakaigai.view.graph;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.view.View;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.model.chart.DataPoint;
import jp.co.velmetia.android.lunalunakaigai.control.model.chart.DateRange;
import jp.co.velmetia.android.lunalunakaigai.store.StoreHolder;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;

/**
 * グラフ描画オブジェクト<br>
 * 異なるグラフの描画処理を並列設計する共通クラス<br>
 * 横軸に31日分の日付を並べるグラフの座標、共通の描画ツール、日付軸、目盛線、期間、本日の線、
 * データ線はここで描く<br>
 * 
 * 
 */
public abstract class GraphDrawer {
    /**
     * Source of the scroll offsets, and the target for the scroll limits the subclass sets.
     */
    protected CustomGraphView view = null;
    /**
     * Data object that the subclass checks and casts in initialize.
     */
    protected Object dto = null;
    protected Resources resources = null;

    /** グラフを描画する開始日 */
    protected Date startDate = null;
    
    /** 縦軸の開始点 */
    protected int scrollIndexY = 0;
    
    /** 基準日 */
    protected Date baseDate = null;
    
    /** 描画Canvas */
    protected Canvas canvas = null;
    
    /** 日幅 */
    protected float dayWidth = 0;
    
    /** 高さ幅 */
    protected float rowHeight = 0;
    
    /** グラフX配列 */
    protected float[] columnX = null;
    
    /** グラフY配列 */
    protected float[] rowY = null;
    
    /** 描画ツールの配列 */
    protected Paint[] paints = null;
    
    /** 準備完了フラグ */
    protected boolean ready = false;

    /**
     * グラフ描画オブジェクトコンストラクタ<br>
     * Viewをソフトウェアレイヤーに設定する<br>
     * 
     * 
     * @param view
     *            CustomGraphViewViewオブジェクト
     */
    @TargetApi(11)
    public GraphDrawer(final CustomGraphView view) {
        // The constructor uses the view immediately, so it must not be null; on API 11 and above
        // the view is switched to a software layer.
        this.view = view;
        if (Build.VERSION.SDK_INT >= 11) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * float座標系におけるグラフ描画補助関数<br>
     * 位置揃えの文字描画オブジェクト<br>
     * 
     * @param cv
     *            Canvasオブジェクト<br>
     * @param s
     *            描画内容のフォーマット化文字列<br>
     * @param x
     *            X座標<br>
     * @param y
     *            Y座標<br>
     * @param hAlign
     *            横位置設定<br>
     * @param vAlign
     *            縦位置設定<br>
     * @param p
     *            ペイントブラシ、ペンなどの描画ツール<br>
     */
    protected static void drawAlignedText(final Canvas cv, final String s, float x, float y, final int hAlign,
                    final int vAlign, final Paint p) {
        // A blank string or a null paint draws nothing.
        if (TextUtil.isBlank(s) || p == null) {
            return;
        }

        final float measuredWidth = p.measureText(s);
        // hAlign 1 puts the text's right end at x, 2 puts its left end at x, and any other value
        // centres it. For example, a 40-pixel string centred at x 100 starts at 80.
        switch (hAlign) {
            case 1:
                x -= measuredWidth;
                break;
            case 2:
                break;
            default:
                x -= measuredWidth / 2.0f;
                break;
        }

        // vAlign 1 keeps y as the baseline. With ascent -30 and descent 8, case 2 moves the
        // baseline down 22 and the default moves it down 11, which centres the ascent-to-descent
        // box on y.
        switch (vAlign) {
            case 1:
                break;
            case 2:
                y -= p.ascent() + p.descent();
                break;
            default:
                y -= (p.ascent() + p.descent()) / 2.0f;
                break;
        }

        cv.drawText(s, x, y, p);
    }

    /**
     * 
     * float座標系におけるグラフ描画補助関数<br>
     * スムースラインの描画オブジェクト<br>
     * 
     * @param cv
     *            Canvasオブジェクト<br>
     * @param dp
     *            データのパラメータ<br>
     * @param paint
     *            ペイントブラシ、ペンなどの描画ツール<br>
     */
    protected static void drawSmoothLine(final Canvas cv, final List<float[]> dp, final Paint paint) {
        // Fewer than two points draw nothing.
        final int count = dp.size();
        if (count < 2) {
            return;
        }

        final Path path = new Path();
        float[] point;

        // For each interior point, two control points lie on a line through it that is parallel to
        // the chord from its previous to its next point. They sit 30% of the way back toward the
        // previous point and 30% toward the next, stored at (i-1)*2 and (i-1)*2+1.
        if (count > 2) {
            final float[] cx = new float[(count - 1) * 2];
            final float[] cy = new float[(count - 1) * 2];

            for (int i = 1; i < count; ++i) {
                if (i == count - 1) {
                    continue;
                }
                final float[] next = dp.get(i + 1);
                final float[] p1 = dp.get(i);
                final float[] p0 = dp.get(i - 1);
                final float a = (next[1] - p0[1]) / (next[0] - p0[0]);
                cx[(i - 1) * 2] = p1[0] - (p1[0] - p0[0]) * 0.3f;
                cy[(i - 1) * 2] = a * cx[(i - 1) * 2] + p1[1] - a * p1[0];
                cx[(i - 1) * 2 + 1] = p1[0] + (next[0] - p1[0]) * 0.3f;
                cy[(i - 1) * 2 + 1] = a * cx[(i - 1) * 2 + 1] + p1[1] - a * p1[0];

            }

            // Each middle point is reached by a quadratic with its before-control point, then the
            // curve runs through its after-control point to the midpoint shared with the next
            // point's before-control point. The second-to-last point uses only its before-control
            // point, and the last uses the after-control point of point count-2. For example, with
            // three points the curve is one quadratic to point 1 using cx[0], then one to point 2
            // using cx[1].
            for (int i = 0; i < count; ++i) {
                point = dp.get(i);
                if (i == 0) {
                    path.moveTo(point[0], point[1]);
                }
                else if (i == count - 1) {
                    path.quadTo(cx[(i - 2) * 2 + 1], cy[(i - 2) * 2 + 1], point[0], point[1]);
                }
                else if (i == count - 2) {
                    path.quadTo(cx[(i - 1) * 2], cy[(i - 1) * 2], point[0], point[1]);
                }
                else {
                    path.quadTo(cx[(i - 1) * 2], cy[(i - 1) * 2], point[0], point[1]);
                    path.quadTo(cx[(i - 1) * 2 + 1], cy[(i - 1) * 2 + 1],
                                    (cx[(i - 1) * 2 + 1] + cx[i * 2]) / 2.0f,
                                    (cy[(i - 1) * 2 + 1] + cy[i * 2]) / 2.0f);
                }
            }
        }
        else {
            // Exactly two points are joined by a straight segment.
            point = dp.get(0);
            path.moveTo(point[0], point[1]);
            point = dp.get(1);
            path.lineTo(point[0], point[1]);
        }

        cv.drawPath(path, paint);
    }

    /**
     * リソースの設定<br>
     * 
     * 
     * @param res
     *            Resourcesオブジェクト
     */
    public final void setResources(final Resources res) {
        resources = res;
    }

    /**
     * 画面データDTOの設定<br>
     * 
     * 
     * @param dto
     *            DTOオブジェクト
     */
    public final void setDto(final Object dto) {
        this.dto = dto;
    }

    /**
     * スクロール関数<br>
     * 
     * @param offsetX
     *            横スクロール量
     * @param offsetY
     *            縦スクロール量
     */
    final void onScroll(final float offsetX, final float offsetY) {
        if (ready) {
            // The rounding is symmetric around zero, because Math.round(-2.5) would give -2. For
            // example, offset 25 with dayWidth 10 gives x = -2.5 and ix = -3, so startDate is 32
            // days before baseDate; a positive offset moves the window earlier.
            float x = (-offsetX / dayWidth);
            int ix = Math.round(x);
            if (x < 0) {
                ix = -Math.round(-x);
            }
            startDate = DateUtil.shiftByDays(baseDate, ix - 29);
            // For example, offsetY 25 with rowHeight 10 rounds 2.5 up to a shift of 3 rows.
            scrollIndexY = Math.round(offsetY / rowHeight);
        }
    }

    /**
     * 
     * ペイントブラシ、ペンなどの描画ツールの準備<br>
     * 
     * @param canvas
     *            Canvasオブジェクト
     * @param w
     *            Viewの幅
     * @param h
     *            Viewの高さ
     */
    abstract void initialize(Canvas canvas, float w, float h);

    /**
     * 列と行の座標、共通の描画ツール(0〜2, 6〜11, 15, 16, 18)の準備<br>
     * 列: 0 左端, 1 目盛の値の右端(8%), 2 短い目盛の左端(9%), 3 グラフ左端(10%), 4..33 日付の線, 34 グラフ右端(right),
     * 35 その右の目盛の右端(scaleRight), 36 右端<br>
     * 
     * @param w
     *            Viewの幅
     * @param h
     *            Viewの高さ
     * @param plotWidth
     *            31日分の幅(Viewの幅に対する割合)
     * @param right
     *            グラフ右端の列の位置(Viewの幅に対する割合)
     * @param scaleRight
     *            その次の列の位置(Viewの幅に対する割合)
     */
    final void layout(final float w, final float h, final float plotWidth, final float right, final float scaleRight) {
        // The array has 37 columns. With w 1000 and plotWidth 0.85, dayWidth is 27.42, so
        // columnX[4] is 127.42 and columnX[33] is 922.6, and columnX[34] is the right edge at w ×
        // right. The first day's column therefore sits one dayWidth right of the plot's left edge.
        columnX = new float[4 + 30 + 3];
        columnX[0] = 0.0f;
        columnX[1] = w * 0.08f;
        columnX[2] = w * 0.09f;
        columnX[3] = w * 0.1f;
        dayWidth = w * plotWidth / 31;
        for (int i = 0; i < 30; ++i) {
            columnX[i + 4] = columnX[3] + dayWidth * (i + 1);
        }
        columnX[columnX.length - 3] = w * right;
        columnX[columnX.length - 2] = w * scaleRight;
        columnX[columnX.length - 1] = w;

        // There are 53 rows: rowY[2] is the plot top, rowY[3] the unit label, rowY[4] to rowY[44]
        // the 41 value rows, and the last eight are fixed fractions. With h 1000, rowHeight is
        // 17.39, rowY[4] is 146.96 and rowY[44] is 842.6, just above the date axis at rowY[45],
        // which is 860.
        rowY = new float[5 + 40 + 8];
        rowY[0] = 0.0f;
        rowY[2] = h * 0.06f;
        rowY[3] = h * 0.085f;
        rowHeight = h * 0.8f / 46.0f;
        rowY[4] = rowY[2] + rowHeight * 5;
        for (int i = 0; i < 40; ++i) {
            rowY[4 + 1 + i] = rowY[4] + rowHeight * (i + 1);
        }
        // Of the bottom rows, rowY[45] is the axis line and rowY[46] and rowY[47] are the ends of
        // the short and long ticks. rowY[48] to rowY[49] hold the day-number band, and rowY[50] to
        // rowY[51] hold the month labels.
        rowY[rowY.length - 8] = h * 0.860f;
        rowY[rowY.length - 7] = h * 0.875f;
        rowY[rowY.length - 6] = h * 0.8900f;
        rowY[rowY.length - 5] = h * 0.875f;
        rowY[rowY.length - 4] = h * 0.940f;
        rowY[rowY.length - 3] = h * 0.945f;
        rowY[rowY.length - 2] = h * 0.985f;
        rowY[rowY.length - 1] = h;

        // Text sizes follow the layout. With w 1000 and h 1000, paints[0] gets 48 (value labels),
        // paints[2] gets 32 (month labels) and paints[1] their mean, 40 (day numbers).
        paints = new Paint[19];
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
        
        p = paints[1];
        p.setTextSize((paints[2].getTextSize() + paints[0].getTextSize()) / 2.0f);
        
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
        // One pixel on and dayWidth - 1 off gives one dot per day along the minor grid lines.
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

        p = paints[18] = new Paint();
        p.setAntiAlias(true);
    }

    /**
     * グラフのデータ描画<br>
     * データ点と線を描画する
     * 
     * 
     */
    abstract void drawData();

    /**
     * グラフの日付軸描画<br>
     * グラフの横軸描画。
     * 
     */
    final void drawDateAxis() {
        final int darkScale = resources.getColor(R.color.graphDarkDateBackground);
        final int lightScale = resources.getColor(R.color.graphLightDateBackground);

        // This is the date axis line along the bottom of the plot.
        canvas.drawLine(columnX[3], rowY[rowY.length - 8], columnX[columnX.length - 3], rowY[rowY.length - 8],
                        paints[6]);

        float pleft = columnX[2];
        float pright = columnX[columnX.length - 2];
        // A month label is drawn only where its band is wider than this reference width.
        final float dateMarginWidth = paints[2].measureText(DateUtil.formatWithPattern(baseDate, "yyyy.MM"));

        // This walks 32 dates. On each first of a month, the band from pleft up to that day's
        // column is filled and labelled with the month that just ended; at the 32nd date the last
        // band is closed at pright. getMonth() is zero-based, so swapping the two colours on even
        // months makes neighbouring months alternate.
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
                    // i != 0 skips labelling a band of zero width when the window starts on a
                    // first of the month.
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
        for (int i = 0; i < 31; ++i) {
            Date date = DateUtil.shiftByDays(startDate, i);
            // The day for which DateUtil.dayCount against baseDate gives 0 gets a marker bitmap,
            // stretched vertically to the short-tick height and centred on that day's column.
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
            int dayOfMonth = date.getDate();
            // Days of the month divisible by 5 get a long tick and their number; other days get a
            // short tick.
            if (dayOfMonth % 5 == 0) {
                canvas.drawLine(columnX[i + 4], rowY[rowY.length - 8], columnX[i + 4], rowY[rowY.length - 6], paints[6]);
                String ds = String.valueOf(dayOfMonth);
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
    abstract void drawVerticalAxes();

    /**
     * 縦軸の目盛と横の目盛線の描画<br>
     * 目盛41本の中央(scrollIndexYだけずらした位置)がthreshold、10本ごとにscaleStep。
     * 
     * @param unit
     *            単位
     * @param threshold
     *            中央の値
     * @param scaleStep
     *            目盛10本分の値
     */
    final void drawValueAxis(final String unit, final float threshold, final float scaleStep) {
        // This is the vertical axis line at the plot's left edge.
        canvas.drawLine(columnX[3], rowY[2], columnX[3], rowY[rowY.length - 8], paints[6]);

        drawAlignedText(canvas, unit, columnX[1] / 2.0f, rowY[3], 0, 0, paints[16]);
        for (int i = 0; i < 41; ++i) {
            // For example, with threshold 36.5, scaleStep 1 and scrollIndexY 0, row 0 reads 38.5,
            // row 20 reads 36.5 and row 40 reads 34.5. drawSeries uses the same mapping, so a
            // value lands on the row that shows it.
            float l = scaleStep / 10.0f * (scrollIndexY + 20 - i) + threshold;
            float y = rowY[i + 4];

            // Java's % keeps the sign, but an exact zero still marks every tenth row. For example,
            // with scrollIndexY 3 the labelled rows are 3, 13, 23 and 33, and their values are
            // truncated to int.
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
     * 期間の帯の描画<br>
     * 
     * @param ranges
     *            日付順の期間
     */
    final void drawRanges(final List<DateRange> ranges) {
        // The ranges are expected in date order: those that end before the window are skipped, and
        // the first that starts after day index 30 ends the loop.
        if( null != ranges && ranges.size() != 0) {
            Bitmap b = null;
            for (final DateRange dr : ranges) {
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
                // A start before the window is moved to index -1, which is columnX[3], the plot's
                // left edge, and an end after it is moved to 30, which is columnX[34]. For
                // example, a range from day -4 to day 2 fills columnX[3] to columnX[6].
                final int sxv = sx < -1 ? -1 : sx;
                final int exv = ix > 30 ? 30 : ix;
                final float left = columnX[sxv + 4];
                final float right = columnX[exv + 4];
                if( b == null) { 
                    b = BitmapFactory.decodeResource(resources, R.drawable.bbt_graph_fertile_days);
                }
                canvas.drawRect(left, this.rowY[2], right, this.rowY[this.rowY.length - 8], paints[17]);
            }
        }
    }

    /**
     * 本日の縦線の描画<br>
     */
    final void drawTodayLine() {
        Date today = StoreHolder.getInstance().cache.now();
        // There is no range check here; in the caller shown, the surrounding clip hides the line
        // when today is outside the window.
        final int cx = DateUtil.daysBetween(startDate, today);
        final float todayX = columnX[4] + cx * dayWidth;
        canvas.drawLine(todayX, rowY[2], todayX, rowY[rowY.length - 8], paints[15]);
    }

    /**
     * 日付順のデータ点を線で描画する<br>
     * 日付が連続しない箇所で線を分け、1点だけの箇所は点で描く。
     * 
     * @param points
     *            データ点
     * @param threshold
     *            縦軸中央の値
     * @param scaleStep
     *            目盛10本分の値
     * @param paint
     *            線の描画ツール
     */
    final void drawSeries(final List<DataPoint> points, final float threshold, final float scaleStep, final Paint paint) {
        List<float[]> dp = new ArrayList<float[]>();

        if (points == null) {
            return;
        }
        int size = points.size();
        int fi = -1;
        int li = -1;
        // This finds the first point at or after the window start and the last point not beyond
        // day index 30, assuming the points are in date order.
        for (int i = 0; i < size; ++i) {
            Date date = points.get(i).date;
            int index = DateUtil.daysBetween(startDate, date);
            if (-1 == fi && index >= 0) {
                fi = i;
            }
            if (index > 30) {
                break;
            }
            li = i;
        }
        // This returns when every point lies before the window (fi stays -1) or the first point is
        // already past it (li stays -1).
        if (-1 == fi || -1 == li) {
            return;
        }
        // Two extra points are taken on each side, within the list bounds, so the curve enters and
        // leaves across the clipped edges instead of starting at the first visible day.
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
        for (int i = fi; i <= li; ++i) {
            DataPoint dataPoint = points.get(i);
            Date date = dataPoint.date;
            // The first point in the range counts as consecutive, so it never starts a split.
            int dayDiff = 1;
            if (i != fi) {
                Date prevDate = points.get(i - 1).date;
                dayDiff = DateUtil.daysBetween(prevDate, date);
            }
            float value = dataPoint.value;
            float[] point = null;
            if (date != null) {
                point = new float[2];
                int index = DateUtil.daysBetween(startDate, date);
                point[0] = columnX[4] + index * dayWidth;
                // For example, with threshold 36.5, scaleStep 1, value 36.0 and scrollIndexY 0, yf
                // is 2.5, so the point is 25 rows below rowY[4].
                float yf = (threshold + 2 * scaleStep) - value;
                float yi = rowY[4];
                point[1] = yi + rowHeight * (yf * 10.0f / scaleStep + scrollIndexY);
            }
            // 日付が連続しない箇所で線を分ける
            if (dayDiff != 1) {
                if (dp.size() == 1) {
                    float[] p = dp.get(0);
                    canvas.drawCircle(p[0], p[1], paint.getStrokeWidth() / 2, paint);
                }
                else {
                drawSmoothLine(canvas, dp, paint);
                }
                dp.clear();
            }
            dp.add(point);
        }
        // This flushes the final run with the same dot-or-line rule.
        if (dp.size() != 0) {
            if (dp.size() == 1) {
                float[] p = dp.get(0);
                canvas.drawCircle(p[0], p[1], paint.getStrokeWidth() / 2, paint);
            }
            else {
            drawSmoothLine(canvas, dp, paint);
            }
        }
        dp.clear();

        canvas.restore();
    }

    
    /**
     * 描画を更新することを通知する処理<br>
     */
    public abstract void markDirty();
}
