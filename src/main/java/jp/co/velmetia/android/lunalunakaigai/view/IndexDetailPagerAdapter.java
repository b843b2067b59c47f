/*
 * Supplies a ViewPager with one detail page per IndexType. All page views are inflated once in the
 * constructor and kept in pages. instantiateItem and destroyItem therefore only attach and detach
 * those same views, and getPage can return them at any time. The second page can show a text ad
 * and the fifth gets no banner wiring. Every other page's banner forwards clicks and touches to
 * the public listener, which must be set before a banner is tapped.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.model.IndexType;
import jp.co.velmetia.android.lunalunakaigai.data.model.Detail;

/**
 * ２．詳細画面スライドショーアダプター
 */
public final class IndexDetailPagerAdapter extends PagerAdapter {

    /** コンテキスト */
    private Context c;

    /** データ */
    public List<IndexType> items;
    
    /** テキスト広告 */
    private Detail textAd;

    /** リスナー用 */
    public TextAdBannerListener listener;

    /** 各ページ保持用リスト */
    private List<View> pages;

    /** コンストラクタ */
    public IndexDetailPagerAdapter(Context c, List<IndexType> items, Detail textAd) {
        super();
        this.c = c;
        this.items = items;
        this.textAd = textAd;

        LayoutInflater inf = LayoutInflater.from(this.c);

        pages = new ArrayList<View>();

        // Layouts are chosen by 1-based index: 2 gets include_index_detail_skin, 5 gets
        // include_index_detail_sofy, and every other index gets include_index_detail. pages thus
        // matches items in size and order as they were at construction.
        for (int i = 1; i <= this.items.size(); i++) {

            // レイアウト生成
            switch (i) {
            case 1:
                pages.add(inf.inflate(R.layout.include_index_detail, null));
                break;
            case 2:
                pages.add(inf.inflate(R.layout.include_index_detail_skin, null));
                break;
            case 3:
                pages.add(inf.inflate(R.layout.include_index_detail, null));
                break;
            case 4:
                pages.add(inf.inflate(R.layout.include_index_detail, null));
                break;
            case 5:
                pages.add(inf.inflate(R.layout.include_index_detail_sofy, null));
                break;
            default:
                pages.add(inf.inflate(R.layout.include_index_detail, null));
                break;
            }
        }
    }

    /**
     * 現在のページを返す
     * 
     * @param page
     *        ページ位置
     * @return レイアウト
     */
    public final View getPage(int page) {

        // ページがあればviewを返す、無ければnullを返す
        return ( pages != null && page <= pages.size() - 1 ) ? pages.get(page) : null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void destroyItem(View pager, int position, Object view) {
        ( (ViewPager) pager ).removeView(pages.get(position));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getCount() {
        // The count follows items while pages stays as built, so the two lists must keep the same
        // length.
        return items.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager treat every page as gone on notifyDataSetChanged and
        // instantiate each one again.
        return POSITION_NONE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object instantiateItem(View pager, int position) {

        // ページ取り出し
        View page = pages.get(position);

        // position is 0-based, so case 2 is the second page; its text-ad fields are filled only
        // when a Detail was supplied.
        switch (position + 1 /* 0 index */) {
        case 2:
            if (this.textAd != null) {
                TextView tbcTitle = (TextView) page.findViewById(R.id.tv_index_detail_tbc_ad_title);
                tbcTitle.setText(this.textAd.description);
                
                TextView tbcContent = (TextView) page.findViewById(R.id.tv_index_detail_tbc_ad_content);
                tbcContent.setText(this.textAd.remark);
            }
            break;
        case 5:
            // 処理しない
            break;
        default:
            LinearLayout llOnpuBanner = (LinearLayout) page.findViewById(R.id.ll_index_detail_csv_banner);
            // Layouts other than the second and fifth page must contain this banner; the listeners
            // read owner.listener only when an event arrives.
            llOnpuBanner.setOnClickListener(new TextAdBannerClickListener(this));
            llOnpuBanner.setOnTouchListener(new TextAdBannerTouchListener(this));

            break;
        }

        // アイテム取り出し
        IndexType item = ( items.get(position) );

        // ステータス反映
        ( (TextView) page.findViewById(R.id.tv_indexStage_detail) ).setText(item.getStageName());

        // コンテンツ反映
        ( (TextView) page.findViewById(R.id.tv_indexContent_detail) ).setText(item.getDetail());


        // ページ追加
        ( (ViewPager) pager ).addView(page);

        // The view itself is the page key, which isViewFromObject matches by identity.
        return page;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isViewFromObject(View pager, Object object) {
        return pager == object;
    }
}
