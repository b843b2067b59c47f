package jp.co.velmetia.android.lunalunakaigai.data.repository;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.data.model.QuestionHeader;

public interface TopicRepository {
	/**
	 * getQuestionForPhase and getQuestion both take an int but are separate lookups.
	 */
	QuestionHeader getQuestionForPhase(int no);

	QuestionHeader getQuestion(int no);

	void addQuestion(QuestionHeader topic);

	List<QuestionHeader> getQuestions();
}
