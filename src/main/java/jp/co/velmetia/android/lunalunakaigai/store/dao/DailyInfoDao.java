/*
 * Declares daily record operations, which SqliteDailyInfoDao implements: Setting rows looked up by
 * date or date range, and Member summaries that merge other tables per date.
 */
package jp.co.velmetia.android.lunalunakaigai.store.dao;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.data.model.Member;
import jp.co.velmetia.android.lunalunakaigai.data.model.Setting;

public interface DailyInfoDao {
    
    List<Setting> findBetween(String startDate, String endDate);

    Setting findByDate(String date);

    void insert(Setting setting);

    List<Member> findSummaries(String startDate, String endDate);

    void deleteByDate(String date);
    
}
