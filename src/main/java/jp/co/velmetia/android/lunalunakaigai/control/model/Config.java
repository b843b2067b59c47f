package jp.co.velmetia.android.lunalunakaigai.control.model;

public final class Config {
    public String host;

    public String path;

    public String token;

    public String userId;

    public String locale;

    public String region;

    public int timeout;

    public int version;

    /**
     * locale and region default to "" while the connection fields default to null; timeout starts
     * at -1 and version at 0.
     */
    public Config() {
        host = null;
        path = null;
        token = null;
        userId = null;
        locale = "";
        region = "";
        timeout = -1;
    }
}
