package jp.co.velmetia.android.lunalunakaigai.store.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import jp.co.velmetia.android.lunalunakaigai.store.StoreHolder;
import jp.co.velmetia.android.lunalunakaigai.store.dao.base.DaoFactory;

/**
 * Field initializers read StoreHolder on every construction, so StoreHolder must be ready before
 * any DAO is created.
 */
public abstract class DaoBase {

	protected LogicFactory logicFactory = StoreHolder.getInstance().logicFactory;

	protected DaoFactory settingsFactory = StoreHolder.getInstance().daoFactory;

	protected Clock clock = StoreHolder.getInstance().cache;

	/**
	 * コンテキスト
	 */
	protected Context context;

    /**
     * データベース
     */
    protected SQLiteDatabase database;

    /**
     * エディタ
     */
    protected SharedPreferences.Editor editor;

	/**
	 * コンストラクタ
	 * @param ctx コンテキスト
	 */
	public DaoBase(Context ctx) {
		// Database and editor stay null with this constructor; subclasses built this way must not
		// use them.
		this.context = ctx;
	}

    /**
     * コンストラクタ
     * @param db データベース
     * @param ctx コンテキスト
     */
    public DaoBase(SQLiteDatabase db, Context ctx) {
        database = db;
        context = ctx;
    }

    /**
     * コンストラクタ
     * @param ed エディタ
     * @param ctx コンテキスト
     */
    public DaoBase(SharedPreferences.Editor ed, Context ctx) {
        editor = ed;
        context = ctx;
    }

	/**
	 * コンストラクタ
	 * @param db データベース
	 * @param ed エディタ
	 * @param ctx コンテキスト
	 */
	public DaoBase(SQLiteDatabase db, SharedPreferences.Editor ed, Context ctx) {
		database = db;
		editor = ed;
		context = ctx;
	}
}
