package jp.co.velmetia.android.lunalunakaigai.control.model;

import java.io.Serializable;

/**
 * Serializable user record; code can be set but has no getter in this class.
 */
public final class UserInfo implements Serializable {
    private int code;

    /** ユーザ名 */
    private String name;

    /** メールアドレス */
    private String mail;

    /** 電話番号 */
    private String phone;

    /** 備考 */
    private String memo;

    /**
     * コンストラクタ
     */
    public UserInfo() {
        // All text fields start null rather than empty, so readers must check for null before
        // using them.
        code = 0;
        name = null;
        mail = null;
        phone = null;
        memo = null;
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
     * @return mailを戻す
     */
    public String getMail() {
        return mail;
    }

    /**
     * @param mail セットする mail
     */
    public void setMail(String mail) {
        this.mail = mail;
    }

    /**
     * @return phoneを戻す
     */
    public String getPhone() {
        return phone;
    }

    /**
     * @param phone セットする phone
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * @return memoを戻す
     */
    public String getMemo() {
        return memo;
    }

    /**
     * @param memo セットする memo
     */
    public void setMemo(String memo) {
        this.memo = memo;
    }
}
