/*
 * Stores and reads two persistent seen flags for recommendation screens in the profile
 * preferences. Setters write through a preference editor and commit it synchronously, and getters
 * pass a null editor because they only read. Once a flag is set to true, no method here sets it
 * back to false.
 */
package jp.co.velmetia.android.lunalunakaigai.control.service;

import android.content.Context;
import android.content.SharedPreferences;
import jp.co.velmetia.android.lunalunakaigai.data.repository.ProfilePrefs;

public final class RecommendController extends BaseStore {

    public RecommendController(Context dbContext) {
        super(dbContext);
    }

    public void setRecommendLnlnSeen() {
        SharedPreferences.Editor editor = openPreferenceEditor();
        ProfilePrefs pref = BaseStore.getProfilePrefs(editor, context);
        // The key must match the one read in isRecommendLnlnSeen.
        pref.setBool("load_flag_recommend_lnln", true);
        editor.commit();
    }

    public void setRecommendOtherSeen() {
        SharedPreferences.Editor editor = openPreferenceEditor();
        ProfilePrefs pref = BaseStore.getProfilePrefs(editor, context);
        pref.setBool("load_flag_recommend_other", true);
        editor.commit();
    }

    public boolean isRecommendLnlnSeen() {
        ProfilePrefs pref = BaseStore.getProfilePrefs(null, context);
        return pref.getBool("load_flag_recommend_lnln");
    }

    public boolean isRecommendOtherSeen() {
        ProfilePrefs pref = BaseStore.getProfilePrefs(null, context);
        return pref.getBool("load_flag_recommend_other");
    }
}
