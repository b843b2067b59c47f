/*
 * The same shape for Pair values: update and lookup by string key, listing by Date or string
 * range, and string output through toJson.
 */
package jp.co.velmetia.android.lunalunakaigai.data.repository;

import java.util.Date;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.data.model.Pair;

public interface MemoRepository {
	boolean update(String context, Pair pair);

	Pair findByKey(String context);

	List<Pair> findOn(Date date);

	void delete(String date);

	String toJson(Pair pair);

	List<Pair> findBetween(String startDate, String endDate);
}
