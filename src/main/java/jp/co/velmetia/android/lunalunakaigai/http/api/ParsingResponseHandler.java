/*
 * Adapts a ResponseParser to HttpClient's ResponseHandler: it checks the status code, passes the
 * body entity to the parser and consumes the entity before returning the parsed object.
 */
package jp.co.velmetia.android.lunalunakaigai.http.api;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ResponseHandler;

/**
 * HTTPレスポンスを解析する{@link ResponseHandler}クラス.
 */
final class ParsingResponseHandler implements ResponseHandler {

	final HttpApiClient client;
	private final ResponseParser parser;

	ParsingResponseHandler(HttpApiClient client, ResponseParser parser) {
		this.client = client;
		this.parser = parser;
	}

	public Object handleResponse(HttpResponse response) throws IOException {

		StatusLine sl = response.getStatusLine();
		int sc = sl.getStatusCode();
		// Besides 200, the codes 400, 403, 408, 500 and 503 also reach the parser, and their
		// bodies are returned as a success would be; any other code, such as 404, throws here.
		if (sc != HttpStatus.SC_OK
				&& sc != HttpStatus.SC_BAD_REQUEST
				&& sc != HttpStatus.SC_FORBIDDEN
				&& sc != HttpStatus.SC_REQUEST_TIMEOUT
				&& sc != HttpStatus.SC_INTERNAL_SERVER_ERROR
				&& sc != HttpStatus.SC_SERVICE_UNAVAILABLE) {
			// 想定外のステータスコード
			throw new IllegalStateException(String.format(
				"ステータスコードが200ではありません。実際のステータスコードは%sです。", String.valueOf(sc)));
		}

		HttpEntity e = response.getEntity();
		Object result = parser.parse(e);

		// エンティティの解放
		e.consumeContent();

		return result;
	}

}
