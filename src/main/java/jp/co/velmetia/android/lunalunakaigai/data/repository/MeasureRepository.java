/*
 * The Measure counterpart of MarkRepository: update and lookup by string, listing by Date or
 * between two string keys, and text rendering.
 */
package jp.co.velmetia.android.lunalunakaigai.data.repository;

import java.util.Date;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.data.model.Measure;

public interface MeasureRepository {
	boolean update(String context, Measure measure);

	Measure findByName(String context);

	List<Measure> findOn(Date date);

	void delete(String date);

	String toText(Measure measure);

	List<Measure> findByKeys(String startDate, String endDate);
}
