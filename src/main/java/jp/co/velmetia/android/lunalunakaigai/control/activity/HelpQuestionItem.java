/*
 * Plain holder that pairs one help question with its answer text and keeps a reference to the
 * owning help activity.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

final class HelpQuestionItem {
    final HelpNomalProblemActivity activity;
    String question;
    String answer;

    public HelpQuestionItem(HelpNomalProblemActivity activity, String question, String answer) {
        this.activity = activity;
        this.question = question;
        this.answer = answer;
    }
}
