package jp.co.velmetia.android.lunalunakaigai.store.dao;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.data.model.Course;

/**
 * SqliteDaoFactory supplies QuestionDao as the implementation of this interface.
 */
public interface ReminderDao {

    List<Course> findAll();

    Course findById(int id);
    
    void insert(Course course);

    List<Course> findByRecordId(int recordId);
}
