package jp.co.velmetia.android.lunalunakaigai.store.dao;

import jp.co.velmetia.android.lunalunakaigai.data.model.Period;

/**
 * SqliteDaoFactory supplies ExceptMensesDao as the implementation of this interface.
 */
public interface ConfigDao {
    
    Period get();

    void save(Period period);

    void clear();
}
