/*
 * Calls the question API for two operations: fetching a question with its headers and tag, and
 * posting an answer. Each public method builds its own HttpApiClient from resource timeouts and
 * the application's user agent. It runs one request through request, hands the response text to
 * ApiResponseParser and shuts the client down in finally. A LunaException while sending is
 * reported as a connection error code, and any other exception is rethrown as a RuntimeException.
 */
package jp.co.velmetia.android.lunalunakaigai.http.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.http.api.exception.LunaException;
import jp.co.velmetia.android.lunalunakaigai.util.ApiErrorCode;
import jp.co.velmetia.android.lunalunakaigai.util.ApiResponseParser;
import jp.co.velmetia.android.lunalunakaigai.util.LogUtil;
import jp.co.velmetia.android.lunalunakaigai.data.model.QuestionHeader;
import jp.co.velmetia.android.lunalunakaigai.data.model.Tag;
import jp.co.velmetia.android.lunalunakaigai.control.APController;

public final class QuestionApiManager {

	private static String getUserAgent(Context context) {
		// Requires the application object to be an APController; otherwise this cast throws.
		APController ctl = (APController) context.getApplicationContext();
		return ctl.getUserAgent();
	}

	private String request(Context context, HttpApiClient client, Map<String, Object> params, String resourceId, String method) throws LunaException {
		Map<String, Object> headers = new HashMap<String, Object>();
		// Every request carries the app version plus the same Device and Type header values.
		headers.put("Version", getAppVersion(context));
		headers.put("Device", "2");
		headers.put("Type", "0");

		// リクエストの実行。
		ResponseParser<String> parser = new StringResponseParser(this);
		return client.execute(method, resourceId, params, headers,
			parser);
	}

	private static String getAppVersion(Context context) {
		String version;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(
				context.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (Exception e) {
			// Any failure, such as an unknown package name, is logged, and the version falls back
			// to unknown instead of stopping the request.
			LogUtil.error("LunaLunaQuestionApiManager", e.getMessage(), e);
			version = "unknown";
		}
		return version;
	}

	/**
	 * 質問のデータを取得する.
	 * @param id 質問ID.
	 * @param questions 取得結果の格納先.
	 * @param tag 取得結果の格納先.
	 * @return エラーコード(正常終了の場合は、{@link ApiErrorCode#APP_ERROR_CODE_NO_ERROR}が返却される)
	 */
	public final ApiErrorCode fetchQuestions(Context context, int id, List<QuestionHeader> questions, Tag tag) {

		ApiErrorCode errorCode = ApiErrorCode.APP_ERROR_CODE_NO_ERROR;
		HttpApiClient client = null;
		try {
			client = new HttpApiClient(
				context.getResources().getInteger(R.integer.http_connection_timeout),
				context.getResources().getInteger(R.integer.http_socket_connection_timeout),
				getUserAgent(context));

			client.initClient();
			Map<String, Object> params = new HashMap<String, Object>();
			// Sent with GET, so this becomes the query Id=<id> appended to the retrieve URL.
			params.put("Id", Integer.valueOf(id));

			String response;
			// リクエスト作成
			try {
				response = request(
					context,
					client, params,
					context.getResources().getString(R.string.str_question_retrieve_url),
					"GET");
			} catch (LunaException e) {
				// Returning from inside the try still runs finally, so the client is shut down on
				// this path too.
				errorCode = ApiErrorCode.APP_ERROR_CODE_CONNECTION_ERROR;
				return errorCode;
			}

			errorCode = ApiResponseParser.parseContents(response, questions, tag);

		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		} finally {
			if (client != null) {
				client.shutdown();
			}
		}

		return errorCode;
	}

	/**
	 * 質問の回答登録APIを呼び出す.
	 * @param id 質問ID.
	 * @param pid 詳細ID.
	 * @param tag 結果の格納先.
	 * @return エラーコード(正常終了の場合は、{@link ApiErrorCode#APP_ERROR_CODE_NO_ERROR}が返却される)
	 */
	public final ApiErrorCode postAnswer(Context context, int id, int pid, Tag tag) {

		ApiErrorCode errorCode = ApiErrorCode.APP_ERROR_CODE_NO_ERROR;
		HttpApiClient client = null;
		try {
			client = new HttpApiClient(
					context.getResources().getInteger(R.integer.http_connection_timeout),
					context.getResources().getInteger(R.integer.http_socket_connection_timeout),
					getUserAgent(context));
			client.initClient();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("Id", Integer.valueOf(id));
			// Sent as POST_JSON, so ids 3 and 7 give a JSON body holding "Id":3 and "DetailId":7,
			// in whatever key order JSONObject uses.
			params.put("DetailId", Integer.valueOf(pid));

			String response;
			// リクエスト作成
			try {
				response = request(
						context,
						client,
						params,
					context.getResources().getString(R.string.str_question_answer_url),
					"POST_JSON");
			} catch (LunaException e) {
				errorCode = ApiErrorCode.APP_ERROR_CODE_CONNECTION_ERROR;
				return errorCode;
			}

			errorCode = ApiResponseParser.parseBooleanResult(response, tag);

		} catch (Exception e) {
			// Errors from building the client, reading resources or ApiResponseParser end up here
			// and are wrapped, so callers get no checked exception.
			throw new RuntimeException(e.getMessage(), e);
		} finally {
			if (client != null) {
				client.shutdown();
			}
		}

		return errorCode;
	}

}
