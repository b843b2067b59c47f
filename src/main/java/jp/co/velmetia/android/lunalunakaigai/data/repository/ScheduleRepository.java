package jp.co.velmetia.android.lunalunakaigai.data.repository;

import java.util.Date;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.control.model.PeriodRecord;
import jp.co.velmetia.android.lunalunakaigai.data.model.Schedule;

public interface ScheduleRepository {
	List<Schedule> findAll();

	void removeOn(Date day);

	Schedule findById(String scheduleType);

	void add(Schedule schedule);

	/**
	 * Takes three PeriodRecords and a date. countBetween below is the two-record form.
	 */
	int countAmong(PeriodRecord periodRecord, PeriodRecord periodRecord2, PeriodRecord periodRecord3, Date date);

	int countBetween(PeriodRecord periodRecord, PeriodRecord periodRecord2, Date date);

	/**
	 * periodNo is a boxed Integer, so it can be passed as null.
	 */
	int countRange(Date startDate, Date startDate2, Integer periodNo);

	int countOn(Date day);

	Schedule findOn(Date day);

	Schedule findByName(String repeatKey);

	void remove(Schedule schedule);

	Schedule findLatest(String scheduleType);

	void replace(String scheduleType, Schedule schedule);
}
