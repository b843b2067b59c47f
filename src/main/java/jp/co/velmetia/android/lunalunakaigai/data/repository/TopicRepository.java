package jp.co.velmetia.android.lunalunakaigai.data.repository;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.data.model.Course;

public interface TopicRepository {
	/**
	 * findByIndex and findByNumber both take an int but are separate lookups.
	 */
	Course findByIndex(int no);

	Course findByNumber(int no);

	void save(Course topic);

	List<Course> findAll();
}
