/*
 * Sends one HTTP request built from a method name, a URL and two maps, and turns the response into
 * a type the caller chooses. initClient must run before execute, because execute uses the
 * httpClient field, which starts null; shutdown closes the connection manager afterwards. execute
 * builds a GET with a query string, a form-encoded POST or a POST with a JSON body, and adds the
 * headers to it. It then hands the response to a ParsingResponseHandler wrapping the caller's
 * ResponseParser, and turns send or status failures into LunaException. The constructor's timeouts
 * and user agent are read only when initClient builds the client.
 */
package jp.co.velmetia.android.lunalunakaigai.http.api;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import jp.co.velmetia.android.lunalunakaigai.util.LogUtil;
import jp.co.velmetia.android.lunalunakaigai.http.api.exception.LunaException;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTPリクエストを送信するクライアント.
 */
public final class HttpApiClient {

	/**
	 * Built once by initClient and then shared by every execute call; it stays null until then.
	 */
	private DefaultHttpClient httpClient = null;
	/**
	 * Both timeouts are in milliseconds, as HttpConnectionParams takes them, and are read only in
	 * initClient; the only constructor always overwrites these defaults.
	 */
	private int connectTimeout = 10000;
	private int socketTimeout = 10000;
	/**
	 * Set as the user agent parameter only when it is non-null.
	 */
	private String userAgent = null;

	/**
	 * コンストラクタ.
	 * @param connectTimeout 接続タイムアウト時間.
	 * @param socketTimeout ソケットタイムアウト時間.
	 * @param userAgent ユーザーエージェント.
	 */
	public HttpApiClient(int connectTimeout, int socketTimeout, String userAgent) {
		this.connectTimeout = connectTimeout;
		this.socketTimeout = socketTimeout;
		this.userAgent = userAgent;
	}

	/**
	 * Convert {@link Map} into {@link BasicNameValuePair}.
	 *
	 * @param params params.
	 * @return list of {@link BasicNameValuePair}.
	 */
	private static List<NameValuePair> toNameValuePairs(Map<String, Object> params) {
		// A null or empty map gives an empty list, never null, so callers can encode the result
		// directly.
		List<NameValuePair> sb = new ArrayList<NameValuePair>();
		if (params != null && !params.isEmpty()) {
			Iterator<Entry<String, Object>> keys = params.entrySet().iterator();
			while (keys.hasNext()) {
				Entry<String, Object> entry = keys.next();

				// Each value is turned into text by String.valueOf, so an Integer 5 becomes 5 and
				// a null value becomes the text null.
				sb.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
			}
		}
		return sb;
	}

	/**
	 * Create HTTP POST request object.
	 *
	 * @param url URL
	 * @param params params.
	 * @param headers headers.
	 * @return HTTP request instance.
	 */
	private static HttpUriRequest createPostRequest(String url,
			Map<String, Object> params, Map<String, Object> headers) throws LunaException {

		LogUtil.debug("HttpClientManager", "doPostRequest: " + url);

		HttpPost post = new HttpPost(url);
		if (headers != null) {
			Iterator<Entry<String, Object>> keys = headers.entrySet().iterator();
			while (keys.hasNext()) {
				Entry<String, Object> entry = keys.next();
				// Header values must be Strings; any other type makes this cast throw
				// ClassCastException.
				post.addHeader(entry.getKey(), (String) entry.getValue());
			}
		}

		List<NameValuePair> pairs = toNameValuePairs(params);
		try {
			// The pairs are form-encoded as UTF-8, so {Id=5} becomes the body Id=5; the checked
			// encoding error is rethrown as LunaException.
			post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new LunaException("文字のエンコーディング(UTF-8)がサポートされていません。", e);
		}

		return post;
	}

	/**
	 * Create HTTP POST request object with a JSON body.
	 *
	 * @param url URL
	 * @param params params.
	 * @param headers headers.
	 * @return HTTP request instance.
	 */
	private static HttpUriRequest createPostJsonRequest(String url,
			Map<String, Object> params, Map<String, Object> headers) throws LunaException {

		LogUtil.debug("HttpClientManager", "doPostRequestWithJson: " + url);

		HttpPost post = new HttpPost(url);
		post.addHeader("Content-Type", "application/json");
		// Caller headers are added after the JSON Content-Type with addHeader, so a caller
		// Content-Type is sent as a second header and does not replace the first.
		if (headers != null) {
			Iterator<Entry<String, Object>> keys = headers.entrySet().iterator();
			while (keys.hasNext()) {
				Entry<String, Object> entry = keys.next();
				post.addHeader(entry.getKey(), (String) entry.getValue());
			}
		}

		// Values go into the JSON as they are, so an Integer stays a JSON number instead of
		// becoming text as on the form and query paths.
		JSONObject jo = toJsonObject(params);
		LogUtil.debug("HttpClientManager", "Parameters: " + jo.toString());

		try {
			post.setEntity(new StringEntity(jo.toString(), "UTF-8"));
		} catch (UnsupportedCharsetException e) {
			throw new LunaException("文字のエンコーディング(UTF-8)がサポートされていません。", e);
		}

		return post;
	}

	/**
	 * Convert {@link Map} into {@link JSONObject}.
	 *
	 * @param params params.
	 * @return {@link JSONObject} instance.
	 */
	private static JSONObject toJsonObject(Map<String, Object> params) throws LunaException {
		JSONObject jo = new JSONObject();

		// Null or empty params give an empty object, serialized as {}.
		if (params != null && !params.isEmpty()) {
			try {
				Iterator<Entry<String, Object>> keys = params.entrySet().iterator();
				while (keys.hasNext()) {
					Entry<String, Object> entry = keys.next();

					jo.put(entry.getKey(), entry.getValue());
				}
			} catch (JSONException e) {
				throw new LunaException(
					"リクエストパラメータの解析に失敗しました。データの構成が正しくない可能性があります。",
					e);
			}
		}

		return jo;
	}

	/**
	 * APIを実行して、サーバーから取得したデータを引数{@code parser}によって解析する.<br>
	 * <br>
	 * @param <T> 返却値の型(引数{@code parser}の型に依存).
	 * @param method HTTPメソッド("GET", "POST", "POST_JSON").
	 * @param baseUrl 基本URL. (GETリクエストの場合はリクエストクエリのキーと値は含めない。)
	 * @param params リクエストクエリ(HTTPメソッドがGETの場合)/リクエストパラメタ(HTTPメソッドがPOSTの場合).
	 * @param headers リクエストヘッダ.
	 * @param parser 戻り値の型({@link ResponseParser}の実装クラスに応じて変化する)<br>
	 *            (解析しない場合は{@link StringResponseParser}を指定する)
	 * @return リクエストの実行結果.
	 */
	@SuppressWarnings("unchecked")
	public final <T> T execute(String method, String baseUrl,
			Map<String, Object> params, Map<String, Object> headers,
			ResponseParser<T> parser) throws LunaException {

		HttpUriRequest request = null;
		// GETメソッドは、URLでパラメータ指定、POSTの場合はエンティティ(パラメータ)で。
		if ("GET".equalsIgnoreCase(method)) {
			if (params != null && !params.isEmpty()) {
				List<NameValuePair> qparams = toNameValuePairs(params);
				// Appends the encoded pairs after a question mark, so a base ending in /q with
				// {Id=5} becomes /q?Id=5.
				baseUrl += "?" + URLEncodedUtils.format(qparams, "UTF-8");
			}
			HttpGet get = new HttpGet(baseUrl);

			if (headers != null) {
				Iterator<Entry<String, Object>> keys = headers.entrySet().iterator();
				while (keys.hasNext()) {
					Entry<String, Object> entry = keys.next();
					get.addHeader(entry.getKey(), (String) entry.getValue());
				}
			}

			request = get;
			LogUtil.debug("HttpClientManager", "doGetRequest: " + baseUrl);
		} else if ("POST".equalsIgnoreCase(method)) {
			request = createPostRequest(baseUrl, params, headers);
		} else if ("POST_JSON".equalsIgnoreCase(method)) {
			request = createPostJsonRequest(baseUrl, params, headers);
		} else {
			// Any other method name fails here, before anything is sent.
			throw new LunaException(String.format("HTTPメソッド(%s)がサポートされていません。", method));
		}

		T result = null;
		try {
			// The cast is unchecked because ParsingResponseHandler is a raw ResponseHandler, and
			// the object returned is whatever parser.parse produced. A status the handler rejects
			// shows up here as IllegalStateException.
			result = (T) httpClient.execute(request, new ParsingResponseHandler(this, parser));

		} catch (IllegalStateException e) {
			// Status rejections, protocol errors and I/O errors all become the same LunaException
			// message; only the kept cause tells them apart.
			throw new LunaException("HTTPのリクエスト送信時にエラーが発生しました。",
					e);
		} catch (ClientProtocolException e) {
			throw new LunaException("HTTPのリクエスト送信時にエラーが発生しました。",
					e);
		} catch (IOException e) {
			throw new LunaException("HTTPのリクエスト送信時にエラーが発生しました。",
					e);
		} finally {
			// Runs whether execute returns or throws; request is never null here, because every
			// branch above either assigns it or throws before the try.
			request.abort();
		}

		return result;
	}

	/**
	 * HTTPクライアントを初期化する.
	 */
	public final void initClient() {
		if (httpClient == null) {
			SchemeRegistry sr = new SchemeRegistry();
			// Plain sockets on port 80 and the default SSL factory on port 443, both served by a
			// pooled, thread-safe connection manager.
			sr.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			sr.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

			// Connection timeout
			HttpParams ps = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(ps, connectTimeout);
			HttpConnectionParams.setSoTimeout(ps, socketTimeout);
			if (userAgent != null) {
				ps.setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
			}

			// The same params carry the timeouts and user agent into both the connection manager
			// and the client.
			ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(ps, sr);
			httpClient = new DefaultHttpClient(manager, ps);
			httpClient.setHttpRequestRetryHandler(null);
		}
	}

	/**
	 * HTTPクライアントをシャットダウンする.
	 */
	public final void shutdown() {
		if (httpClient != null) {
			// httpClient stays set after this, so a later initClient keeps this shut-down client
			// instead of building a new one.
			httpClient.getConnectionManager().shutdown();
		}
	}

}
