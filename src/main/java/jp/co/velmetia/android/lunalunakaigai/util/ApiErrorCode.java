/*
 * Lists the outcomes the API response parsers return, from no error to connection, server and
 * answer failures.
 */
package jp.co.velmetia.android.lunalunakaigai.util;

public enum ApiErrorCode {
    APP_ERROR_CODE_NO_ERROR,
    APP_ERROR_CODE_CONNECTION_ERROR,
    APP_ERROR_CODE_SERVER_MENTENANCE,
    APP_ERROR_CODE_OTHER_ERROR,
    APP_ERROR_CODE_INVALID_ANSWER_ERROR,
    APP_ERROR_CODE_QUESTION_NO_CHANGE,
    APP_ERROR_CODE_INVALID_VERSION_ERROR,
    APP_ERROR_CODE_SERVER_STATUS_ERROR
}
