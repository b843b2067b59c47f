package jp.co.velmetia.android.lunalunakaigai.store.dao;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.data.model.QuestionHeader;

/**
 * SqliteDaoFactory supplies SqliteQuestionDao as the implementation of this interface.
 */
public interface QuestionDao {

    List<QuestionHeader> findAll();

    QuestionHeader findById(int id);
    
    void insert(QuestionHeader question);

    List<QuestionHeader> findByRecordId(int recordId);
}
