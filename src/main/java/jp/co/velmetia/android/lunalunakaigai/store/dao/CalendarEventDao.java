package jp.co.velmetia.android.lunalunakaigai.store.dao;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.data.model.Pair;

/**
 * SqliteDaoFactory supplies FatPercentDao as the implementation of this interface.
 */
public interface CalendarEventDao {
    
    List<Pair> findBetween(String startDate, String endDate);

    Pair findByDate(String date);

    void insert(Pair pair);

    void deleteByDate(String date);
}
