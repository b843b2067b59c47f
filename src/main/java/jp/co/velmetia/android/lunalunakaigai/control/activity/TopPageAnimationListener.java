package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.view.animation.Animation;

import jp.co.velmetia.android.lunalunakaigai.util.ResourceText;

/**
 * アニメーションイベントリスナークラス.
 */
final class TopPageAnimationListener implements Animation.AnimationListener {

	final TopPageActivityForNewUI activity;

	/**
	 * コンストラクタ.
	 * @param activity アクティビティ
	 */
	TopPageAnimationListener(TopPageActivityForNewUI activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		ResourceText res = ResourceText.getInstance();
		// One index selects the level, the icon and the background. Both arrowIconIds and stageBgIds
		// need an entry for every index toLevelIndex can return.
		int value = res.toLevelIndex(activity.cycleInfo.cycleIndex);
		activity.highlightStageTab(value);
		activity.stageArrowView.setImageResource(activity.arrowIconIds.get(value));
		activity.stageBoxText.setBackgroundResource(activity.stageBgIds.get(value));
		// Layout is refreshed after the image and background resources have been swapped.
		activity.updateStageBackground();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		// Nop
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		// NOP
	}

}
