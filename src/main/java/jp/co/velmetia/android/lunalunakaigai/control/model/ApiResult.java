/*
 * Success flag paired with an ApiErrorCode; defaults are false and null.
 */
package jp.co.velmetia.android.lunalunakaigai.control.model;

import jp.co.velmetia.android.lunalunakaigai.util.ApiErrorCode;

public final class ApiResult {
    public boolean success;

    public ApiErrorCode errorCode;
}
