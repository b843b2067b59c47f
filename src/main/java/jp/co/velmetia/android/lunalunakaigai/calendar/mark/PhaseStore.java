/*
 * Reads and writes QuestionHeader rows through a question DAO that settingsFactory creates fresh
 * for each call, and maps a phase number to a record id for lookup.
 */
package jp.co.velmetia.android.lunalunakaigai.calendar.mark;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.data.model.QuestionHeader;
import jp.co.velmetia.android.lunalunakaigai.data.repository.TopicRepository;
import jp.co.velmetia.android.lunalunakaigai.store.base.DaoBase;

/*
 * リポジトリ（DB・ActiveRecord・Cacheの総称） 指定旬情報
 */
public final class PhaseStore extends DaoBase implements TopicRepository {
	public PhaseStore(SQLiteDatabase database, Context context) {
		super(database, context);
	}

	// 旬情報取得
	@Override
	public QuestionHeader getQuestion(int id) {
		return settingsFactory.createQuestionDao(database, context).findById(id);
	}

	// 旬情報登録
	@Override
	public void addQuestion(QuestionHeader rec) {
		settingsFactory.createQuestionDao(database, context).insert(rec);
	}

	// 旬情報リスト取得
	@Override
	public List<QuestionHeader> getQuestions() {
		return settingsFactory.createQuestionDao(database, context).findAll();
	}

	// 旬情報取得
	@Override
	public QuestionHeader getQuestionForPhase(int key) {
		// Phases pair onto ids: 0–1→1, 2–3→2, 4–5→3, 6–7→4, and any other value, negatives
		// included, →5; e.g. phase 5 looks up id 3.
		int id;
		switch (key) {
			case 0:
			case 1:
				id = 1;
				break;
			case 2:
			case 3:
				id = 2;
				break;
			case 4:
			case 5:
				id = 3;
				break;
			case 6:
			case 7:
				id = 4;
				break;
			default:
				id = 5;
		}
		List<QuestionHeader> recs = settingsFactory.createQuestionDao(database, context).findByRecordId(id);
		// Only the first match is returned, and a null or empty result gives null.
		return recs != null && recs.size() > 0 ? recs.get(0) : null;
	}
}
