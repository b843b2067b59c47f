package jp.co.velmetia.android.lunalunakaigai.http.api;

import org.apache.http.HttpEntity;

/**
 * HTTPレスポンスボディを解析オブジェクトにパースするインタフェース.
 */
public interface ResponseParser<T> {

	/**
	 * パースを実行する.
	 * @param entity HTTPレスポンス.
	 */
	T parse(HttpEntity entity);

}
