package jp.co.velmetia.android.lunalunakaigai.store.dao;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.data.model.Pair;

/**
 * SqliteDaoFactory supplies SqliteFatPercentDao as the implementation of this interface.
 */
public interface FatPercentDao {
    
    List<Pair> findBetween(String startDate, String endDate);

    Pair findByDate(String date);

    void insert(Pair pair);

    void deleteByDate(String date);
}
