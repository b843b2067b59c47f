package jp.co.velmetia.android.lunalunakaigai.data.repository;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.data.model.Course;

public interface TopicRepository {
	/**
	 * getCourseForPhase and getCourse both take an int but are separate lookups.
	 */
	Course getCourseForPhase(int no);

	Course getCourse(int no);

	void addCourse(Course topic);

	List<Course> getCourses();
}
