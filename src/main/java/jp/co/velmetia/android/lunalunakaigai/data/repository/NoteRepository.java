package jp.co.velmetia.android.lunalunakaigai.data.repository;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.data.model.Memo;

public interface NoteRepository {
	void save(Memo memo);

	List<Memo> findByTitle(String key);

	/**
	 * A memo can be removed either by object or by its int id.
	 */
	void remove(Memo note);

	void deleteById(int noteId);
}
