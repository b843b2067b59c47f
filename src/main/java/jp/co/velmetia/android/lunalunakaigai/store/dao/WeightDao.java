package jp.co.velmetia.android.lunalunakaigai.store.dao;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.data.model.Measure;

/**
 * SqliteDaoFactory supplies SqliteWeightDao as the implementation of this interface.
 */
public interface WeightDao {
    
    List<Measure> findBetween(String startDate, String endDate);

    Measure findByDate(String date);

    void insert(Measure measure);

    void deleteByDate(String date);
}
