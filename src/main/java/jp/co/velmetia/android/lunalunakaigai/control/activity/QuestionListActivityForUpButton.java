package jp.co.velmetia.android.lunalunakaigai.control.activity;

/**
 * Used by up button.
 * All behaviour is inherited from the super class.
 */
public class QuestionListActivityForUpButton extends QuestionListActivityForDrawer {}
