package jp.co.velmetia.android.lunalunakaigai.control.model;

/**
 * stage starts at -1 while pageKey starts at 0.
 */
public final class AdTargeting {
    public int pageKey;

    public int stage;

    public boolean pregnantHope;

    public AdTargeting() {
        stage = -1;
    }
}
