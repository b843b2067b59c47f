/*
 * Updates the banner message on the index detail pager's current page. On message 1 it reloads the
 * activity's messages and picks one at random. It then shows that message's text and tap arrow and
 * posts message 1 to the activity's refresh handler after the record's seconds value, which keeps
 * the banner rotating. With no messages it clears the banner and schedules nothing. Any exception
 * is logged and swallowed.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.data.model.Summary;
import jp.co.velmetia.android.lunalunakaigai.util.LogUtil;
import jp.co.velmetia.android.lunalunakaigai.view.IndexDetailPagerAdapter;

final class IndexDetailNoticeHandler extends Handler {
    final IndexDetailActivity activity;

    IndexDetailNoticeHandler(IndexDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:

                try {
                    IndexDetailActivity.refreshMessages(activity);

                    // Pages whose type code is 2 or 5 are skipped entirely, including the
                    // reschedule, so no further message 1 is posted from here while such a page is
                    // current.
                    if (IndexDetailActivity.toTypeCode(activity.pager.getCurrentItem()) != 2
                            && IndexDetailActivity.toTypeCode(activity.pager.getCurrentItem()) != 5) {

                        // 領域取得
                        View pageView = ((IndexDetailPagerAdapter) activity.pager
                                .getAdapter()).getPage(activity.pager
                                .getCurrentItem());

                        // バナーメッセージの表示設定
                        LinearLayout llNotifyMsg = (LinearLayout) pageView
                                .findViewById(R.id.ll_index_detail_csv_banner);
                        TextView tvMsg = (TextView) pageView
                                .findViewById(R.id.tv_index_detail_csv_msg_content);
                        ImageView imgArrow = (ImageView) pageView
                                .findViewById(R.id.img_index_detail_notify_lead_arrow);

                        if (activity.currentMessages != null
                                && activity.currentMessages.size() > 0) {

                            // The record is chosen by randomIndex from the list size, and the
                            // record itself is stored as the banner layout's tag.
                            Summary messageRecord = activity.currentMessages
                                    .get(IndexDetailActivity.randomIndex(activity.currentMessages.size()));

                            // メッセージレコードを保持
                            llNotifyMsg.setTag(messageRecord);

                            // 表示
                            tvMsg.setText(messageRecord.message);

                            // タップを促す矢印の表示切り替え
                            if (messageRecord.linkType == 2) {

                                // Link type 2 gets no tap arrow; every other link type shows one.
                                imgArrow.setVisibility(View.GONE);
                            } else {

                                imgArrow.setVisibility(View.VISIBLE);
                            }

                            // メッセージの次の取得タイミング
                            if (activity.refreshHandler != null) {
                                // The delay is seconds times 1000 in int arithmetic, so 30 seconds
                                // gives 30000 ms. With a null refresh handler the banner stays on
                                // this message.
                                activity.refreshHandler.sendEmptyMessageDelayed(
                                        1, (messageRecord.seconds * 1000));
                            }

                        } else {
                            // メッセージがない場合は空にする
                            tvMsg.setText("");
                            imgArrow.setVisibility(View.GONE);
                        }

                    }
                } catch (Exception e) {

                    // The exception is logged under the activity's tag and nothing is retried, so
                    // an exception stops the rotation until message 1 is posted again.
                    LogUtil.error("IndexDetailActivity", e.getMessage(), e);
                }

                break;
            default:
                break;
        }
        // 大元のHandlerのメッセージを実行
        super.handleMessage(msg);
    }
}
