/*
 * Stores and reads Mark readings: keyed by string, listed for one Date or a string date range, and
 * formatted back to text.
 */
package jp.co.velmetia.android.lunalunakaigai.data.repository;

import java.util.Date;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.data.model.Mark;

public interface MarkRepository {
	boolean update(String context, Mark mark);

	Mark findByName(String context);

	List<Mark> findOn(Date date);

	void delete(String date);

	String formatTemperature(Mark mark);

	List<Mark> findBetween(String startDate, String endDate);
}
