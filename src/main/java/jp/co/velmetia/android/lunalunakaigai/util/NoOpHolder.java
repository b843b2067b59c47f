/*
 * An empty final class that declares no fields or methods.
 */
package jp.co.velmetia.android.lunalunakaigai.util;

public final class NoOpHolder {
}
