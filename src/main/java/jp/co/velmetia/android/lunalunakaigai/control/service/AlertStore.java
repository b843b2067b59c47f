/*
 * Alarm access built on BaseStore. Reads open a database, build a RecordRepository with a null
 * preference editor, and close the database in finally after the result has been computed. Writes
 * open a transaction and a fresh editor, let the repository stage changes in both, mark the
 * transaction successful and only then commit the editor, so preference edits are committed only
 * when every database step ran without throwing. Alert mode and vibration are plain strings kept
 * in shared preferences under their own keys.
 */
package jp.co.velmetia.android.lunalunakaigai.control.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.data.repository.RecordRepository;
import jp.co.velmetia.android.lunalunakaigai.data.model.AlarmData;

public final class AlertStore extends BaseStore {
    public AlertStore(Context context) {
        super(context);
    }

    /**
     * 全アラームを取得
     *
     * @return アラーム一覧
     */
    public final List<AlarmData> getAllItems() {
        SQLiteDatabase database = null;
        try {
            database = openDatabase();

            // No editor is passed because reads stage no preference changes; the repository is
            // local to this call.
            RecordRepository adapter = logicFactory.createRecordRepository(database, null, context);
            return adapter.findAll();
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * 指定したアラームを取得
     *
     * @param name 検索キー
     * @return アラーム一覧
     */
    public final List<AlarmData> getItemsByName(String name) {
        SQLiteDatabase database = null;
        try {
            database = openDatabase();

            RecordRepository adapter = logicFactory.createRecordRepository(database, null, context);
            return adapter.findByName(name);
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * アラームを取得
     *
     * @param id アラーム情報ID
     * @return アラーム情報
     */
    public final AlarmData getItem(int id) {
        // Same open, query and close pattern as getAllItems, keyed by id.
        SQLiteDatabase database = null;
        try {
            database = openDatabase();

            RecordRepository adapter = logicFactory.createRecordRepository(database, null, context);
            return adapter.findById(id);
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * アラーム保存
     *
     * @param record アラーム情報
     */
    public final void saveItem(AlarmData record) {
        SQLiteDatabase database = null;
        try {
            database = openDatabase();
            // The transaction covers both save and clear, so if either throws, endTransaction in
            // finally rolls both back.
            database.beginTransaction();

            SharedPreferences.Editor editor = openPreferenceEditor();
            RecordRepository adapter = logicFactory.createRecordRepository(database, editor, context);
            adapter.save(record);

            // clear runs only after save has returned, inside the same transaction and with the
            // same editor.
            adapter.clear();

            database.setTransactionSuccessful();

            // Reached only after the transaction is marked successful; if save or clear throws,
            // this line is skipped and the staged preference edits are never committed.
            editor.commit();
        } finally {
            if (database != null) {
                // endTransaction must come before close; a null database means openDatabase threw
                // and there is nothing to end.
                database.endTransaction();
                database.close();
            }
        }
    }

    /**
     * アラーム通知モードを取得
     *
     * @return アラーム通知モード
     */
    public final String getAlertMode() {
        // A null editor is enough for reads; the value comes straight from the preference store
        // under alert_mode.
        return getPreferenceStore(null, context).getString("alert_mode");
    }

    /**
     * アラーム通知モードを保存
     *
     * @param mode アラーム通知モード
     */
    public final void setAlertMode(String mode) {
        // A fresh editor per call; the value reaches shared preferences only when commit runs.
        SharedPreferences.Editor editor = openPreferenceEditor();
        getPreferenceStore(editor, context).putString("alert_mode", mode);
        editor.commit();
    }

    /**
     * アラームのバイブレーション設定を取得
     *
     * @return バイブレーション設定
     */
    public final String getAlertVibration() {
        // The alert_vibration getter and setter mirror the alert mode pair and differ only in key.
        return getPreferenceStore(null, context).getString("alert_vibration");
    }

    /**
     * アラームのバイブレーション設定を保存
     *
     * @param mode バイブレーション設定
     */
    public final void setAlertVibration(String mode) {
        SharedPreferences.Editor editor = openPreferenceEditor();
        getPreferenceStore(editor, context).putString("alert_vibration", mode);
        editor.commit();
    }

    /**
     * すべてのアラームを削除する
     */
    public final void clearAllItems() {
        SQLiteDatabase database = null;
        try {
            database = openDatabase();
            database.beginTransaction();

            SharedPreferences.Editor editor = openPreferenceEditor();
            RecordRepository adapter = logicFactory.createRecordRepository(database, editor, context);
            // No row is deleted: each enabled alarm from findRecent gets its next alert recomputed,
            // and clear then sets or cancels the one scheduled alarm. A null result skips the loop.
            List<AlarmData> records = adapter.findRecent();
            if (records != null) {
                // すべてのアラームを削除する
                for (AlarmData record : records) {
                    adapter.update(record);
                }
            }

            adapter.clear();

            // Marked successful only after every update and clear has completed, so a failure
            // part-way rolls all of them back.
            database.setTransactionSuccessful();

            editor.commit();
        } finally {
            if (database != null) {
                database.endTransaction();
                database.close();
            }
        }
    }
}
