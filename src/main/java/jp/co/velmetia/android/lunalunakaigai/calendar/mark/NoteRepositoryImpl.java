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
     * Every method forwards to the memo DAO obtained from settingsFactory, using this
     * instance's database and context. No memo state is held in this class.
     */
    @Override
    public List<Memo> findByDate(final String text) {
        return settingsFactory.createMemoDao(database, context).findByDate(text);
    }

    @Override
    public void deleteById(final int identifier) {
        settingsFactory.createMemoDao(database, context).deleteById(identifier);
    }

    @Override
    public void save(final Memo entry) {
        settingsFactory.createMemoDao(database, context).insert(entry);
    }

    @Override
    public void update(final Memo entry) {
        settingsFactory.createMemoDao(database, context).update(entry);
    }

}
