/*
 * A plain Model holding one question's content with its ids, display order and reply count.
 */
package jp.co.velmetia.android.lunalunakaigai.data.model;

import jp.co.velmetia.android.lunalunakaigai.data.model.base.Model;

public final class QuestionDetail extends Model {
	public long replyCount;
	public int displayOrder;
	public int questionId;
	public int answerId;
	public String content;
}
