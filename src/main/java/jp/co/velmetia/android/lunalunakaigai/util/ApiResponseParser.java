/*
 * Turns the JSON text of API responses into an ApiErrorCode and, for a question response, a filled
 * QuestionHeader. Both public parsers first map the StatusCode string through parseStatusCode. A
 * version error copies Content into the given Tag's name and returns, and any other non-zero code
 * returns before Content is read. A null or empty response, or any JSONException, gives a
 * connection error.
 */
package jp.co.velmetia.android.lunalunakaigai.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jp.co.velmetia.android.lunalunakaigai.data.model.QuestionHeader;
import jp.co.velmetia.android.lunalunakaigai.data.model.QuestionDetail;
import jp.co.velmetia.android.lunalunakaigai.data.model.Tag;

public final class ApiResponseParser {

    /**
     * ステータスコード解析
     *
     * @param statusCode String
     * @return ApiErrorCode
     */
    private static ApiErrorCode parseStatusCode(final String statusCode) {

        // Codes are compared as exact strings, so "0" means no error while " 0" or "00" does not;
        // "100003" and "100007" both give a server status error.
        ApiErrorCode errorCode;

        if (statusCode.equals("0")) {
            errorCode = ApiErrorCode.APP_ERROR_CODE_NO_ERROR;
        } else if (statusCode.equals("100001")) {
            errorCode = ApiErrorCode.APP_ERROR_CODE_SERVER_MENTENANCE;
        } else if (statusCode.equals("100007") || statusCode.equals("100003")) {
            errorCode = ApiErrorCode.APP_ERROR_CODE_SERVER_STATUS_ERROR;
        } else if (statusCode.equals("220003")) {
            errorCode = ApiErrorCode.APP_ERROR_CODE_INVALID_ANSWER_ERROR;
        } else if (statusCode.equals("300002")) {
            errorCode = ApiErrorCode.APP_ERROR_CODE_INVALID_VERSION_ERROR;
        } else if (statusCode.equals("220004")) {
            errorCode = ApiErrorCode.APP_ERROR_CODE_QUESTION_NO_CHANGE;
        } else {
            // Any code not matched above, including codes the server adds later, becomes other
            // error.
            errorCode = ApiErrorCode.APP_ERROR_CODE_OTHER_ERROR;
        }

        return errorCode;
    }

    /**
     * APIレスポンス解析
     *
     * @param resultResponse String
     * @param questions QuestionHeader
     * @param tag Tag
     * @return ApiErrorCode
     */
    public static ApiErrorCode parseContents(final String resultResponse, final List<QuestionHeader> questions, final Tag tag) {
        // Starts as connection error so that a null or empty response returns it without any
        // parsing.
        ApiErrorCode errorCode = ApiErrorCode.APP_ERROR_CODE_CONNECTION_ERROR;
        if (resultResponse != null && resultResponse.length() != 0) {
            try {
                final JSONObject result = new JSONObject(resultResponse);
                String content = null;
            	/** データ */
                final QuestionHeader question = new QuestionHeader();
                /** StatusCode */
                errorCode = ApiResponseParser.parseStatusCode(result.getString("StatusCode"));
                // A version error carries text in Content instead of a question, and that text is
                // handed back through tag.name.
                if (errorCode == ApiErrorCode.APP_ERROR_CODE_INVALID_VERSION_ERROR) {
                	/** Contentをタグに詰め替える */
                	tag.name = result.getString("Content");
                	return errorCode;
                }
                // Any other non-zero status returns before Content is read, so the question list is
                // left unchanged.
                if (errorCode != ApiErrorCode.APP_ERROR_CODE_NO_ERROR) {
                	return errorCode;
                }
                /** Content */
                content = result.getString("Content");
                // Content is read as a string and then parsed again into its own JSON object
                // holding the question fields.
                final JSONObject contentObj = new JSONObject(content);
                /** ID */
                question.questionId = contentObj.getInt("Id");
                /** ステージコード */
                question.stageCode = contentObj.getInt("StageCode");
                /** 内容 */
                question.title = contentObj.getString("Content");
                /** アドバイス */
                question.advice = contentObj.getString("Advice");
                /** 開始日時  "yyyy/MM/dd HH:mm:ss" */
                question.startedAt = DateUtil.parseUtc(contentObj.getString("StartTime"), "yyyy/MM/dd HH:mm:ss");
                /** 終了日時  "yyyy/MM/dd HH:mm:ss" */
                question.endedAt = DateUtil.parseUtc(contentObj.getString("EndTime"), "yyyy/MM/dd HH:mm:ss");
                /** 詳細 */
                final JSONArray answerData = contentObj.getJSONArray("Details");
                /** 一旦詳細リストを作る */
                final List<QuestionDetail> answerList = new ArrayList<QuestionDetail>();
                // A missing field or a bad element throws and ends the method. The question is added
                // only after every detail parses, so a failure leaves the list untouched.
                for (int i = 0; i < answerData.length(); i++) {
                    /** データ */
                    final QuestionDetail answer = new QuestionDetail();
                    /* JSON情報から詳細を記録 */
                    final JSONObject detail = answerData.getJSONObject(i);
                    /** 親のID */
                    answer.questionId = contentObj.getInt("Id");
                    /** 詳細ID */
                    answer.answerId = detail.getInt("DetailId");
                    /** 表示順 */
                    answer.displayOrder = detail.getInt("DisplayOrder");
                    /** 内容 */
                    answer.content = detail.getString("Content");
                    /** 返信数 */
                    Long replyCount = detail.getLong("ReplyCount");
                    // Counts of zero or below are raised to 1, so 0 or -5 is stored as 1 while 3
                    // stays 3.
                    if (replyCount <= 0) {
                    	/** 最低値 1 をセット */
						replyCount = 1L;
					}
                    answer.replyCount = replyCount;
                    answerList.add(answer);
                }
                /** 詳細リストをセット */
                question.details = answerList;
                /** 結果リストに追加 */
                questions.add(question);
            } catch (JSONException e) {
                // Any JSON error, including a missing key, is reported as a connection error, and
                // questions has not been changed.
                return ApiErrorCode.APP_ERROR_CODE_CONNECTION_ERROR;
            }

            // Reached only after a full parse, since every error path has already returned.
            errorCode = ApiErrorCode.APP_ERROR_CODE_NO_ERROR;
        }

        return errorCode;
    }

	/**
	 * TRUE/FALSE APIレスポンス分析
	 *
	 * @param resultResponse String
	 * @param tag Tag
	 * @return ApiErrorCode
	 */
	public static ApiErrorCode parseBooleanResult(final String resultResponse, final Tag tag) {
		// Starts as connection error so that a null or empty response returns it without any
		// parsing.
		ApiErrorCode errorCode = ApiErrorCode.APP_ERROR_CODE_CONNECTION_ERROR;
		if (resultResponse != null && resultResponse.length() != 0) {
	        try {
	        	final JSONObject result = new JSONObject(resultResponse);
	            /** StatusCode */
	            errorCode = ApiResponseParser.parseStatusCode(result.getString("StatusCode"));
	            if (errorCode == ApiErrorCode.APP_ERROR_CODE_INVALID_VERSION_ERROR) {
	            	/** Contentをタグに詰め替える */
	            	tag.name = result.getString("Content");
	            	return errorCode;
	            }
	            if (errorCode != ApiErrorCode.APP_ERROR_CODE_NO_ERROR) {
	            	return errorCode;
	            }
	            // Content is read as a boolean here; false is reported as other error even though
	            // StatusCode was 0.
	            final boolean apiResult = result.getBoolean("Content");
	            if (!apiResult) {
	            	return ApiErrorCode.APP_ERROR_CODE_OTHER_ERROR;
	            }
	        } catch (JSONException e) {
	            // Any JSON failure, such as a missing StatusCode or Content key, is reported as a
	            // connection error.
	            return ApiErrorCode.APP_ERROR_CODE_CONNECTION_ERROR;
	        }
            // Only a 0 status with Content true reaches this line.
            errorCode = ApiErrorCode.APP_ERROR_CODE_NO_ERROR;
		}
		return errorCode;
	}
}
