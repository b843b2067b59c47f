/*
 * Adds a DfpBannerManager to every screen that extends it, created in onCreate and driven by the
 * lifecycle: resumed and refresh-scheduled in onResume, paused and refresh-cancelled in onPause,
 * destroyed in onDestroy.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity.base;

import android.annotation.SuppressLint;
import android.os.Bundle;

import jp.co.velmetia.android.lunalunakaigai.control.service.StageController;
import jp.co.velmetia.android.lunalunakaigai.util.DfpBannerManager;
import jp.co.velmetia.android.lunalunakaigai.util.LogUtil;

/**
 * 広告付き基底 Activity。
 * 
 */
@SuppressLint("HandlerLeak")
public class BaseActivityWithAds extends BaseActivity {

    // 広告用 Manager
    protected DfpBannerManager adManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 広告マネージャを生成
        adManager = new DfpBannerManager(new StageController(getApplicationContext()), getApplicationContext(), this);
    }

    @Override
    protected void onDestroy() {

        try {
            // If destroy throws, the field is not cleared and the error is only logged, so
            // super.onDestroy still runs.
            adManager.destroy();
            adManager = null;
        } catch (Exception e) {
            LogUtil.error("BaseActivityWithAds", e.getMessage(), e);
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            // Pausing and cancelling the refresh mirror resume and scheduleRefresh in onResume;
            // the catch also absorbs a null manager, which is logged rather than crashing the
            // pause.
            adManager.pause();
            adManager.cancelRefresh();
        } catch (Exception e) {
            LogUtil.error("BaseActivityWithAds", e.getMessage(), e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            adManager.resume();
            adManager.scheduleRefresh();
        } catch (Exception e) {
            LogUtil.error("BaseActivityWithAds", e.getMessage(), e);
        }
    }
}
