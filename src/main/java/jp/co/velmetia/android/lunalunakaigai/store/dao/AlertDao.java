/*
 * Declares the alarm storage operations that SqliteAlertDao implements over the Alert table;
 * findNextAlertDateTime returns a joined date-time string that findByDateTime accepts.
 */
package jp.co.velmetia.android.lunalunakaigai.store.dao;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.data.model.AlarmData;

public interface AlertDao {
    
    String findNextAlertDateTime(String dateTime);
    
    List<AlarmData> findAll();
    
    AlarmData findById(int id);
    
    void update(AlarmData alarmData);
    
    List<AlarmData> findEnabled();
    
    List<AlarmData> findByDateTime(String dateTime);
    
    void updateDateAndTitle(AlarmData alarmData);

    List<AlarmData> findActiveByType();
}
