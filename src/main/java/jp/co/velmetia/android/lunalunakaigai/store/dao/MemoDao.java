package jp.co.velmetia.android.lunalunakaigai.store.dao;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.data.model.Memo;

/**
 * SqliteDaoFactory supplies SqliteMemoDao as the implementation of this interface.
 */
public interface MemoDao {
    
    List<Memo> findByDate(String date);

    List<Memo> findBetween(String startDate, String endDate);

    void deleteById(int id);

    void insert(Memo memo);

    void update(Memo memo);
}
