package jp.co.velmetia.android.lunalunakaigai.control.model;

import java.io.Serializable;

import jp.co.velmetia.android.lunalunakaigai.util.TemperatureUnit;
import jp.co.velmetia.android.lunalunakaigai.util.WeightUnit;

/**
 * Serializable holder for profile settings; fields without a setter call keep the constructor
 * defaults below.
 */
public final class Profile implements Serializable {
    private int status;

    private String label;

    private String note;

    private TemperatureUnit temperatureUnit;

    private String detail;

    private String extra;

    private boolean selected;

    private boolean visible;

    private String path;

    private WeightUnit weightUnit;

    private boolean enabled;

    private boolean checked;

    /**
     * コンストラクタ
     */
    public Profile() {
        // note, detail and extra start as empty strings, but label and path start null, so callers
        // must check those two for null.
        enabled = false;
        checked = false;
        visible = false;
        selected = false;
        note = "";
        detail = "";
        extra = "";
        // status starts at -1 until setStatus is called.
        status = -1;
    }

    /**
     * @return pathを戻す
     */
    public String getPath() {
        return path;
    }

    /**
     * @param status セットする status
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * @param path セットする path
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * @param status セットする temperatureUnit
     */
    public void setTemperatureUnit(TemperatureUnit status) {
        this.temperatureUnit = status;
    }

    /**
     * @param tabType セットする weightUnit
     */
    public void setWeightUnit(WeightUnit tabType) {
        // The weight unit set here is read back through getTabType, not a getWeightUnit method.
        this.weightUnit = tabType;
    }

    /**
     * @param enabled セットする enabled
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @param detail セットする label
     */
    public void setLabel(String detail) {
        label = detail;
    }

    /**
     * @param label セットする checked
     */
    public void setChecked(boolean label) {
        checked = label;
    }

    /**
     * @return enabledを戻す
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @param detail セットする note
     */
    public void setNote(String detail) {
        note = detail;
    }

    /**
     * @param invisible セットする visible
     */
    public void setVisible(boolean invisible) {
        visible = invisible;
    }

    /**
     * @return checkedを戻す
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * @param detail セットする detail
     */
    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * @param selected セットする selected
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * @return visibleを戻す
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * @param detail セットする extra
     */
    public void setExtra(String detail) {
        extra = detail;
    }

    /**
     * @return selectedを戻す
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * @return statusを戻す
     */
    public int getStatus() {
        return status;
    }

    /**
     * @return labelを戻す
     */
    public String getLabel() {
        return label;
    }

    /**
     * @return noteを戻す
     */
    public String getNote() {
        return note;
    }

    /**
     * @return temperatureUnitを戻す
     */
    public TemperatureUnit getTemperatureUnit() {
        return temperatureUnit;
    }

    /**
     * @return detailを戻す
     */
    public String getDetail() {
        return detail;
    }

    /**
     * @return weightUnitを戻す
     */
    public WeightUnit getTabType() {
        // Returns the value stored by setWeightUnit.
        return weightUnit;
    }

    /**
     * @return extraを戻す
     */
    public String getExtra() {
        return extra;
    }
}
