/*
 * Looks up a Detail by int id and tests whether an id exists.
 */
package jp.co.velmetia.android.lunalunakaigai.data.repository;

import jp.co.velmetia.android.lunalunakaigai.data.model.Detail;

public interface DetailRepository {
	Detail findById(int viewId);

	boolean exists(int codeId);
}
