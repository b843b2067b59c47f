/*
 * Gives the request layer a ResponseParser that returns the response body as a String, decoded by
 * EntityUtils with the charset from the entity's Content-Type when it names one; read failures
 * give null instead of an exception.
 */
package jp.co.velmetia.android.lunalunakaigai.http.api;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

/**
 * HTTPレスポンスボディを文字列として返却するクラス.
 */
final class StringResponseParser implements ResponseParser {

	final QuestionApiManager manager;

	StringResponseParser(QuestionApiManager manager) {
		this.manager = manager;
	}

	private static String toStringBody(HttpEntity e) {
		// 読み込みに失敗した場合はnullを返す
		String body = null;
		try {
			body = EntityUtils.toString(e);
		} catch (ParseException e1) {
		} catch (IOException e1) {
		}
		return body;
	}

	@Override
	public Object parse(HttpEntity e) {
		return toStringBody(e);
	}

}
