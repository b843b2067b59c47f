package jp.co.velmetia.android.lunalunakaigai.control.model;

import java.io.Serializable;

/**
 * Serializable index type record; code can be set but has no getter in this class.
 */
public final class IndexType implements Serializable {
    private int code;

    /** ユーザ名 */
    private String name;

    /** 略称 */
    private String abbreviation;

    /** 指標名 */
    private String stageName;

    /** 詳細文 */
    private String detail;

    /**
     * コンストラクタ
     */
    public IndexType() {
        // All text fields start null rather than empty, so readers must check for null before
        // using them.
        code = 0;
        name = null;
        abbreviation = null;
        stageName = null;
        detail = null;
    }

    /*
     * getter and setter
     */

    /**
     * @return nameを戻す
     */
    public String getName() {
        return name;
    }

    /**
     * @param code セットする code
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * @param name セットする name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return abbreviationを戻す
     */
    public String getAbbreviation() {
        return abbreviation;
    }

    /**
     * @param abbreviation セットする abbreviation
     */
    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    /**
     * @return stageNameを戻す
     */
    public String getStageName() {
        return stageName;
    }

    /**
     * @param stageName セットする stageName
     */
    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    /**
     * @return detailを戻す
     */
    public String getDetail() {
        return detail;
    }

    /**
     * @param detail セットする detail
     */
    public void setDetail(String detail) {
        this.detail = detail;
    }
}
