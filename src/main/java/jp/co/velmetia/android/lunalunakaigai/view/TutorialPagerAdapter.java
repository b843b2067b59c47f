/*
 * Pages through tutorial images. The constructor inflates one tutorial_detail page for each image
 * id and keeps all the pages. instantiateItem sets a page's image and wires its close, left-arrow
 * and right-arrow listeners, hiding the left arrow on the first page and the right arrow on the
 * last, then attaches the page. destroyItem detaches the same stored page. The public listener
 * field is the navigator the close listener calls.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.R;

/**
 * TutorialコンテンツのPagerAdapterの実装
 */
@SuppressLint("ResourceAsColor")
public final class TutorialPagerAdapter extends PagerAdapter {
    /**
     * リスナー
     */
    public TutorialNavigator listener = null;

    /**
     * 画面数
     */
    private int pageCount;

    /**
     * ページビュー
     */
    private List<View> pageViews;

    /**
     * コンテキスト
     */
    private Context context;

    /**
     * チュートリアル画像ID
     */
    private ArrayList<Integer> imageIds = null;

    @Override
    public final void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(this.pageViews.get(position));
    }

    @Override
    public final int getCount() {
        // The count comes from the pages built in the constructor, so later changes to the image
        // list do not change it.
        return this.pageViews.size();
    }

    /**
     * コンストラクタ
     * @param context 親コンテキスト
     * @param imageIds チュートリアル画像ID
     */
    public TutorialPagerAdapter(Context context, ArrayList<Integer> imageIds) {
        this.context = context;
        // The count is fixed here and drives both page inflation and the last-page check.
        this.pageCount = imageIds.size();
        this.imageIds = imageIds;

        LayoutInflater inflater = LayoutInflater.from(this.context);
        this.pageViews = new ArrayList<View>();
        // Runs from 1 to pageCount inclusive, making exactly one page per image. An empty list
        // gives no pages.
        for (int index = 1; index <= this.pageCount; index++) {
            this.pageViews.add(inflater.inflate(R.layout.tutorial_detail, null));
        }
    }

    @Override
    public final Object instantiateItem(View container, final int position) {
        // The same view object returns whenever this position is instantiated again. Setting its
        // listeners again replaces the earlier ones.
        View pager = this.pageViews.get(position);
        ((ImageView)pager.findViewById(R.id.iv_tutorial_main)).setImageResource(this.imageIds.get(position));

        // チュートリアルを閉じるボタン
        ImageView closeImage = (ImageView)pager.findViewById(R.id.iv_tutorial_close_button);
        closeImage.setOnClickListener(new TutorialCloseListener(this));
        closeImage.setOnTouchListener(new TutorialCloseTouchListener(this));

        // 右矢印
        ImageView arrowRight = (ImageView)pager.findViewById(R.id.iv_tutorial_arrow_right);
        // In a one-page tutorial both this arrow and the left one are hidden.
        if (position == this.pageCount - 1) {
            // 最終ページでは選択不可
            arrowRight.setVisibility(View.GONE);
        } else {
            arrowRight.setOnClickListener(new TutorialArrowRightClickListener(this));
            arrowRight.setOnTouchListener(new TutorialArrowRightTouchListener(this));
        }

        // 左矢印
        ImageView arrowLeft = (ImageView)pager.findViewById(R.id.iv_tutorial_arrow_left);
        if (position == 0) {
            // 最初のページでは選択不可
            arrowLeft.setVisibility(View.GONE);
        } else {
            arrowLeft.setOnClickListener(new TutorialArrowLeftClickListener(this));
            arrowLeft.setOnTouchListener(new TutorialArrowLeftTouchListener(this));
        }

        ((ViewPager) container).addView(pager);

        // The page view itself is the key object, which isViewFromObject matches by identity.
        return pager;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
