package jp.co.velmetia.android.lunalunakaigai.store.dao;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.data.model.Course;

/**
 * SqliteDaoFactory supplies SqliteQuestionDao as the implementation of this interface.
 */
public interface QuestionDao {

    List<Course> findAll();

    Course findById(int id);
    
    void insert(Course course);

    List<Course> findByRecordId(int recordId);
}
