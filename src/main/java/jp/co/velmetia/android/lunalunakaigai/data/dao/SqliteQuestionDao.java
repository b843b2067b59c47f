package jp.co.velmetia.android.lunalunakaigai.data.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.store.dao.QuestionDao;
import jp.co.velmetia.android.lunalunakaigai.store.dao.base.DaoBase;
import jp.co.velmetia.android.lunalunakaigai.data.model.Course;
import jp.co.velmetia.android.lunalunakaigai.data.model.Reminder;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;

/**
 * 質問
 */
public final class SqliteQuestionDao extends DaoBase implements QuestionDao {

	/**
	 * The database handle and context are passed unchanged to DaoBase.
	 */
	public SqliteQuestionDao(SQLiteDatabase database, Context context) {
		super(database, context);
	}

	/* (非 Javadoc)
	 * @see jp.co.velmetia.android.lunalunakaigai.store.dao.QuestionDao#findByRecordId(int)
	 */
	@Override
	public List<Course> findByRecordId(int stageCode) {
		// Stays null only if rawQuery returns no cursor; when no rows match, an empty list is
		// returned instead.
		List<Course> list = null;
		Cursor c = null;
		try {
			// Selects headers whose Start/End window contains the current local time, latest end
			// first. SQLite compares these as text, so stored values must use the "yyyy-MM-dd
			// HH:mm:ss" form that datetime() returns, or the order and bounds break.
			c = database.rawQuery("select * from QuestionHeader where StageCode = ? and StartDatetime <= datetime('now','localtime') and EndDatetime >=" +
					" datetime('now','localtime') order by EndDatetime desc", new String[] {String.valueOf(stageCode)});
			if (c != null) {
				list = new ArrayList<>();
				while (c.moveToNext()) {
					new Course();
					Course course = new Course();
					course.periodNo = c.getInt(c.getColumnIndex("QuestionId"));
					course.lessonNo = c.getInt(c.getColumnIndex("StageCode"));
					course.name = c.getString(c.getColumnIndex("QuestionTitle"));
					course.teacher = c.getString(c.getColumnIndex("Advice"));
					course.capacity = c.getInt(c.getColumnIndex("SelectedAnswerId"));
					// Any nonzero BadgeFlg counts as active.
					if (c.getInt(c.getColumnIndex("BadgeFlg")) == 0) {
						course.active = false;
					} else {
						course.active = true;
					}
					course.startedAt = DateUtil.parseWithPattern(c.getString(c.getColumnIndex("StartDatetime")), "yyyy-MM-dd HH:mm:ss");
					course.endedAt = DateUtil.parseWithPattern(c.getString(c.getColumnIndex("EndDatetime")), "yyyy-MM-dd HH:mm:ss");

					list.add(course);
				}
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}
	
	/* (非 Javadoc)
	 * @see jp.co.velmetia.android.lunalunakaigai.store.dao.QuestionDao#findAll()
	 */
	@Override
	public List<Course> findAll() {
		List<Course> list = null;
		Cursor c = null;
		try {
			// Takes headers that either have a selected answer or have already ended, latest end
			// first, capped at 10. Only the id and title are filled; every other Course field
			// keeps its default.
			c = database.rawQuery("select QuestionId, QuestionTitle from QuestionHeader where SelectedAnswerId != 0 "
					+ "or EndDatetime < datetime('now','localtime') order by EndDatetime desc LIMIT ?", new String[] {String.valueOf(10)});
			if (c != null) {
				list = new ArrayList<>();
				while (c.moveToNext()) {
					Course course = new Course();
					course.periodNo = c.getInt(c.getColumnIndex("QuestionId"));
					course.name = c.getString(c.getColumnIndex("QuestionTitle"));

					list.add(course);
				}
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	/* (非 Javadoc)
	 * @see jp.co.velmetia.android.lunalunakaigai.store.dao.QuestionDao#findById(int)
	 */
	@Override
	public Course findById(int id) {
		Course course = null;
		Cursor c = null;
		try {
			// The inner join yields one row per detail with the header columns repeated on each
			// row. A header without details yields no rows, so null is returned.
			c = database.rawQuery("select * from QuestionHeader header "
					+ "join QuestionDetail detail where header.QuestionId = detail.QuestionId and header.QuestionId = ? order by detail.DisplayOrder", new String[] {String.valueOf(id)});
			if (c != null) {
				List<Reminder> reminders = new ArrayList<>();
				while (c.moveToNext()) {
					// Header fields are read only once, from the first row; later rows add only
					// reminders.
					if (course == null) {
						course = new Course();
						course.periodNo = c.getInt(c.getColumnIndex("QuestionId"));
						course.lessonNo = c.getInt(c.getColumnIndex("StageCode"));
						course.name = c.getString(c.getColumnIndex("QuestionTitle"));
						course.teacher = c.getString(c.getColumnIndex("Advice"));
						course.capacity = c.getInt(c.getColumnIndex("SelectedAnswerId"));
						if (c.getInt(c.getColumnIndex("BadgeFlg")) == 0) {
							course.active = false;
						} else {
							course.active = true;
						}
						course.startedAt = DateUtil.parseWithPattern(c.getString(c.getColumnIndex("StartDatetime")), "yyyy-MM-dd HH:mm:ss");
						course.endedAt = DateUtil.parseWithPattern(c.getString(c.getColumnIndex("EndDatetime")), "yyyy-MM-dd HH:mm:ss");
					}

					// Reminders are added in DisplayOrder because of the query's order by.
					Reminder reminder = new Reminder();
					reminder.hour = c.getInt(c.getColumnIndex("QuestionId"));
					reminder.minute = c.getInt(c.getColumnIndex("AnswerId"));
					reminder.dayOfWeek = c.getInt(c.getColumnIndex("DisplayOrder"));
					reminder.message = c.getString(c.getColumnIndex("AnswerContent"));
					reminder.timestamp = c.getLong(c.getColumnIndex("ReplyCount"));

					reminders.add(reminder);
				}

				// Course is still null when no row matched, and the empty reminder list is
				// dropped.
				if (course != null) {
					course.reminders = reminders;
				}
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return course;
	}

	/* (非 Javadoc)
	 * @see jp.co.velmetia.android.lunalunakaigai.store.dao.QuestionDao#insert(jp.co.velmetia.android.lunalunakaigai.data.model.Course)
	 */
	@Override
	public void insert(Course course) {
		// A null course is ignored and nothing is written.
		if (course == null) {
			return;
		}

		int badgeFlg = 0;
		if (course.active) {
			badgeFlg = 1;
		}

		// A question not stored yet gets its header row first; the update below then writes every
		// column of the row matched by QuestionId.
		database.execSQL("insert or ignore into QuestionHeader (QuestionId, StageCode, QuestionTitle, Advice, SelectedAnswerId, BadgeFlg,"
				+ " StartDatetime, EndDatetime) values (?, 0, '', '', 0, 0, '', '')", new Object[] { course.periodNo });
		database.execSQL("update QuestionHeader set StageCode = ?, QuestionTitle = ?, Advice = ?, SelectedAnswerId = ?, BadgeFlg = ?, StartDatetime = ?," +
				" EndDatetime = ? where QuestionId = ?",
				new Object[] { course.lessonNo, course.name, course.teacher, course.capacity, badgeFlg, DateUtil.formatWithPattern(course.startedAt, "yyyy-MM-dd HH:mm:ss"),		
				DateUtil.formatWithPattern(course.endedAt, "yyyy-MM-dd HH:mm:ss"), course.periodNo});
		
		// Each detail row is matched on QuestionId and AnswerId; a missing one is added first. No
		// detail rows are removed here.
		if (course.reminders != null) {
			for (Reminder reminder : course.reminders) {
				database.execSQL("insert or ignore into QuestionDetail (QuestionId, AnswerId, DisplayOrder, AnswerContent) values (?, ?, 0, '')",
						new Object[] { reminder.hour, reminder.minute });
				database.execSQL("update QuestionDetail set DisplayOrder = ?, AnswerContent = ?, ReplyCount = ? where QuestionId = ? AND AnswerId = ?",
						new Object[] { reminder.dayOfWeek, reminder.message, reminder.timestamp, reminder.hour, reminder.minute });
			}
		}
	}
}
