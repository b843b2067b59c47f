/*
 * Records period start dates and reads or sets a few profile values for the cycle setup flow.
 * savePeriodDates checks the entered history through ScheduleRepository, removes the earlier start
 * if one is given, and stores the new starts. It then recalculates cycle values through the
 * inherited syncCycle or syncCycleWithStart. All of this runs in one database transaction, and
 * reaching its success mark also decides whether the preference edits are committed. The other
 * methods read or set single profile keys through ProfilePrefs.
 */
package jp.co.velmetia.android.lunalunakaigai.control.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.data.model.Schedule;
import jp.co.velmetia.android.lunalunakaigai.data.repository.ProfilePrefs;
import jp.co.velmetia.android.lunalunakaigai.data.repository.ScheduleRepository;
import jp.co.velmetia.android.lunalunakaigai.control.model.ValidationErrors;

public final class CycleController extends SyncController {

	public CycleController(Context context) {
		super(context);
	}

	/**
	 * Opens the database and returns the repository's period list as it stands; nothing is
	 * written.
	 */
	public List<Schedule> getAllPeriods() {
		SQLiteDatabase db = openDatabase();
		ScheduleRepository schedRepository = getScheduleRepository(db, this.context);
		return schedRepository.getPeriodList();
	}

	/**
	 * Returns null when validateHistory reports 0 and the dates are stored; otherwise it returns
	 * one message id and writes nothing, since the transaction is never marked successful.
	 */
	public ValidationErrors savePeriodDates(Date previous, Date last,
			Date current, Integer length) {
		ValidationErrors vm = null;
		SQLiteDatabase db = null;
		try {
			db = openDatabase();
			db.beginTransaction();
			ScheduleRepository schedRepository = getScheduleRepository(db, this.context);
			int status = schedRepository.validateHistory(last, current, length);
			if (status == 0) {
				if (previous != null) {
					schedRepository.deletePeriod(previous);
				}
				Schedule schedule1 = new Schedule();
				schedule1.start = last;
				schedRepository.addPeriod(schedule1);
				if (current != null) {
					Schedule schedule2 = new Schedule();
					schedule2.start = current;
					schedRepository.addPeriod(schedule2);
				}

				SharedPreferences.Editor editor = openPreferenceEditor();
				// A null length recalculates from stored history alone; a given length is passed
				// on to syncCycleWithStart.
				if (length == null) {
					syncCycle(db, editor);
				} else {
					syncCycleWithStart(db, editor, length);
				}
				// The transaction is marked successful before the preferences commit, so an
				// exception thrown earlier leaves both the rows and the preference edits unsaved.
				db.setTransactionSuccessful();
				editor.commit();
			} else {
				vm = new ValidationErrors();
				// Unlike PeriodListController, this returns one id, with no analytics id. It is 0 for
				// statuses outside 61–64.
				int[] msgIds = new int[1];
				if (status == 61) {
					msgIds[0] = R.string.str_prev_period_date_noinput_msg;
				} else if (status == 62) {
					msgIds[0] = R.string.str_prev_prev_period_date_noinput_msg;
				} else if (status == 63) {
					msgIds[0] = R.string.str_prev_period_date_futureday_msg;
				} else if (status == 64) {
					msgIds[0] = R.string.str_prev_prev_period_date_rang_msg;
				} else {
					msgIds[0] = 0;
				}
				vm.messageIds = msgIds;
			}
		} finally {
			// endTransaction commits only when setTransactionSuccessful ran; on every other path
			// it rolls back the delete and the inserts.
			if (db != null) {
				db.endTransaction();
			}
		}
		return vm;
	}

	public int getStartCycle() {
		ProfilePrefs prefs = getProfilePrefs(null, this.context);
		return prefs.getInt("start_cycle");
	}

	public void markQuestionnaireCompleted() {
		SharedPreferences.Editor editor = openPreferenceEditor();
		ProfilePrefs prefs = getProfilePrefs(editor, this.context);
		prefs.setBool("questionnaire_completed", true);
		editor.commit();
	}
    
}
