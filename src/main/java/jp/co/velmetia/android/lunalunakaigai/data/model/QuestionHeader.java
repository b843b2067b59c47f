/*
 * Holds one question's header fields and, when loaded by id, its ordered answer details.
 */
package jp.co.velmetia.android.lunalunakaigai.data.model;

import java.util.Date;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.data.model.base.Model;

public final class QuestionHeader extends Model {
	public String title;
	public Date startedAt;
	public Date endedAt;
	public int questionId;
	public int selectedAnswerId;
	public int stageCode;
	public String advice;
	/**
	 * Written as BadgeFlg 1 or 0; any nonzero stored value reads back as true.
	 */
	public boolean badge;
	/**
	 * Starts null, not empty, so check it before iterating.
	 */
	public List<QuestionDetail> details;
}
