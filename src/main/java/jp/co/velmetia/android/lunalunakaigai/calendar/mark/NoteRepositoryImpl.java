package jp.co.velmetia.android.lunalunakaigai.calendar.mark;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.data.model.Memo;
import jp.co.velmetia.android.lunalunakaigai.data.repository.NoteRepository;
import jp.co.velmetia.android.lunalunakaigai.store.base.DaoBase;

/**
 * メモ保存Mapper.
 */
public final class NoteRepositoryImpl extends DaoBase implements NoteRepository {
    /**
     * コンストラクタ.
     *
     * @param storage ストレージ
     * @param context コンテキスト
     */
    public NoteRepositoryImpl(final SQLiteDatabase storage, final Context context) {
        super(storage, context);
    }

    /**
     * Every method forwards to the note repository obtained from settingsFactory, using this
     * instance's storage and context. No memo state is held in this class.
     */
    @Override
    public List<Memo> findByTitle(final String text) {
        return settingsFactory.noteRepository(storage, context).findByTitle(text);
    }

    @Override
    public void deleteById(final int identifier) {
        settingsFactory.noteRepository(storage, context).deleteById(identifier);
    }

    @Override
    public void save(final Memo entry) {
        settingsFactory.noteRepository(storage, context).save(entry);
    }

    @Override
    public void remove(final Memo entry) {
        settingsFactory.noteRepository(storage, context).remove(entry);
    }

}
