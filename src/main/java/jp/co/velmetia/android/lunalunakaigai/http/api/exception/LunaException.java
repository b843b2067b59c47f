package jp.co.velmetia.android.lunalunakaigai.http.api.exception;

/**
 * A class representing LUNA application exception.
 */
public final class LunaException extends Exception {
    /**
     * Constructs a new {@code Exception} instance.
     */
    public LunaException() {
        super();
    }
    
    /**
     * Constructs a new {@code Exception} instance with the specified detail message.
     */
    public LunaException(String detailMessage) {
        super(detailMessage);
    }
    
    /**
     * Constructs a new {@code Exception} instance with the specified detail
     * message and cause.
     */
    public LunaException(String detailMessage, Throwable throwable) {
        // Keeps the underlying throwable as the cause, so its stack trace is reported together
        // with this exception.
        super(detailMessage, throwable);
    }
}
