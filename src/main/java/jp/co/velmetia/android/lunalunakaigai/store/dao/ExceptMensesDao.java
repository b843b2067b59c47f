package jp.co.velmetia.android.lunalunakaigai.store.dao;

import jp.co.velmetia.android.lunalunakaigai.data.model.Period;

/**
 * SqliteDaoFactory supplies SqliteExceptMensesDao as the implementation of this interface.
 */
public interface ExceptMensesDao {
    
    Period get();

    void save(Period period);

    void clear();
}
