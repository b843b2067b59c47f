/*
 * Reads and writes app-wide settings. Each setter opens a preference editor, writes through
 * ProfilePrefs and commits at once, so every call is persisted on its own; the getters read the
 * same keys back. Password validation, storage checks and data export or import are passed
 * straight to the object returned by getCommonPrefs.
 */
package jp.co.velmetia.android.lunalunakaigai.control.service;

import android.content.Context;
import android.content.SharedPreferences;

import jp.co.velmetia.android.lunalunakaigai.data.repository.ProfilePrefs;
import jp.co.velmetia.android.lunalunakaigai.util.TemperatureUnit;
import jp.co.velmetia.android.lunalunakaigai.util.WeightUnit;

public final class SettingsController extends BaseStore {

    public SettingsController(Context context) {
        super(context);
    }

    /**
     * Returns the int code from the common preferences' check of the two entries, unchanged.
     */
    public int validatePassword(String password, String repeatPassword) {
        return getCommonPrefs(this.context).validatePassword(password, repeatPassword);
    }

    /**
     * Returns the TemperatureUnit stored through getTemperatureUnit. GraphController uses this same value as
     * the display temperature unit.
     */
    public TemperatureUnit getTemperatureUnit() {
        SharedPreferences.Editor editor = openPreferenceEditor();
        ProfilePrefs prefs = BaseStore.getProfilePrefs(editor, this.context);
        return prefs.getTemperatureUnit();
    }

    public void setActivityStartType(int activityType) {
        SharedPreferences.Editor editor = openPreferenceEditor();
        ProfilePrefs prefs = BaseStore.getProfilePrefs(editor, this.context);
        // Stored under "activity_start_type", the same key getActivityStartType reads.
        prefs.setInt("activity_start_type", activityType);
        editor.commit();
    }

    public void setPasswordStatus(String status) {
        SharedPreferences.Editor editor = openPreferenceEditor();
        ProfilePrefs prefs = BaseStore.getProfilePrefs(editor, this.context);
        // password_status and password_value are separate keys; each setter commits only its own.
        prefs.setString("password_status", status);
        editor.commit();
    }

    /**
     * Both units are written in one editor and one commit, so they are saved together.
     */
    public void saveProfile(TemperatureUnit temperatureUnit, WeightUnit weightUnit) {
        SharedPreferences.Editor editor = openPreferenceEditor();
        ProfilePrefs prefs = BaseStore.getProfilePrefs(editor, this.context);
        prefs.setTemperatureUnit(temperatureUnit);
        prefs.setWeightUnit(weightUnit);
        editor.commit();
    }

    public void setGoogleAnalyticsAgreed(boolean hasAgreed) {
        SharedPreferences.Editor editor = openPreferenceEditor();
        ProfilePrefs prefs = BaseStore.getProfilePrefs(editor, this.context);
        prefs.setBool("agree_Google_Analytics", hasAgreed);
        editor.commit();
    }

    /**
     * Returns the WeightUnit stored through setWeightUnit in saveProfile.
     */
    public WeightUnit getWeightUnit() {
        SharedPreferences.Editor editor = openPreferenceEditor();
        ProfilePrefs prefs = BaseStore.getProfilePrefs(editor, this.context);
        return prefs.getWeightUnit();
    }

    public void setPasswordValue(final String passwordValue) {
        SharedPreferences.Editor editor = openPreferenceEditor();
        ProfilePrefs prefs = BaseStore.getProfilePrefs(editor, this.context);
        prefs.setString("password_value", passwordValue);
        editor.commit();
    }

    /**
     * Stored under "pregnant_hope_type" and committed at once.
     */
    public void setPregnantHopeType(boolean pregnantHopeType) {
        SharedPreferences.Editor editor = openPreferenceEditor();
        ProfilePrefs prefs = BaseStore.getProfilePrefs(editor, this.context);
        prefs.setBool("pregnant_hope_type", pregnantHopeType);
        editor.commit();
    }

    public int getActivityStartType() {
        SharedPreferences.Editor editor = openPreferenceEditor();
        ProfilePrefs prefs = BaseStore.getProfilePrefs(editor, this.context);
        return prefs.getInt("activity_start_type");
    }

    /**
     * Inverts the "bootup" flag that markBootupDone sets to true, so this reports false once that
     * call has committed.
     */
    public boolean isFirstBootup() {
        ProfilePrefs prefs = BaseStore.getProfilePrefs(null, this.context);
        return !prefs.getBool("bootup");
    }

    public void markBootupDone() {
        SharedPreferences.Editor editor = openPreferenceEditor();
        ProfilePrefs prefs = BaseStore.getProfilePrefs(editor, this.context);
        prefs.setBool("bootup", true);
        editor.commit();
    }

    /**
     * Reads the flag that setGoogleAnalyticsAgreed writes under the same key.
     */
    public boolean isGoogleAnalyticsAgreed() {
        ProfilePrefs prefs = BaseStore.getProfilePrefs(null, this.context);
        return prefs.getBool("agree_Google_Analytics");
    }

    public int getPermissionVersion() {
        ProfilePrefs prefs = BaseStore.getProfilePrefs(null, this.context);
        return prefs.getInt("permissionversion");
    }

    /**
     * Writes 1, not 0, so after this call getPermissionVersion returns 1.
     */
    public void resetPermissionVersion() {
        SharedPreferences.Editor editor = openPreferenceEditor();
        ProfilePrefs prefs = BaseStore.getProfilePrefs(editor, this.context);
        prefs.setInt("permissionversion", 1);
        editor.commit();
    }

    /**
     * These five methods delegate to the common preferences object and return its result
     * unchanged.
     */
    public boolean isSdCardMounted() {
        return BaseStore.getCommonPrefs(this.context).isSdCardMounted();
    }

    public boolean hasFreeSpace() {
        return BaseStore.getCommonPrefs(this.context).hasFreeSpace();
    }

    public boolean hasExportedData() {
        return BaseStore.getCommonPrefs(this.context).hasExportedData();
    }

    public boolean exportData() {
        return BaseStore.getCommonPrefs(this.context).exportData();
    }

    public boolean importData() {
        return BaseStore.getCommonPrefs(this.context).importData();
    }
}
