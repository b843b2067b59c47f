package jp.co.velmetia.android.lunalunakaigai.view.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * 
* カスタムグラフクラス<br> 
* <br>
* Canvasを利用して描画する
* 
 */
public class CustomGraphView extends CustomGraphScrollView {
	
	/* このグラフの描画処理システム */
	private GraphDrawer graphDrawer = null;
	
	
	
	/**
	 * 
	 * 
	 * コンストラクタ<br>
	 * 支給されたパラメータでViewクラス初期化<br>
	 * 
	 * @param context コンテキスト
	 * @param attrs アトリビュート
	 * @param defStyle デフォルトスタイル
	 */
	public CustomGraphView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}


	/**
	 * 
	 * コンストラクタ<br>
	 * 支給されたパラメータでViewクラス初期化<br>
	 * 
	 * @param context コンテキスト
	 * @param attrs アトリビュート
	 */
	public CustomGraphView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}


	/**
	 * 
	 * コンストラクタ<br>
	 * 支給されたパラメータでViewクラス初期化<br>
	 * 
	 * @param context コンテキスト
	 */
	public CustomGraphView(final Context context) {
		super(context);
	}

    /**
     * Viewオブジェクトの内容を描く<br>
     * スクロール中のViewの描画<br>
     * Viewの大きさを取得して、グラフの初期化などを行う
     * 
     * @param canvas 描画キャンバス
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        // The base draw runs first so the fling step and clamping have updated the offsets before
        // the drawer reads them.
        super.onDraw(canvas);

        if ( this.graphDrawer != null) {
            final float offsetX = this.getOffsetX();
            final float offsetY = this.getOffsetY();
            // Order: scroll position, layout, data, then both axes over the data. Nothing is drawn
            // until a drawer is set.
            this.graphDrawer.onScroll(offsetX, offsetY);
            this.graphDrawer.initialize(canvas, this.getMeasuredWidth(), this.getMeasuredHeight());
            this.graphDrawer.drawData();
            this.graphDrawer.drawDateAxis();
            this.graphDrawer.drawVerticalAxes();
        }

    }
	
	
	/**
	 * 
	 * グラフ描画オブジェクトの設定
	 */
	public void setGraphDraw(final GraphDrawer graphDrawer) {
		this.graphDrawer = graphDrawer;
	}
}
