package jp.co.velmetia.android.lunalunakaigai.store.dao;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.data.model.Schedule;

/**
 * SqliteDaoFactory supplies SqlitePeriodDao as the implementation. rename takes the current name first,
 * then the new one.
 */
public interface PeriodDao {
    
    List<Schedule> findAll();
    
    Schedule findByName(String name);
    
    void rename(String before, String after);
    
    List<Schedule> findActive();
    
    void deleteByName(String name);

    int count();

    Schedule findBySex(String sex);

    Schedule findFirst();

    Schedule findByCode(String code);

    Schedule findLast();

    Schedule findByTag(String tag);

    boolean exists(String name);

    Schedule findByKey(String key);
}
