package jp.co.velmetia.android.lunalunakaigai.data.model;

import java.util.Date;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.data.model.base.Model;

public final class Course extends Model {
	public String name;
	public Date startedAt;
	public Date endedAt;
	public int periodNo;
	public int capacity;
	public int lessonNo;
	public String teacher;
	public boolean active;
	/**
	 * Starts null, not empty, so check it before iterating.
	 */
	public List<Reminder> reminders;
}
