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
		// One index selects the level, the icon and the background. Both iconIds and backgroundIds
		// need an entry for every index toLevelIndex can return.
		int value = res.toLevelIndex(activity.store.levelValue);
		activity.updateLevel(value);
		activity.levelImage.setImageResource(activity.iconIds.get(value));
		activity.levelBackground.setBackgroundResource(activity.backgroundIds.get(value));
		// Layout is refreshed after the image and background resources have been swapped.
		activity.refreshLayout();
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
