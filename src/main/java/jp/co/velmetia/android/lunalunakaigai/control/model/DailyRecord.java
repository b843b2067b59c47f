package jp.co.velmetia.android.lunalunakaigai.control.model;

import java.io.Serializable;

import jp.co.velmetia.android.lunalunakaigai.util.TemperatureUnit;
import jp.co.velmetia.android.lunalunakaigai.util.WeightUnit;

/**
 * Serializable holder for one calendar day's record; fields without a setter call keep the constructor
 * defaults below.
 */
public final class DailyRecord implements Serializable {
    private int memoNumber;

    private String memo;

    private String bbt;

    private TemperatureUnit temperatureUnit;

    private String weight;

    private String fat;

    private boolean periodStart;

    private boolean periodEnd;

    private String date;

    private WeightUnit weightUnit;

    private boolean sex;

    private boolean pill;

    /**
     * コンストラクタ
     */
    public DailyRecord() {
        // bbt, weight and fat start as empty strings, but memo and date start null, so callers
        // must check those two for null.
        sex = false;
        pill = false;
        periodEnd = false;
        periodStart = false;
        bbt = "";
        weight = "";
        fat = "";
        // memoNumber starts at -1 until setMemoNumber is called.
        memoNumber = -1;
    }

    /**
     * @return dateを戻す
     */
    public String getDate() {
        return date;
    }

    /**
     * @param memoNumber セットする memoNumber
     */
    public void setMemoNumber(int memoNumber) {
        this.memoNumber = memoNumber;
    }

    /**
     * @param date セットする date
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * @param temperatureUnit セットする temperatureUnit
     */
    public void setTemperatureUnit(TemperatureUnit temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    /**
     * @param weightUnit セットする weightUnit
     */
    public void setWeightUnit(WeightUnit weightUnit) {
        this.weightUnit = weightUnit;
    }

    /**
     * @param sex セットする sex
     */
    public void setSex(boolean sex) {
        this.sex = sex;
    }

    /**
     * @param memo セットする memo
     */
    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * @param pill セットする pill
     */
    public void setPill(boolean pill) {
        this.pill = pill;
    }

    /**
     * @return sexを戻す
     */
    public boolean isSex() {
        return sex;
    }

    /**
     * @param bbt セットする bbt
     */
    public void setBbt(String bbt) {
        this.bbt = bbt;
    }

    /**
     * @param periodEnd セットする periodEnd
     */
    public void setPeriodEnd(boolean periodEnd) {
        this.periodEnd = periodEnd;
    }

    /**
     * @return pillを戻す
     */
    public boolean isPill() {
        return pill;
    }

    /**
     * @param weight セットする weight
     */
    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * @param periodStart セットする periodStart
     */
    public void setPeriodStart(boolean periodStart) {
        this.periodStart = periodStart;
    }

    /**
     * @return periodEndを戻す
     */
    public boolean isPeriodEnd() {
        return periodEnd;
    }

    /**
     * @param fat セットする fat
     */
    public void setFat(String fat) {
        this.fat = fat;
    }

    /**
     * @return periodStartを戻す
     */
    public boolean isPeriodStart() {
        return periodStart;
    }

    /**
     * @return statusを戻す
     */
    public int getMemoNumber() {
        return memoNumber;
    }

    /**
     * @return labelを戻す
     */
    public String getMemo() {
        return memo;
    }

    /**
     * @return bbtを戻す
     */
    public String getBbt() {
        return bbt;
    }

    /**
     * @return temperatureUnitを戻す
     */
    public TemperatureUnit getTemperatureUnit() {
        return temperatureUnit;
    }

    /**
     * @return weightを戻す
     */
    public String getWeight() {
        return weight;
    }

    /**
     * @return weightUnitを戻す
     */
    public WeightUnit getWeightUnit() {
        // Returns the value stored by setWeightUnit.
        return weightUnit;
    }

    /**
     * @return fatを戻す
     */
    public String getFat() {
        return fat;
    }
}
