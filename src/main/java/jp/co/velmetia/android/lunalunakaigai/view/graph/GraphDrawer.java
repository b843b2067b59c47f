package jp.co.velmetia.android.lunalunakaigai.view.graph;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.view.View;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;

/**
 * グラフ描画オブジェクト<br>
 * 異なるグラフの描画処理を並列設計する共通クラス<br>
 * 
 * 
 */
public abstract class GraphDrawer {
    protected CustomGraphView view = null;
    protected Object dto = null;
    protected Resources resources = null;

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
        this.view = view;
        // setLayerType exists only from API 11; older versions keep their default drawing.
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
        // A blank string or a missing paint draws nothing.
        if (TextUtil.isBlank(s) || p == null) {
            return;
        }

        final float measuredWidth = p.measureText(s);
        // hAlign 1 puts x at the right end of the text, 2 at the left end, and anything else at
        // its centre.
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

        // vAlign 1 treats y as the baseline. ascent() is negative, so the other cases move the
        // baseline down: with ascent -20 and descent 5, case 2 adds 15 and the default adds 7.5,
        // roughly centring the glyphs on y.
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
        // Each element is an {x, y} pair. Fewer than two points draw nothing, and two give a
        // straight segment.
        final int count = dp.size();
        if (count < 2) {
            return;
        }

        final Path path = new Path();
        float[] point;

        if (count > 2) {
            // Each interior point i gets two control points: index (i-1)*2 before it and (i-1)*2+1
            // after it.
            final float[] cx = new float[(count - 1) * 2];
            final float[] cy = new float[(count - 1) * 2];

            for (int i = 1; i < count; ++i) {
                if (i == count - 1) {
                    continue;
                }
                final float[] next = dp.get(i + 1);
                final float[] p1 = dp.get(i);
                final float[] p0 = dp.get(i - 1);
                // Both control points lie on the line through p1 parallel to the chord p0–next,
                // 30% of the x gap toward each neighbour. Points (0,0), (10,5), (20,20) give slope
                // 1 and controls (7,2) and (13,8).
                final float a = (next[1] - p0[1]) / (next[0] - p0[0]);
                cx[(i - 1) * 2] = p1[0] - (p1[0] - p0[0]) * 0.3f;
                cy[(i - 1) * 2] = a * cx[(i - 1) * 2] + p1[1] - a * p1[0];
                cx[(i - 1) * 2 + 1] = p1[0] + (next[0] - p1[0]) * 0.3f;
                cy[(i - 1) * 2 + 1] = a * cx[(i - 1) * 2 + 1] + p1[1] - a * p1[0];

            }

            // Between interior points the path joins at the midpoint of the two facing control
            // points. That midpoint lies on the line between them, so the curve turns without a
            // corner.
            for (int i = 0; i < count; ++i) {
                point = dp.get(i);
                if (i == 0) {
                    path.moveTo(point[0], point[1]);
                }
                else if (i == count - 1) {
                    // The last segment reuses the after-control of the second-to-last point.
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
    abstract void onScroll(float offsetX, float offsetY);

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
    abstract void drawDateAxis();

    /**
     * 
     * グラフの縦軸描画<br>
     * 
     */
    abstract void drawTemperatureAxis();
    
    /**
     * 描画を更新することを通知する処理<br>
     */
    public abstract void markDirty();
}
