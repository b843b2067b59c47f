package jp.co.velmetia.android.lunalunakaigai.control.model;

import java.io.Serializable;
import java.util.List;

/**
 * questionId and selectedAnswerId are stored separately from answers and are never derived from the list size, so
 * keep them in step yourself.
 */
public final class EntryGroup implements Serializable {
    private String status;

    private String title;

    private String advice;

    private int questionId;

    private int selectedAnswerId;

    private List<TimedEntry> answers;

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
     * @param name セットする status
     */
    public void setStatus(String name) {
        this.status = name;
    }

    /**
     * @param title セットする questionId
     */
    public void setQuestionId(int title) {
        questionId = title;
    }

    /**
     * @param title セットする answers
     */
    public void setAnswers(List<TimedEntry> title) {
        // The given list is kept as is, so changes made through getAnswers show up in this group.
        answers = title;
    }

    /**
     * @return questionIdを戻す
     */
    public int getQuestionId() {
        return questionId;
    }

    /**
     * @param title セットする selectedAnswerId
     */
    public void setSelectedAnswerId(int title) {
        selectedAnswerId = title;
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
     * @param subtitle セットする advice
     */
    public void setAdvice(String subtitle) {
        this.advice = subtitle;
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
    public List<TimedEntry> getAnswers() {
        return answers;
    }
}
