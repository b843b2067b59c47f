package jp.co.velmetia.android.lunalunakaigai.data.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.store.dao.QuestionDao;
import jp.co.velmetia.android.lunalunakaigai.store.dao.base.DaoBase;
import jp.co.velmetia.android.lunalunakaigai.data.model.QuestionHeader;
import jp.co.velmetia.android.lunalunakaigai.data.model.QuestionDetail;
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
	public List<QuestionHeader> findByRecordId(int stageCode) {
		// Stays null only if rawQuery returns no cursor; when no rows match, an empty list is
		// returned instead.
		List<QuestionHeader> list = null;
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
					new QuestionHeader();
					QuestionHeader question = new QuestionHeader();
					question.questionId = c.getInt(c.getColumnIndex("QuestionId"));
					question.stageCode = c.getInt(c.getColumnIndex("StageCode"));
					question.title = c.getString(c.getColumnIndex("QuestionTitle"));
					question.advice = c.getString(c.getColumnIndex("Advice"));
					question.selectedAnswerId = c.getInt(c.getColumnIndex("SelectedAnswerId"));
					// Any nonzero BadgeFlg counts as active.
					if (c.getInt(c.getColumnIndex("BadgeFlg")) == 0) {
						question.badge = false;
					} else {
						question.badge = true;
					}
					question.startedAt = DateUtil.parseWithPattern(c.getString(c.getColumnIndex("StartDatetime")), "yyyy-MM-dd HH:mm:ss");
					question.endedAt = DateUtil.parseWithPattern(c.getString(c.getColumnIndex("EndDatetime")), "yyyy-MM-dd HH:mm:ss");

					list.add(question);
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
	public List<QuestionHeader> findAll() {
		List<QuestionHeader> list = null;
		Cursor c = null;
		try {
			// Takes headers that either have a selected answer or have already ended, latest end
			// first, capped at 10. Only the id and title are filled; every other QuestionHeader field
			// keeps its default.
			c = database.rawQuery("select QuestionId, QuestionTitle from QuestionHeader where SelectedAnswerId != 0 "
					+ "or EndDatetime < datetime('now','localtime') order by EndDatetime desc LIMIT ?", new String[] {String.valueOf(10)});
			if (c != null) {
				list = new ArrayList<>();
				while (c.moveToNext()) {
					QuestionHeader question = new QuestionHeader();
					question.questionId = c.getInt(c.getColumnIndex("QuestionId"));
					question.title = c.getString(c.getColumnIndex("QuestionTitle"));

					list.add(question);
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
	public QuestionHeader findById(int id) {
		QuestionHeader question = null;
		Cursor c = null;
		try {
			// The inner join yields one row per detail with the header columns repeated on each
			// row. A header without details yields no rows, so null is returned.
			c = database.rawQuery("select * from QuestionHeader header "
					+ "join QuestionDetail detail where header.QuestionId = detail.QuestionId and header.QuestionId = ? order by detail.DisplayOrder", new String[] {String.valueOf(id)});
			if (c != null) {
				List<QuestionDetail> details = new ArrayList<>();
				while (c.moveToNext()) {
					// Header fields are read only once, from the first row; later rows add only
					// details.
					if (question == null) {
						question = new QuestionHeader();
						question.questionId = c.getInt(c.getColumnIndex("QuestionId"));
						question.stageCode = c.getInt(c.getColumnIndex("StageCode"));
						question.title = c.getString(c.getColumnIndex("QuestionTitle"));
						question.advice = c.getString(c.getColumnIndex("Advice"));
						question.selectedAnswerId = c.getInt(c.getColumnIndex("SelectedAnswerId"));
						if (c.getInt(c.getColumnIndex("BadgeFlg")) == 0) {
							question.badge = false;
						} else {
							question.badge = true;
						}
						question.startedAt = DateUtil.parseWithPattern(c.getString(c.getColumnIndex("StartDatetime")), "yyyy-MM-dd HH:mm:ss");
						question.endedAt = DateUtil.parseWithPattern(c.getString(c.getColumnIndex("EndDatetime")), "yyyy-MM-dd HH:mm:ss");
					}

					// Details are added in DisplayOrder because of the query's order by.
					QuestionDetail detail = new QuestionDetail();
					detail.questionId = c.getInt(c.getColumnIndex("QuestionId"));
					detail.answerId = c.getInt(c.getColumnIndex("AnswerId"));
					detail.displayOrder = c.getInt(c.getColumnIndex("DisplayOrder"));
					detail.content = c.getString(c.getColumnIndex("AnswerContent"));
					detail.replyCount = c.getLong(c.getColumnIndex("ReplyCount"));

					details.add(detail);
				}

				// QuestionHeader is still null when no row matched, and the empty detail list is
				// dropped.
				if (question != null) {
					question.details = details;
				}
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return question;
	}

	/* (非 Javadoc)
	 * @see jp.co.velmetia.android.lunalunakaigai.store.dao.QuestionDao#insert(jp.co.velmetia.android.lunalunakaigai.data.model.QuestionHeader)
	 */
	@Override
	public void insert(QuestionHeader question) {
		// A null question is ignored and nothing is written.
		if (question == null) {
			return;
		}

		int badgeFlg = 0;
		if (question.badge) {
			badgeFlg = 1;
		}

		// A question not stored yet gets its header row first; the update below then writes every
		// column of the row matched by QuestionId.
		database.execSQL("insert or ignore into QuestionHeader (QuestionId, StageCode, QuestionTitle, Advice, SelectedAnswerId, BadgeFlg,"
				+ " StartDatetime, EndDatetime) values (?, 0, '', '', 0, 0, '', '')", new Object[] { question.questionId });
		database.execSQL("update QuestionHeader set StageCode = ?, QuestionTitle = ?, Advice = ?, SelectedAnswerId = ?, BadgeFlg = ?, StartDatetime = ?," +
				" EndDatetime = ? where QuestionId = ?",
				new Object[] { question.stageCode, question.title, question.advice, question.selectedAnswerId, badgeFlg, DateUtil.formatWithPattern(question.startedAt, "yyyy-MM-dd HH:mm:ss"),		
				DateUtil.formatWithPattern(question.endedAt, "yyyy-MM-dd HH:mm:ss"), question.questionId});
		
		// Each detail row is matched on QuestionId and AnswerId; a missing one is added first. No
		// detail rows are removed here.
		if (question.details != null) {
			for (QuestionDetail detail : question.details) {
				database.execSQL("insert or ignore into QuestionDetail (QuestionId, AnswerId, DisplayOrder, AnswerContent) values (?, ?, 0, '')",
						new Object[] { detail.questionId, detail.answerId });
				database.execSQL("update QuestionDetail set DisplayOrder = ?, AnswerContent = ?, ReplyCount = ? where QuestionId = ? AND AnswerId = ?",
						new Object[] { detail.displayOrder, detail.content, detail.replyCount, detail.questionId, detail.answerId });
			}
		}
	}
}
