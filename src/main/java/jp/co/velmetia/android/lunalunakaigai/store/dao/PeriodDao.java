package jp.co.velmetia.android.lunalunakaigai.store.dao;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.data.model.Schedule;

/**
 * SqliteDaoFactory supplies SqlitePeriodDao as the implementation. insert takes the start date first,
 * then the end date.
 */
public interface PeriodDao {
    
    List<Schedule> findAll();
    
    Schedule findByStartDate(String startDate);
    
    void insert(String startDate, String endDate);
    
    List<Schedule> findAllNewestFirst();
    
    void deleteByStartDate(String startDate);

    int count();

    Schedule findLatestBefore(String date);

    Schedule findFirst();

    Schedule findByEndDate(String endDate);

    Schedule findLast();

    Schedule findLatestOnOrBefore(String date);

    boolean exists(String startDate);

    Schedule findSpanning(String date);
}
