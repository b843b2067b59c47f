package jp.co.velmetia.android.lunalunakaigai.data.model.base;

/**
 * An empty base type with no fields or methods of its own.
 */
public abstract class Model {
}
