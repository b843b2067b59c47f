/*
 * Saves, lists by date key, updates and deletes Memo entries; deletion takes the int id.
 */
package jp.co.velmetia.android.lunalunakaigai.data.repository;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.data.model.Memo;

public interface NoteRepository {
	void save(Memo memo);

	List<Memo> findByDate(String key);

	void update(Memo note);

	void deleteById(int noteId);
}
