/*
 * Memo persistence for one day: it reads memos by date string, and deletes, inserts or updates a
 * single memo, each write inside its own database transaction. Insert and update copy the memo
 * number, date and text out of a DailyRecord into a fresh Memo before opening the database.
 */
package jp.co.velmetia.android.lunalunakaigai.control.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.control.model.DailyRecord;
import jp.co.velmetia.android.lunalunakaigai.data.model.Memo;

public final class MemoStore extends BaseStore {
    public MemoStore(Context context) {
        super(context);
    }

    /**
     * 日付Stringからメモの一覧を取得.
     *
     * @param displayedDate 日付String
     * @return メモの一覧
     */
    public final List<Memo> findMemos(String displayedDate) {
        final SQLiteDatabase db = this.openDatabase();
        return BaseStore.getNoteRepository(db, this.context).findByDate(displayedDate);
    }

    /**
     * メモの削除.
     *
     * @param no ID
     */
    public final void deleteMemo(int no) {
        SQLiteDatabase db = null;
        // The transaction is marked successful only after the repository call returns, so if
        // deleteById throws, endTransaction in finally rolls the change back.
        try {
            db = this.openDatabase();
            db.beginTransaction();

            BaseStore.getNoteRepository(db, this.context).deleteById(no);

            db.setTransactionSuccessful();
        } finally {
            // db stays null when openDatabase itself throws, so endTransaction is skipped in that
            // case.
            if (null != db) {
                db.endTransaction();
            }
        }
    }

    /**
     * メモの登録.
     *
     * @param obj 登録するもの
     */
    public final void insertMemo(DailyRecord obj) {
        // Copies the three fields the note repository stores; the DailyRecord itself is not passed
        // on.
        final Memo memo = new Memo();
        memo.number = obj.getMemoNumber();
        memo.date = obj.getDate();
        memo.value = obj.getMemo();
        SQLiteDatabase db = null;
        try {
            db = this.openDatabase();
            db.beginTransaction();

            BaseStore.getNoteRepository(db, this.context).save(memo);

            db.setTransactionSuccessful();
        } finally {
            if (null != db) {
                db.endTransaction();
            }
        }
    }

    /**
     * メモの更新.
     *
     * @param obj 更新するもの
     */
    public final void updateMemo(DailyRecord obj) {
        // Same field mapping as insertMemo, but the Memo goes to update instead of save.
        final Memo memo = new Memo();
        memo.number = obj.getMemoNumber();
        memo.date = obj.getDate();
        memo.value = obj.getMemo();
        SQLiteDatabase db = null;
        try {
            db = this.openDatabase();
            db.beginTransaction();

            BaseStore.getNoteRepository(db, this.context).update(memo);

            db.setTransactionSuccessful();
        } finally {
            if (null != db) {
                db.endTransaction();
            }
        }
    }
}
