package jp.co.velmetia.android.lunalunakaigai.store.dao;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.data.model.Mark;

/**
 * SqliteDaoFactory supplies SqliteTemperatureDao as the implementation of this interface.
 */
public interface TemperatureDao {
    
    List<Mark> findBetween(String startDate, String endDate);

    Mark findByDate(String date);

    void insert(Mark mark);

    void deleteByDate(String date);
}
