/*
 * Stores AlarmData records: lookup by int id, save, update, clear, and several list queries, one
 * of them by string key.
 */
package jp.co.velmetia.android.lunalunakaigai.data.repository;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.data.model.AlarmData;

public interface RecordRepository {
	AlarmData findById(int viewId);

	void clear();

	void save(AlarmData record);

	List<AlarmData> findAllOrdered();

	List<AlarmData> findByName(String key);

	void update(AlarmData record);

	List<AlarmData> findRecent();

	List<AlarmData> findAll();
}
