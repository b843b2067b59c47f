/*
 * Shows one question and its five answer choices, loaded through QuestionController from the
 * "questionID" intent extra, and lets the user pick one of them. A click disables the other four
 * rows, lights up the chosen row and plays a flower scale animation. The animation's listener is
 * given this activity and the chosen row, so the next step after the animation is decided there.
 * Each answer row keeps its answer id as a String tag. A rabbit frame animation is restarted on
 * the first pre-draw, and the user can drag it by touch within the scroll view's size. The ad
 * banner is shown again on every resume.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.store.StoreHolder;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.BaseActivityWithAds;
import jp.co.velmetia.android.lunalunakaigai.control.model.QuestionInfo;
import jp.co.velmetia.android.lunalunakaigai.control.service.QuestionController;
import jp.co.velmetia.android.lunalunakaigai.util.AnalyticsTracker;

public class QuestionAnswerActivity extends BaseActivityWithAds implements View.OnClickListener, View.OnTouchListener,
        ViewTreeObserver.OnPreDrawListener {
    private TextView statusView;
    private TextView titleView;

    /**
     * The five answer rows, bound in onCreate in the same order as the question's answers list, so
     * row N shows answer index N-1 and carries that answer's id as its tag.
     */
    private FrameLayout answerItem1;
    private FrameLayout answerItem2;
    private FrameLayout answerItem3;
    private FrameLayout answerItem4;
    private FrameLayout answerItem5;
    private TextView answerText1;
    private TextView answerText2;
    private TextView answerText3;
    private TextView answerText4;
    private TextView answerText5;

    /**
     * Carries the rabbit frame animation as its background and is the view that onTouch moves.
     */
    private LinearLayout animationContainer = null;
    private ScrollView answerScrollView = null;
    /**
     * Stays true until the first onPreDraw has restarted the frame animation; the pre-draw
     * listener is never removed, so this flag stops later frames from restarting it.
     */
    private boolean animationPending = true;

    /**
     * Touch position at ACTION_DOWN in the dragged view's own coordinates; each ACTION_MOVE
     * measures its offset from here.
     */
    private int touchStartX;
    private int touchStartY;
    private int dragDeltaX;
    private int dragDeltaY;

    /**
     * Assigned in onCreate and read again in onResume for the ad banner.
     */
    private QuestionController questionRepository;

    /**
     * Set once in onCreate from the controller and kept for the life of the activity.
     */
    QuestionInfo question;

    @Override
    public final String getScreenName() {
        return getString(R.string.analytics_type_question_answer);
    }

    @Override
    public void onClick(final View view) {
        // Each case disables the other four rows before selecting, so after the first click only
        // the clicked row still responds.
        switch (view.getId()) {
        case R.id.answer_item_1:
            answerItem2.setClickable(false);
            answerItem3.setClickable(false);
            answerItem4.setClickable(false);
            answerItem5.setClickable(false);
            selectAnswer(view);
            break;
        case R.id.answer_item_2:
            answerItem1.setClickable(false);
            answerItem3.setClickable(false);
            answerItem4.setClickable(false);
            answerItem5.setClickable(false);
            selectAnswer(view);
            break;
        case R.id.answer_item_3:
            answerItem1.setClickable(false);
            answerItem2.setClickable(false);
            answerItem4.setClickable(false);
            answerItem5.setClickable(false);
            selectAnswer(view);
            break;
        case R.id.answer_item_4:
            answerItem1.setClickable(false);
            answerItem2.setClickable(false);
            answerItem3.setClickable(false);
            answerItem5.setClickable(false);
            selectAnswer(view);
            break;
        case R.id.answer_item_5:
            answerItem1.setClickable(false);
            answerItem2.setClickable(false);
            answerItem3.setClickable(false);
            answerItem4.setClickable(false);
            selectAnswer(view);
            break;
        default:
            break;
        }
    }

    private void selectAnswer(final View view) {
        // Both lookups search inside the clicked row, so only that row's text background and
        // select button switch to their "on" drawables.
        view.findViewById(R.id.tv_item_content).setBackgroundResource(R.drawable.cafe_answer_bg_choose_on);
        ((ImageView) view.findViewById(R.id.iv_item_select_bg)).setImageResource(R.drawable.cafe_answer_bt_choose_on);

        final ImageView flowerView = (ImageView) view.findViewById(R.id.iv_item_select_flower);
        flowerView.setVisibility(View.VISIBLE);

        // The listener gets both this activity and the chosen row, so the work after the scale
        // animation ends is decided there.
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.flower_scale);
        animation.setAnimationListener(new QuestionAnswerAnimationListener(this, view));
        flowerView.startAnimation(animation);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_answer);
        setupActionBar(getString(R.string.str_page_title_luna_cafe));

        statusView = (TextView) findViewById(R.id.tv_question_status);
        titleView = (TextView) findViewById(R.id.tv_question_title);
        answerItem1 = (FrameLayout) findViewById(R.id.answer_item_1);
        answerItem2 = (FrameLayout) findViewById(R.id.answer_item_2);
        answerItem3 = (FrameLayout) findViewById(R.id.answer_item_3);
        answerItem4 = (FrameLayout) findViewById(R.id.answer_item_4);
        answerItem5 = (FrameLayout) findViewById(R.id.answer_item_5);

        animationContainer = (LinearLayout) findViewById(R.id.ll_animation_posi);
        // onPreDraw casts this background to AnimationDrawable, so the resource must stay a frame
        // animation or the cast throws.
        animationContainer.setBackgroundResource(R.anim.rabbit_posi);
        // Starting the frame animation waits for the first pre-draw, when the container is
        // attached and about to be drawn.
        animationContainer.getViewTreeObserver().addOnPreDrawListener(this);
        answerScrollView = (ScrollView) findViewById(R.id.sv_question_answer);

        answerText1 = (TextView) answerItem1.findViewById(R.id.tv_item_content);
        answerText2 = (TextView) answerItem2.findViewById(R.id.tv_item_content);
        answerText3 = (TextView) answerItem3.findViewById(R.id.tv_item_content);
        answerText4 = (TextView) answerItem4.findViewById(R.id.tv_item_content);
        answerText5 = (TextView) answerItem5.findViewById(R.id.tv_item_content);

        answerItem1.setOnClickListener(this);
        answerItem2.setOnClickListener(this);
        answerItem3.setOnClickListener(this);
        answerItem4.setOnClickListener(this);
        answerItem5.setOnClickListener(this);

        animationContainer.setOnTouchListener(this);

        // getExtras() returns null when the intent has no extras, so a caller that omits
        // "questionID" makes this line throw.
        final int questionId = getIntent().getExtras().getInt("questionID");

        questionRepository = new QuestionController(getApplicationContext());
        question = questionRepository.getQuestion(questionId);

        statusView.setText(question.getStatus());
        titleView.setText(question.getTitle());

        // The answers list must hold at least five entries; a shorter list throws
        // IndexOutOfBoundsException here.
        answerText1.setText(question.getAnswers().get(0).getContent());
        answerText2.setText(question.getAnswers().get(1).getContent());
        answerText3.setText(question.getAnswers().get(2).getContent());
        answerText4.setText(question.getAnswers().get(3).getContent());
        answerText5.setText(question.getAnswers().get(4).getContent());

        // Each answer id is stored as a String tag on its row, in the same order as the texts
        // above.
        answerItem1.setTag(String.valueOf(question.getAnswers().get(0).getId()));
        answerItem2.setTag(String.valueOf(question.getAnswers().get(1).getId()));
        answerItem3.setTag(String.valueOf(question.getAnswers().get(2).getId()));
        answerItem4.setTag(String.valueOf(question.getAnswers().get(3).getId()));
        answerItem5.setTag(String.valueOf(question.getAnswers().get(4).getId()));

    }

    @Override
    public boolean onPreDraw() {
        if (animationPending) {
            // animation should initially stop then start to ensure
            // that it always starts at the beginning.
            final AnimationDrawable frameAnimation = (AnimationDrawable) animationContainer.getBackground();
            frameAnimation.stop();
            frameAnimation.start();
            animationPending = false;
        }
        // Returning true lets the current draw pass go ahead.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Uses the cycle day for the cache's current time and the pregnancy-hope flag from the
        // controller.
        adManager.showBanner(10, questionRepository.getCycleDay(StoreHolder.getInstance().cache.now()),
                questionRepository.isPregnantHopeType(), (android.widget.LinearLayout) findViewById(R.id.layout_ads_banner));
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        int newLeft, newTop, newRight, newBottom;
        final int width = answerScrollView.getWidth(); // width of the scroll view
        final int height = answerScrollView.getHeight(); // height of the scroll view

        newLeft = 0;
        newTop = 0;
        newRight = 0;
        newBottom = 0;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // An analytics click event is sent on every touch-down, even when no drag follows.
            AnalyticsTracker.sendEvent(getString(R.string.analytics_type_question_answer),
                    getString(R.string.analytics_event_click), getString(R.string.analytics_item_lunacafe_lunausa));
            touchStartX = (int) event.getX();
            touchStartY = (int) event.getY();
            break;

        case MotionEvent.ACTION_MOVE:
            // Example: a touch down at x=40 that moves to x=55 gives dragDeltaX=15, so a view with
            // left 100 and right 200 moves to 115 and 215 before clamping.
            dragDeltaX = (int) event.getX() - touchStartX;
            dragDeltaY = (int) event.getY() - touchStartY;

            // Set new location
            newLeft = view.getLeft() + dragDeltaX;
            newTop = view.getTop() + dragDeltaY;
            newRight = view.getRight() + dragDeltaX;
            newBottom = view.getBottom() + dragDeltaY;

            // Keep the view inside the scroll view's bounds
            if (newLeft < 0) {
                newLeft = 0;
                newRight = newLeft + view.getWidth();
            }

            // The right and bottom checks run after the left and top ones, so they win when both
            // apply. Example: scroll view width 300 and a 100-wide view dragged to left 250 give
            // right 350, clamped to right 300 and left 200.
            if (newRight > width) {
                newRight = width;
                newLeft = newRight - view.getWidth();
            }
            if (newTop < 0) {
                newTop = 0;
                newBottom = newTop + view.getHeight();
            }
            if (newBottom > height) {
                newBottom = height;
                newTop = newBottom - view.getHeight();
            }

            // Now position the view
            view.layout(newLeft, newTop, newRight, newBottom);
            break;
        case MotionEvent.ACTION_UP:
            break;
        default:
            break;
        }
        // Returning true consumes the down event, which is what keeps MOVE events coming for the
        // drag.
        return true;
    }
}
