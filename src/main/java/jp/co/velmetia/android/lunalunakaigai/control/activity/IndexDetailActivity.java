/*
 * Shows four index pages (diet, skin, body, beauty) in a ViewPager. It opens at the page for the
 * type code in the intent and keeps the title, icon, previous/next labels and buttons, indicator
 * dots, analytics screen name and ad banner matched to the selected page. toPageIndex, toTypeCode
 * and toMessageKey convert between page index, type code and message key, and entry i of
 * indexTypes is page i with code i+1. Each onResume reloads notices into messagesByCode, sets
 * refreshPending and posts message 1 to refreshHandler; refreshMessages fills off-screen banners
 * while that flag is set. After a day change the entries are reloaded from StageController.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.AppEventListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.calendar.mark.NoticeLoader;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.BaseActivityWithAds;
import jp.co.velmetia.android.lunalunakaigai.control.model.Record;
import jp.co.velmetia.android.lunalunakaigai.control.model.IndexType;
import jp.co.velmetia.android.lunalunakaigai.control.service.FlagStore;
import jp.co.velmetia.android.lunalunakaigai.control.service.StageController;
import jp.co.velmetia.android.lunalunakaigai.data.model.Detail;
import jp.co.velmetia.android.lunalunakaigai.data.model.Summary;
import jp.co.velmetia.android.lunalunakaigai.store.StoreHolder;
import jp.co.velmetia.android.lunalunakaigai.util.AnalyticsTracker;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.util.ResourceText;
import jp.co.velmetia.android.lunalunakaigai.view.IndexDetailPagerAdapter;
import jp.co.velmetia.android.lunalunakaigai.view.TextAdBannerListener;

/**
 * 指標詳細画面
 */
@SuppressLint("HandlerLeak")
public class IndexDetailActivity
    extends BaseActivityWithAds
    implements ViewPager.OnPageChangeListener,
               View.OnClickListener,
               TextAdBannerListener {

    /** 現在表示されている広告ビュー */
    private PublisherAdView topAdView = null;
    private PublisherAdView bottomAdView = null;

    /** レイアウトのポインタ */
    private LinearLayout prevButton=null;
    private LinearLayout nextButton=null;
    private TextView prevLabel=null;
    private TextView nextLabel=null;

    /** ViewPagerエントリ */
    ViewPager pager=null;

    /** タイトルとアイコン */
    private TextView typeTitle=null;
    private ImageView typeIcon=null;

    /** インジケータ */
    private LinearLayout pageIndicator=null;

    /**
     * 表示されている指標のコード
     */
    private int typeCode = -1;

    /**
     * 引き継がれるIndexType
     */
    private int selectedIndex = -1;

    /** 指標名などのデータ */
    private List<IndexType> indexTypes = null;

    /** データベースに保持されているメッセージ一覧 */
    Map<Integer, List<Summary>> messagesByCode = null;

    /** 表示中のフラグに対応したメッセージ一覧 */
    List<Summary> currentMessages = null;

    /** アダプタに渡す詳細データ */
    private Detail textAd = null;

    /** 最後に onResume() が呼び出された日時 */
    private Date lastResumeDate = null;

    /** Repository */
    FlagStore repository;

    /** ステージ */
    private int stage = -1;

    private boolean skipReload = false;

    /** メッセージ表示を更新すべきかどうか */
    boolean refreshPending = false;

    /** メッセージ表示更新用 Handler */
    Handler refreshHandler = new IndexDetailNoticeHandler(this);

    /** AppEventListener */
    private AppEventListener appEventListener = new IndexDetailAppEventListener(this);

    /**
     * 表示中以外のページのメッセージを更新する
     */
    static void refreshMessages(IndexDetailActivity activity) {
        // Does nothing unless refreshPending is set and notices are loaded, and it clears the flag
        // afterwards, so a repeat call does nothing until onResume sets it again. The loop covers
        // pages 0 to 3 and skips the current page and any page whose type code is 2 or 5.
        // toTypeCode gives 2 for page 1, so only pages 0, 2 and 3 are filled. For example, with
        // page 2 current, pages 0 and 3 each get a random message from the lists under keys 4 and
        // 5.
        if (activity.refreshPending && activity.messagesByCode != null) {
            for (int i = 0; i < 4; i++) {
                if (i != activity.pager.getCurrentItem() && toTypeCode(i) != 2 && toTypeCode(i) != 5) {
                    // Needs the adapter to return the page view for i, and that view must contain
                    // the message text and the lead arrow views looked up below.
                    View page = ((IndexDetailPagerAdapter) activity.pager.getAdapter()).getPage(i);
                    TextView messageText = (TextView) page.findViewById(R.id.tv_index_detail_csv_msg_content);
                    ImageView arrow = (ImageView) page.findViewById(R.id.img_index_detail_notify_lead_arrow);
                    int key = toMessageKey(i);
                    if (activity.messagesByCode.containsKey(key)) {
                        // randomIndex receives the list size; a key that is present but maps to an
                        // empty list would make Random.nextInt throw IllegalArgumentException.
                        int index = randomIndex(activity.messagesByCode.get(key).size());
                        Summary message = activity.messagesByCode.get(key).get(index);
                        messageText.setText(message.message);
                        // A count of 2 hides the lead arrow; any other value shows it.
                        if (message.linkType == 2) {
                            arrow.setVisibility(View.GONE);
                        } else {
                            arrow.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // With no notices for this page's key, the text is cleared and the arrow
                        // is hidden, so an earlier message does not stay on screen.
                        messageText.setText("");
                        arrow.setVisibility(View.GONE);
                    }
                }
            }
            activity.refreshPending = false;
            return;
        }
    }

    /**
     * ページング処理のフックイベント（インターフェースの実装）
     * @param position page position of {@see ViewPager.getCurrentItem}
     * @param positionOffset Value from [0, 1) or (-1, 0]
     * @param positionOffsetPixels Value in pixels indicating the offset from position
     */
    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        // do nothing
    }

    /**
     * スクロール後のイベント（インターフェースの実装）
     * @param position Position index of the new selected page
     * @return void
     */
    @Override
    public final void onPageSelected(final int position) {

        /** 表示するタイプを更新 */
        this.typeCode = toTypeCode(position);

        // Google Analytics に送信
        AnalyticsTracker.sendScreenView(this.getScreenName());

        // タイトルをセット
        if ((this.indexTypes != null) && (this.indexTypes.size()-1 >= position)) {
            // The guard accepts positions 0 to size-1, so with four entries any other position
            // leaves the previous title in place.
            this.typeTitle.setText(this.indexTypes.get(position).getName());
        }

        // アイコンをセット
        switch(this.typeCode){
            // typeCode was just set from position, so this switch and the screen view already sent
            // follow the new page; a code outside 1 to 4 leaves the previous icon.
            case 1: // ダイエット
                this.typeIcon.setBackgroundResource(R.drawable.ad_icon_index_diet);
                break;
            case 2: // 肌状態
                this.typeIcon.setBackgroundResource(R.drawable.ad_icon_index_skin);
                break;
            case 3: // カラダ状態
                this.typeIcon.setBackgroundResource(R.drawable.ad_icon_index_body);
                break;
            case 4: // ビューティ
                this.typeIcon.setBackgroundResource(R.drawable.ad_icon_index_beauty);
                break;
        }

        ((LinearLayout)this.findViewById(R.id.ll_index_type)).removeView(this.typeIcon);
        ((LinearLayout)this.findViewById(R.id.ll_index_type)).removeView(this.typeTitle);

        ((LinearLayout)this.findViewById(R.id.ll_index_type)).addView(this.typeIcon);
        ((LinearLayout)this.findViewById(R.id.ll_index_type)).addView(this.typeTitle);

        // 遷移ボタンの文字列
        String prevLabelText=(position == toPageIndex(1) ? "" : this.indexTypes.get(position-1).getAbbreviation());
        // toPageIndex(1) is 0 and toPageIndex(4) is 3, so the first page gets no previous label
        // and the last page no next label. Any other position reads its neighbours' getAbbreviation(); for
        // example, position 2 shows entries 1 and 3.
        String nextLabelText=(position == toPageIndex(4) ? "" : this.indexTypes.get(position+1).getAbbreviation());
        this.prevLabel.setText(prevLabelText);
        this.nextLabel.setText(nextLabelText);

        // 左端の場合
        if(this.pager.getCurrentItem()==0){
            // Visibility follows pager.getCurrentItem() rather than position. INVISIBLE keeps the
            // button's space in the row, so the labels do not shift, and an invisible view takes
            // no taps.
            this.prevButton.setVisibility(View.INVISIBLE);
        }
        else{
            this.prevButton.setVisibility(View.VISIBLE);
        }

        // 右端の場合
        if(this.pager.getCurrentItem()==3){
            // Page 3 is the last of the four pages, so the next button is hidden there in the same
            // way.
            this.nextButton.setVisibility(View.INVISIBLE);
        }
        else{
            this.nextButton.setVisibility(View.VISIBLE);
        }

        // 表示するメッセージを取得
        int key = this.toMessageKey(position);
        // The key comes from toMessageKey; for example, position 1 gives 3. currentMessages
        // becomes null when notices are not loaded yet or have no list for that key, and that
        // turns off the banner's touch colouring and link opening.
        if (this.messagesByCode != null && this.messagesByCode.containsKey(key)) {
            this.currentMessages = this.messagesByCode.get(key);
        }
        else {
            this.currentMessages = null;
        }

        // メッセージ表示を更新
        if (this.refreshHandler != null) {
            // Removing first leaves at most one pending message 1, so quick page changes queue one
            // refresh instead of a backlog. This is skipped once onDestroy has cleared the
            // handler.
            this.refreshHandler.removeMessages(1);
            this.refreshHandler.sendEmptyMessage(1);
        }

        //
        // インジケーター更新
        //
        LinearLayout.LayoutParams paramUnfocused = new LinearLayout.LayoutParams(
                getResources().getInteger(R.integer.indexDetail_page_indicator_spacing),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // This top margin of 3 goes to every dot except the selected one, which gets
        // paramFocused with no margin. The width comes from an integer resource and is applied
        // as pixels.
        paramUnfocused.setMargins(0, 3, 0, 0);

        LinearLayout.LayoutParams paramFocused = new LinearLayout.LayoutParams(
                getResources().getInteger(R.integer.indexDetail_page_indicator_spacing),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        paramFocused.setMargins(0, 0, 0, 0);

        // ドットが選択されているかどうか
        for (int i = 0; i < 4; i++) {
            // getChildAt returns null past the last child, so pageIndicator must hold at least
            // four ImageView dots for these casts and calls to work.
            if(position != i){
                ((ImageView)this.pageIndicator.getChildAt(i)).setLayoutParams(paramUnfocused);
                ((ImageView)this.pageIndicator.getChildAt(i)).setImageResource(R.drawable.page_indicator);
            }else{
                ((ImageView)this.pageIndicator.getChildAt(i)).setLayoutParams(paramFocused);
                ((ImageView)this.pageIndicator.getChildAt(i)).setImageResource(R.drawable.page_indicator_focused);
            }
        }

        // 広告をセット
        this.adManager.showBanner(key, this.stage, this.repository.isPregnantHopeType(), (LinearLayout) this.findViewById(R.id.layout_ads_banner));
        // Runs after showBanner, so it inspects the container as showBanner left it; registering
        // before would look at the previous child.
        registerAppEventListener((LinearLayout) this.findViewById(R.id.layout_ads_banner));
    }

    /**
     * バナーのタッチ時に表示色を切り替える
     */
    @Override
    public final void onBannerTouch(View view, MotionEvent event) {
        // The view is a banner whose tag, when set, is the Summary it shows; the message text is
        // looked up inside that banner.
        TextView messageText = (TextView) view.findViewById(R.id.tv_index_detail_csv_msg_content);
        // Colouring applies only while the page has messages and the tagged Summary's linkType is
        // not 2; in any other case touches leave the banner unchanged.
        if (this.currentMessages != null && view.getTag() != null
                && ((Summary) view.getTag()).linkType != 2) {
            // A press switches to the touch colour and background, and a release or cancel
            // restores white text and the normal background. Other actions, such as ACTION_MOVE,
            // change nothing.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                messageText.setTextColor(getResources().getColor(R.color.IndexTypeCsvTextTouch));
                view.setBackgroundResource(R.drawable.corner_backgorund_touch_csvtext_6dip);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                messageText.setTextColor(getResources().getColor(R.color.white));
                view.setBackgroundResource(R.drawable.corner_backgorund_csvtext_6dip);
            }
        }
    }

    /**
     * ページステートチェンジのイベント（インターフェースの実装）
     * スクロール時に呼ばれるが、このアプリケーションでは無視する
     *
     * @param state The new scroll state.
     * @see {@link ViewPager.SCROLL_STATE_DRAGGING}
     * @see {@link ViewPager.SCROLL_STATE_SETTLING}
     * @see {@link ViewPager.SCROLL_STATE_IDLE}
     */
    @Override
    public final void onPageScrollStateChanged(final int state) {
        ; // 何もしない
    }

    /**
     * Picks the analytics name from typeCode. Codes 1 to 4 get their per-type string; any other
     * value, such as the initial -1 or 5, keeps the generic index-detail name.
     */
    @Override
    public final String getScreenName() {

        String name = this.getString(R.string.analytics_type_index_detail);

        // analytics 用の画面名を返す
        switch(typeCode){
            case 1:
                name = this.getString(R.string.analytics_type_diet_index_detail);
                break;
            case 2:
                name = this.getString(R.string.analytics_type_skin_index_detail);
                break;
            case 3:
                name = this.getString(R.string.analytics_type_body_index_detail);
                break;
            case 4:
                name = this.getString(R.string.analytics_type_beauty_index_detail);
                break;
        }

        return name;
    }
    @Override
    public final boolean shouldTrackScreen() {
        // Returns false because this class sends its own screen views with the per-type name, from
        // onPageSelected(position) and from onCreate.
        return false;
    }

    /**
     * 前後ボタンのクリックによる遷移(インターフェースの実装)
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Both buttons log the click under the current page's screen name before moving, so
            // the event is recorded against the page the tap came from.
            case R.id.ll_index_prev_index:
                // Google Analytics に送信
                AnalyticsTracker.sendEvent(
                        this.getScreenName(),
                        this.getString(R.string.analytics_event_click),
                        this.getString(R.string.analytics_item_prev_index_btn));

                // ViewPager clamps setCurrentItem to the adapter's range, so page 0 minus one
                // stays 0. A real move runs onPageSelected(position), which updates the labels,
                // buttons and dots.
                this.pager.setCurrentItem(this.pager.getCurrentItem()-1);
                break;
            case R.id.ll_index_next_index:
                // Google Analytics に送信
                AnalyticsTracker.sendEvent(
                        this.getScreenName(),
                        this.getString(R.string.analytics_event_click),
                        this.getString(R.string.analytics_item_next_index_btn));

                // The last page plus one is clamped in the same way, to the last page.
                this.pager.setCurrentItem(this.pager.getCurrentItem()+1);
                break;
        }
    }

    // ***************
    // ** イベント
    // ***************

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Needs intent extras, since the reads below call getExtras() directly. The type code is
        // stored in typeCode and, through toPageIndex, in selectedIndex; a code outside 1 to 5
        // maps to page 0.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_detail);

        // Repository
        this.repository = new FlagStore(getApplicationContext());

        // 前画面から引き継がれたデータを取得
        this.typeCode = getIntent().getExtras().getInt("SelectedIndexTypeCode");

        // タイトルのセット
        this.setupActionBar(getString(R.string.str_page_title_index_detail));

        // 前画面から引き継がれたデータを取得
        Bundle extras = getIntent().getExtras();

        // 初期表示するフラグタイプを保存
        selectedIndex = this.toPageIndex(extras.getInt("SelectedIndexTypeCode"));

        // Stage defaults to -1 when absent. It selects the text ad, which setupViews passes to the
        // pager adapter, so both must be read before setupViews runs.
        this.stage = extras.getInt("Stage", -1);
        this.textAd = this.repository.getTextAd(this.stage);

        // テキストの取得オブジェクトを取得
        ResourceText resourceText = ResourceText.getInstance();
        // 指標情報の格納
        this.indexTypes = new ArrayList<IndexType>();

        // IndexType型へのデータ格納
        // Diet
        IndexType diet = new IndexType();
        // Entries are added in code order 1 to 4, which makes list index equal page index;
        // toTypeCode, the icon switches and the neighbour-label lookups at index minus and plus
        // one all rely on this order. A missing index-code extra falls back to 0 before
        // ResourceText is asked for the name and detail.
        diet.setCode(1);
        diet.setName(getString(R.string.str_diet_status_title));                                 // タイトル
        diet.setAbbreviation(getString(R.string.str_diet_status_abbreviation));                  // ボタン
        int dietCode = extras.getInt("IndexCodeDiet", 0);
        diet.setStageName(resourceText.getDietName(dietCode));                                   // 指標名
        diet.setDetail(resourceText.getDietDetail(dietCode));                                    // 詳細文

        this.indexTypes.add(diet);

        // Skin
        IndexType skin = new IndexType();
        skin.setCode(2);
        skin.setName(getString(R.string.str_skin_status_title));                                 // タイトル
        skin.setAbbreviation(getString(R.string.str_skin_status_abbreviation));                  // ボタン
        int skinCode = extras.getInt("IndexCodeSkin", 0);
        skin.setStageName(resourceText.getSkinName(skinCode));                                   // 指標名
        skin.setDetail(resourceText.getSkinDetail(skinCode));                                    // 詳細文

        this.indexTypes.add(skin);

        // Body
        IndexType body = new IndexType();
        body.setCode(3);
        body.setName(getString(R.string.str_body_status_title));                                 // タイトル
        body.setAbbreviation(getString(R.string.str_body_status_abbreviation));                  // ボタン
        int bodyCode = extras.getInt("IndexCodeBody", 0);
        body.setStageName(resourceText.getBodyName(bodyCode));                                   // 指標名
        body.setDetail(resourceText.getBodyDetail(bodyCode));                                    // 詳細文

        this.indexTypes.add(body);

        // Beauty
        IndexType beauty = new IndexType();
        beauty.setCode(4);
        beauty.setName(getString(R.string.str_beauty_status_title));                             // タイトル
        beauty.setAbbreviation(getString(R.string.str_beauty_status_abbreviation));              // ボタン
        int beautyCode = extras.getInt("IndexCodeBeauty", 0);
        beauty.setStageName(resourceText.getBeautyName(beautyCode));                             // 指標名
        beauty.setDetail(resourceText.getBeautyDetail(beautyCode));                              // 詳細文

        this.indexTypes.add(beauty);

        // ページ初期化
        setupViews();

        // タイトルをセット
        if ((this.indexTypes != null) && (this.indexTypes.size()-1 >= selectedIndex)) {
            // setupViews must already have run, because it assigns typeTitle, typeIcon and the
            // label views used below.
            this.typeTitle.setText(this.indexTypes.get(this.selectedIndex).getName());
        }

        // アイコンのセット
        switch(this.selectedIndex+1){
            // selectedIndex + 1 is the type code of pages 0 to 3, so this matches the icon choice
            // in onPageSelected(position).
            case 1: // ダイエット
                this.typeIcon.setBackgroundResource(R.drawable.ad_icon_index_diet);
                break;
            case 2: // 肌状態
                this.typeIcon.setBackgroundResource(R.drawable.ad_icon_index_skin);
                break;
            case 3: // カラダ状態
                this.typeIcon.setBackgroundResource(R.drawable.ad_icon_index_body);
                break;
            case 4: // ビューティ
                this.typeIcon.setBackgroundResource(R.drawable.ad_icon_index_beauty);
                break;
        }

        // 遷移ボタンの文字列
        String prevLabelText=(selectedIndex == toPageIndex(1)? "" : this.indexTypes.get(selectedIndex-1).getAbbreviation());
        // The same end rule as in onPageSelected(position) applies: page 0 has no previous label and page 3 has
        // no next label.
        String nextLabelText=(selectedIndex == toPageIndex(4)? "" : this.indexTypes.get(selectedIndex+1).getAbbreviation());
        this.prevLabel.setText(prevLabelText);
        this.nextLabel.setText(nextLabelText);

        // Google Analytics に送信
        if (this.selectedIndex == 0) {
            // For a start page other than 0, setCurrentItem in setupViews changes the page and
            // onPageSelected(position) sends the screen view. Page 0 is already current, so its screen view is
            // sent here instead.
            AnalyticsTracker.sendScreenView(this.getScreenName());
        }

        this.repository.isPregnantHopeType();
    }

    @Override
    protected void onDestroy() {

        // リソースの解放
        this.indexTypes = null;
        // After these are cleared, refreshMessages and the banner handlers find null and treat it
        // as nothing to show.
        this.messagesByCode = null;
        this.currentMessages = null;
        this.textAd = null;

        if (this.refreshHandler != null) {
            // Once this is null, onPageSelected(position) no longer posts refreshes and onStop no longer
            // removes them.
            this.refreshHandler = null;
        }

        // Activity 親クラスの解放処理
        super.onDestroy();
    }

    @Override
    protected void onPause() {

        // Activity 親クラスの一時停止処理
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // now comes from the shared cache. Any day difference other than 0 against the previous
        // resume triggers a reload; on the first resume lastResumeDate is null, so the reload is
        // skipped.
        Date now = StoreHolder.getInstance().cache.now();

        // 前回の resume から日付が変わっていた場合はデータを再取得
        if (this.lastResumeDate != null && 0 != DateUtil.dayCount(this.lastResumeDate, now)) {
            StageController stageController = new StageController(getApplicationContext());
            // The status supplies the new stage and the stage name and detail for each of the four
            // entries.
            Record status = stageController.getStatus();
            // A null status, an out-of-range or inactive status, or a cycleDay of 0 or more leaves
            // the screen. This happens before lastResumeDate or the entries are updated.
            if (status == null || status.outOfRange || status.inactive || status.cycleDay >= 0) {
                // 異常時は戻る
                this.navigateBack();
                return;
            }
            
            // The new stage is used below for the flag check and the ad banner.
            this.stage = status.cycleIndex;
            
            for (int i = 0; i < 4; i++) {
                // i+1 runs from 1 to 4, so each case writes entry i; the default case is reached
                // only when i is 3, the beauty entry.
                switch(i + 1){
                    case 1:
                        this.indexTypes.get(0).setStageName(status.dietName);
                        this.indexTypes.get(0).setDetail(status.dietDetail);
                        break;
                    case 2:
                        this.indexTypes.get(1).setStageName(status.skinName);
                        this.indexTypes.get(1).setDetail(status.skinDetail);
                        break;
                    case 3:
                        this.indexTypes.get(2).setStageName(status.bodyName);
                        this.indexTypes.get(2).setDetail(status.bodyDetail);
                        break;
                    default:
                        this.indexTypes.get(3).setStageName(status.beautyName);
                        this.indexTypes.get(3).setDetail(status.beautyDetail);
                        break;
                }
            }
            
            // ViewPager の更新
            ( (IndexDetailPagerAdapter) this.pager.getAdapter() ).items = this.indexTypes;
            ( (IndexDetailPagerAdapter) this.pager.getAdapter() ).notifyDataSetChanged();

                this.repository.isPregnantHopeType();
        }

        // 最終 onResume 時刻の記録
        this.lastResumeDate = now;

        if (this.skipReload) {
            this.skipReload = false;
        }
        
        if (this.isNetworkAvailable()) {
            this.repository.hasFlag(this.stage);
        }

        // おしらせを読み込み、全ページのバナーを更新
        this.messagesByCode = NoticeLoader.load(this);
        this.refreshPending = true;
        this.currentMessages = this.messagesByCode.get(toMessageKey(this.pager.getCurrentItem()));
        // As in onPageSelected(position), the pending message is removed before posting, so only
        // one refresh is queued.
        this.refreshHandler.removeMessages(1);
        this.refreshHandler.sendEmptyMessage(1);

        // 広告をセット
        this.adManager.showBanner(toMessageKey(this.pager.getCurrentItem()), this.stage,
                this.repository.isPregnantHopeType(), (LinearLayout) this.findViewById(R.id.layout_ads_banner));
        registerAppEventListener((LinearLayout) this.findViewById(R.id.layout_ads_banner));
    }

    @Override
    protected void onStart() {
        super.onStart();

        this.skipReload = false;
    }

    @Override
    protected void onStop() {

        // Activity 親クラスの停止処理
        super.onStop();

        // リフレッシュ Handler の更新処理を削除
        if (this.refreshHandler != null) {
            // Pending refreshes are dropped while the screen is stopped; onResume posts a new one
            // on return.
            this.refreshHandler.removeMessages(1);
        }
    }

    /**
     * バナークリックでリンクを開く
     */
    @Override
    public void onTextAdBannerClick(View view) {

        // Google Analytics に送信
        AnalyticsTracker.sendEvent(
                this.getScreenName(),
                this.getString(R.string.analytics_event_click),
                this.getString(R.string.analytics_item_notify_banner));

        // The click is logged even when nothing opens. The link opens only while the page has
        // messages and the banner carries a Summary tag.
        if (this.currentMessages != null && view.getTag() != null) {
            this.openLink((Summary) view.getTag());
        }
    }

    // ***************
    // ** メソッド
    // ***************

    /**
     * フラグタイプのコードからViewPager上のインデックスを取得する
     * @param code
     * @return ViewPager上のインデックス
     */
    private static int toPageIndex(final int code) {

        // Maps type codes 1 to 5 to pages 0 to 4; any other code, such as 0 or -1, gives page 0.
        int result = 0;

        switch (code) {
            case 1:
                result = 0;
                break;
            case 2:
                result = 1;
                break;
            case 3:
                result = 2;
                break;
            case 4:
                result = 3;
                break;
            case 5:
                result = 4;
                break;
        }

        return result;
    }

    /**
     * Registers appEventListener on the ad view that adManager has just put into the container,
     * so that the ad's "url" app events open the link.
     */
    private void registerAppEventListener(LinearLayout container) {
        // Only child 0 is checked. If it is not a PublisherAdView, topAdView and its listener stay
        // as they were.
        if (container != null && container.getChildAt(0) instanceof PublisherAdView) {
            this.topAdView = (PublisherAdView) container.getChildAt(0);
            this.topAdView.setAppEventListener(this.appEventListener);
        }
    }

    /**
     * メッセージ選択のためのランダム値を取得する
     */
    static int randomIndex(int len) {
        // A new Random is made on each call and the result lies in 0 to len-1. len must be
        // positive, because Random.nextInt throws IllegalArgumentException for 0 or less.
        Random r = new Random();
        return r.nextInt(len);
    }

    /**
     * ViewPager上のインデックスからフラグタイプのコードを取得する
     * @param index ViewPager上のインデックス
     * @return フラグタイプのコード
     */
    static int toTypeCode(final int index) {

        // Inverse of toPageIndex for pages 0 to 4: page n gives code n+1, and any other index,
        // negative or above 4, gives 1.
        int result = 1;

        switch (index) {
            case 1:
                result = 2;
                break;
            case 2:
                result = 3;
                break;
            case 3:
                result = 4;
                break;
            case 4:
                result = 5;
                break;
        }

        return result;
    }

    /**
     * ViewPager上のインデックスからメッセージキーを取得する
     * @param index ViewPager上のインデックス
     * @return メッセージキー
     */
    static int toMessageKey(final int index) {

        // Page 0 gives 4, 1 gives 3, 2 gives 6, 3 gives 5 and 4 gives 7; any other index falls
        // back to 4, the same as page 0. These keys look up messagesByCode and are passed to
        // showBanner.
        int result = 4;

        switch (index) {
            case 1:
                result = 3;
                break;
            case 2:
                result = 6;
                break;
            case 3:
                result = 5;
                break;
            case 4:
                result = 7;
                break;
        }

        return result;
    }

    /**
     * タイトルとアイコンの初期表示 & タッチイベントセット
     */
    private void setupViews(){

        // 要素の取得
        typeTitle=(TextView)findViewById(R.id.tv_index_indextype);
        // Assigns the header views and the previous/next buttons that onCreate and
        // onPageSelected(position) use afterwards, so this method must run before either of them
        // touches these fields.
        typeIcon=(ImageView)findViewById(R.id.iv_index_type_icon);

        prevLabel=(TextView)findViewById(R.id.tv_index_prev_index);
        nextLabel=(TextView)findViewById(R.id.tv_index_next_index);
        prevButton=(LinearLayout)findViewById(R.id.ll_index_prev_index);
        prevButton.setOnClickListener(this);
        nextButton=(LinearLayout)findViewById(R.id.ll_index_next_index);
        nextButton.setOnClickListener(this);

        // 要素の初期化
        if(this.selectedIndex==0){
            // The end buttons are hidden here for the start page, because with page 0 already
            // current, setCurrentItem(0) does not report a page change and
            // onPageSelected(position) does not run.
            this.prevButton.setVisibility(View.INVISIBLE);
        }

        if(this.selectedIndex==3){
            this.nextButton.setVisibility(View.INVISIBLE);
        }

        //
        // インジケーター
        //
        LinearLayout.LayoutParams paramUnfocused = new LinearLayout.LayoutParams(
                getResources().getInteger(R.integer.indexDetail_page_indicator_spacing),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        paramUnfocused.setMargins(0, 3, 0, 0);

        LinearLayout.LayoutParams paramFocused = new LinearLayout.LayoutParams(
                getResources().getInteger(R.integer.indexDetail_page_indicator_spacing),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        paramFocused.setMargins(0, 0, 0, 0);

        pageIndicator=(LinearLayout) findViewById(R.id.ll_index_page_indicator);

        // ドットが選択されているかどうか
        for (int i = 0; i < 4; i++) {

            if(this.selectedIndex != i){
                ((ImageView)this.pageIndicator.getChildAt(i)).setLayoutParams(paramUnfocused);
                ((ImageView)this.pageIndicator.getChildAt(i)).setImageResource(R.drawable.page_indicator);
            }else{
                ((ImageView)this.pageIndicator.getChildAt(i)).setLayoutParams(paramFocused);
                ((ImageView)this.pageIndicator.getChildAt(i)).setImageResource(R.drawable.page_indicator_focused);
            }
        }

        // PagerViewの初期化
        this.pager=(ViewPager)findViewById(R.id.vp_index_content);

        // The adapter gets the entry list and text ad built in onCreate, plus this activity as its
        // listener for banner touches and clicks.
        IndexDetailPagerAdapter adapter = new IndexDetailPagerAdapter(this, this.indexTypes, this.textAd);
        adapter.listener = this;

        this.pager.setAdapter(adapter);
        // The listener is attached before setCurrentItem, so moving to a start page other than 0
        // runs onPageSelected(position) for that page.
        this.pager.setOnPageChangeListener(this);

        // For a start page past 0, the page change that results also shows that page's banner and
        // sets its message list through onPageSelected(position).
        this.pager.setCurrentItem(selectedIndex);
    }
}
