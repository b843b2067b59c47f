/*
 * Reads and edits per-day weight and memo records for the weight-list screen, reaching the
 * database and profile preferences through BaseStore's repository factories. getRecordList joins
 * each day's memo and weight by list position into WeightRecord objects, converting weights to the
 * unit currently set in preferences. The update and delete methods each run in a single database
 * transaction, so a failure partway rolls back every change in that call. Blank input on update
 * deletes the day's entry instead of storing an empty value. Two format methods only turn a value
 * into its repository text form, with no database opened.
 */
package jp.co.velmetia.android.lunalunakaigai.control.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.control.model.WeightRecord;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.util.ResourceText;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;
import jp.co.velmetia.android.lunalunakaigai.util.UnitConverter;
import jp.co.velmetia.android.lunalunakaigai.util.WeightUnit;
import jp.co.velmetia.android.lunalunakaigai.data.model.Measure;
import jp.co.velmetia.android.lunalunakaigai.data.model.Pair;
import jp.co.velmetia.android.lunalunakaigai.data.repository.MeasureRepository;
import jp.co.velmetia.android.lunalunakaigai.data.repository.MemoRepository;

/**
 * 記録データアクセスオブジェクト<br>
 * 表示画面の記録情報データへの処理に対し、記録リポジトリを介して、データベースにアクセスするためのクラスです。
 */
public final class WeightListController extends BaseStore {

	/**
	 * コンストラクタ
	 * @param context Activity
	 */
	public WeightListController(Context context) {
		super(context);
	}

	/**
	 * SharedPreferences から体重数値の単位を取得する内部処理<br>
	 * @return 取得した体重数値の単位
	 */
	private WeightUnit getWeightUnit() {
		// The unit is read from the profile preferences on each call, so a change to the setting
		// applies the next time this runs.
		return BaseStore.getProfilePrefs(openPreferenceEditor(), context).getWeightUnit();
	}

	/**
	 * 体重の値を保存する<br>
	 * 日付は指定せず、現在の体重数値の単位で保存する。
	 * @param d 保存する体重の値
	 * @return 保存結果
	 */
	public String formatWeight(String d) {

		// The Measure has a null date and the current unit. The repository gets a null database
		// because only toText is used here.
		Measure w = new Measure(null, getWeightUnit(), d);
		MeasureRepository write = BaseStore.getMeasureRepository(null, context);
		return write.toText(w);
	}

	/**
	 * 指定日に対応するメモと体重の記録情報の一覧を取得する
	 * @param d 取得する記録の日
	 * @return 記録情報の一覧
	 */
	public List<WeightRecord> getRecordList(Date d) {
		// Memo and weight lists are paired by index. measures must have at least as many entries
		// as statuses, in the same day order, or get throws.
		List<WeightRecord> result = new ArrayList<WeightRecord>();
		SQLiteDatabase db = openDatabase();
		MemoRepository mw = BaseStore.getMemoRepository(db, context);
		List<Pair> statuses = mw.findOn(d);
		MeasureRepository wr = BaseStore.getMeasureRepository(db, context);
		List<Measure> measures = wr.findOn(d);
		for (int i = 0; i < statuses.size(); i++) {
			Pair mo = statuses.get(i);
			Measure wei = measures.get(i);
			WeightRecord status = new WeightRecord();
			// Each record carries the current unit. A stored weight in another unit is converted
			// to it, and a blank stored weight leaves weight unset.
			status.unit = getWeightUnit();
			if (TextUtil.isNotBlank(wei.value)) {
				status.weight = UnitConverter.convertWeight(wei.value, wei.unit, status.unit);
			}
			status.date = mo.key;
			// The date text from the memo pair is parsed back into a Date, only so it can be
			// formatted as a day-of-month label.
			status.dayLabel = ResourceText.getInstance().formatDayOfMonth(DateUtil.parseDate(mo.key));
			// The memo value is stored in the fatPercent field, and updateMemo reads it back from
			// there.
			status.fatPercent = mo.value;
			result.add(status);
		}
		return result;
	}

	/**
	 * 「体重一覧」で変更/削除した値を「体重」のリポジトリ層にて削除する内部処理(複数箇所)
	 * @param editList
	 */
	public void deleteWeightList(List<WeightRecord> editList) {
		// If any delete throws, setTransactionSuccessful is skipped and endTransaction rolls back
		// every delete made so far. An empty list commits nothing.
		SQLiteDatabase db = null;
		try{
			db = openDatabase();
			db.beginTransaction();
			MeasureRepository la = BaseStore.getMeasureRepository(db, context);
			for(WeightRecord w : editList) {
				la.delete(w.date);
			}
			db.setTransactionSuccessful();
		} finally {
			if(db != null) db.endTransaction();
		}

	}


	/**
	 * 「WEIGHTLIST」の設定値があるかを取得する内部処理
	 * @return 設定値の有無
	 */
	public boolean hasWeightListFlag() {
		// Passing no editor means the check only reads the stored keys.
		return BaseStore.getProfilePrefs(null, context).contains("WEIGHTLIST");
	}


	/**
	 * 指定された記録データの日付に関する体重のデータを更新する内部処理<br>
	 * 体重が空の場合は、その日付の体重のデータを削除する。
	 * @param s 更新する内容(日付データは指定された記録データの日付を取得)
	 * @return 処理結果
	 */
	public boolean updateWeight(WeightRecord s) {
		boolean result = false;
		Measure w = new Measure(s.date, s.unit, s.weight);
		SQLiteDatabase db = null;
		try {
			db = openDatabase();
			db.beginTransaction();

			MeasureRepository write = BaseStore.getMeasureRepository(db, context);

			// A blank weight deletes that day's entry and always reports true. A non-blank weight
			// returns whatever the repository's update returns.
			if(TextUtil.isBlank(s.weight)) {
				write.delete(s.date);
				result = true;
			} else {
				result = write.update(s.date, w);
			}
			db.setTransactionSuccessful();
		} finally {
			if(db != null) db.endTransaction();
		}
		return result;
	}


	/**
	 * メモを保存する<br>
	 * 日付は指定せずに保存する。
	 * @param d 保存するメモの内容
	 * @return 保存結果
	 */
	public String formatFatPercent(String d) {
		// Like formatWeight, this builds an undated value and returns its JSON form without
		// opening the database.
		Pair mo = new Pair(null, d);
		MemoRepository write = BaseStore.getMemoRepository(null, context);
		return write.toJson(mo);
	}

	/**
	 * 「WEIGHTLIST」の設定値を削除する内部処理
	 */
	public void clearWeightListFlag() {
		// reset must be applied through this same editor, or commit would have nothing to write.
		SharedPreferences.Editor edit = openPreferenceEditor();
		BaseStore.getProfilePrefs(edit, context).reset("WEIGHTLIST");
		// The change is written only through this same editor, and commit writes it
		// synchronously.
		edit.commit();
	}

	/**
	 * 「メモ一覧」で変更/削除した値を「メモ」のリポジトリ層にて削除する内部処理(複数箇所)
	 * @param editList
	 */
	public void deleteMemoList(List<WeightRecord> editList) {
		// This uses the same all-or-nothing transaction as deleteWeightList, but on the memo
		// repository.
		SQLiteDatabase db = null;
		try{
			db = openDatabase();
			db.beginTransaction();

			MemoRepository la = BaseStore.getMemoRepository(db, context);
			for(WeightRecord w : editList) {
				la.delete(w.date);
			}
			db.setTransactionSuccessful();
		} finally {
			if(db != null) db.endTransaction();
		}

	}

	/**
	 * 指定された記録データの日付に関するメモのデータを更新する内部処理<br>
	 * メモが空の場合は、その日付のメモのデータを削除する。
	 * @param s 更新する内容(日付データは指定された記録データの日付を取得)
	 * @return 処理結果
	 */
	public boolean updateMemo(WeightRecord s) {
		boolean result = false;
		Pair mo = new Pair(s.date, s.fatPercent);
		SQLiteDatabase db = null;
		try {
			db = openDatabase();
			db.beginTransaction();

			MemoRepository write = BaseStore.getMemoRepository(db, context);
			// A blank memo deletes the day's memo and reports true.
			if(TextUtil.isBlank(s.fatPercent)) {
				write.delete(s.date);
				result = true;
			} else {
				result = write.update(s.date, mo);
			}

			db.setTransactionSuccessful();
		} finally {
			if(db != null) db.endTransaction();
		}
		return result;
	}

	/**
	 * 「一覧」で削除した値を複数のリポジトリ層にて削除する内部処理(複数箇所)
	 * @param editList
	 */
	public void deleteRecordList(List<WeightRecord> editList) {
		// Both repositories share the one transaction, so a day's weight and memo are removed
		// together or not at all.
		SQLiteDatabase db = null;
		try{
			db = openDatabase();
			db.beginTransaction();

			MeasureRepository lw = BaseStore.getMeasureRepository(db, context);
			MemoRepository lh = BaseStore.getMemoRepository(db, context);
			for(WeightRecord w : editList) {
				lw.delete(w.date);
				lh.delete(w.date);
			}

			db.setTransactionSuccessful();
		} finally {
			if(db != null) db.endTransaction();
		}

	}
}
