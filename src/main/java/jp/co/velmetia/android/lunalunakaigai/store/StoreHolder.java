/*
 * Keeps one process-wide StoreHolder whose public fields carry a LogicFactory, a DaoFactory and a
 * Clock; code elsewhere assigns them, and they stay null until then.
 */
package jp.co.velmetia.android.lunalunakaigai.store;

import jp.co.velmetia.android.lunalunakaigai.store.base.Clock;
import jp.co.velmetia.android.lunalunakaigai.store.base.LogicFactory;
import jp.co.velmetia.android.lunalunakaigai.store.dao.base.DaoFactory;

public final class StoreHolder {
    private static StoreHolder instance;
    
    public LogicFactory logicFactory;
    
    public DaoFactory daoFactory;
    
    public Clock cache;
    
    private StoreHolder() {}
    
    public static StoreHolder getInstance() {
        if (instance == null) {
            instance = new StoreHolder();
        }
        return instance;
    }
}
