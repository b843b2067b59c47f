package jp.co.velmetia.android.lunalunakaigai.control.model;

import java.io.Serializable;
import java.util.List;

/**
 * questionId and selectedAnswerId are stored separately from answers and are never derived from the list size, so
 * keep them in step yourself.
 */
public final class QuestionInfo implements Serializable {
    private String status;

    private String title;

    private String advice;

    private int questionId;

    private int selectedAnswerId;

    private List<AnswerInfo> answers;

    /*
     * getter and setter
     */

    /**
     * @return statusを戻す
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param status セットする status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @param questionId セットする questionId
     */
    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    /**
     * @param answers セットする answers
     */
    public void setAnswers(List<AnswerInfo> answers) {
        // The given list is kept as is, so changes made through getAnswers show up in this group.
        this.answers = answers;
    }

    /**
     * @return questionIdを戻す
     */
    public int getQuestionId() {
        return questionId;
    }

    /**
     * @param selectedAnswerId セットする selectedAnswerId
     */
    public void setSelectedAnswerId(int selectedAnswerId) {
        this.selectedAnswerId = selectedAnswerId;
    }

    /**
     * @param title セットする title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return titleを戻す
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param advice セットする advice
     */
    public void setAdvice(String advice) {
        this.advice = advice;
    }

    /**
     * @return adviceを戻す
     */
    public String getAdvice() {
        return advice;
    }

    /**
     * @return selectedAnswerIdを戻す
     */
    public int getSelectedAnswerId() {
        return selectedAnswerId;
    }

    /**
     * @return answersを戻す
     */
    public List<AnswerInfo> getAnswers() {
        return answers;
    }
}
