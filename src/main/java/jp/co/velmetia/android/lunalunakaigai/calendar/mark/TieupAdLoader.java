/*
 * Loads tie-up ad entries from JSON files and picks the one whose time window covers the current
 * hour. A downloaded copy under the app's files/tmp/tieup directory is tried first. The bundled
 * asset with the same file name is used only when the downloaded copy yields no active entry.
 * exists decides from a marker file and a stored last-fetch time whether a new fetch is due. Both
 * lookups treat scheme number -1 as absent.
 */
package jp.co.velmetia.android.lunalunakaigai.calendar.mark;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.data.model.Detail;
import jp.co.velmetia.android.lunalunakaigai.data.repository.DetailRepository;
import jp.co.velmetia.android.lunalunakaigai.store.base.DaoBase;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.util.LogUtil;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TieupAdLoader extends DaoBase implements DetailRepository {
    public TieupAdLoader(Context context) {
        super(context);
    }

    private String getTieupDirectory() {
        return context.getFilesDir() + File.separator + "tmp" + File.separator + "tieup" + File.separator;
    }

    /**
     * adIndex is zero-based but written one-based. For example, (2, 0) gives "2_1_1.json".
     */
    private static String buildJsonFileName(int schemeNumber, int adIndex) {
        StringBuilder sb = new StringBuilder();
        sb.append(schemeNumber);
        sb.append("_");
        sb.append(adIndex + 1);
        sb.append("_1.json");
        return sb.toString();
    }

    // Searches from the last entry for an ad whose start/end hour range contains the current hour.
    private Detail pickActiveAd(List<Detail> ads) {
        if (ads == null || ads.size() <= 0) {
            return null;
        }
        // Times are compared as text in this zero-padded format. Lexical order matches time order
        // only when the JSON uses the same format.
        String hourText = DateUtil.formatWithPattern(this.clock.now(), "yyyy/MM/dd HH");
        // Searches from the end, so a later entry in the file wins over an earlier one whose
        // window also matches. label holds EndTime and code holds StartTime.
        for (int i = ads.size(); i > 0; i--) {
            Detail ad = ads.get(i - 1);
            if (ad.label.compareTo(hourText) >= 0 && ad.code.compareTo(hourText) <= 0) {
                return ad;
            }
        }
        return null;
    }

    /**
     * Reads the whole stream into one string. Any failure gives an empty list, including a null
     * reader, whose readLine throws. The reader is closed in finally in every case.
     */
    private static void parseAdList(List<Detail> out, BufferedReader reader) {
        StringBuffer json = new StringBuffer("");
        JSONArray array;
        try {
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                json.append(line);
            }
            array = new JSONArray(json.toString());
        } catch (Exception e) {
            LogUtil.error("TieupAdLogicImpl", e.getMessage(), e);
            array = new JSONArray();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e2) {
                    LogUtil.error("TieupAdLogicImpl", e2.getMessage(), e2);
                }
            }
        }
        for (int k = 0; k < array.length(); k++) {
            Detail ad = new Detail();
            try {
                JSONObject obj = array.getJSONObject(k);
                ad.code = obj.getString("StartTime");
                ad.label = obj.getString("EndTime");
                ad.description = obj.getString("Title");
                ad.remark = obj.getString("AdText").replaceAll("<br>", "\n");
                ad.extra = obj.getString("AdUrl");
            } catch (Exception e1) {
                LogUtil.debug("TieupAdLogicImpl", e1.getMessage());
                continue;
            }
            out.add(ad);
        }
    }

    /**
     * schemeNumber is passed as the ad index, so scheme 0 reads "2_1_1.json". A missing or empty
     * file yields an empty list.
     */
    private List<Detail> loadCachedAds(int schemeNumber) {
        String path = getTieupDirectory() + buildJsonFileName(2, schemeNumber);
        List<Detail> ads = new ArrayList<>();
        try {
            File file = new File(path);
            if (file.exists()) {
                if (file.length() != 0) {
                    parseAdList(ads, new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8")));
                }
            }
        } catch (Exception e) {
            LogUtil.error("TieupAdLogicImpl", e.getMessage(), e);
        }
        return ads;
    }

    private List<Detail> loadAssetAds(int schemeNumber) {
        List<Detail> ads = new ArrayList<>();
        BufferedReader reader = null;
        try {
            // If the asset cannot be opened, reader stays null and parseAdList returns nothing.
            reader = new BufferedReader(new InputStreamReader(this.context.getAssets().open(buildJsonFileName(2, schemeNumber)), "UTF-8"));
        } catch (IOException e) {
            LogUtil.error("TieupAdLogicImpl", e.getMessage(), e);
        }
        parseAdList(ads, reader);
        return ads;
    }

    @Override // jp.co.velmetia.android.lunalunakaigai.data.repository.DetailRepository
    public final boolean exists(int schemeNumber) {
        boolean z;
        if (schemeNumber == -1) {
            return false;
        }
        // The marker file uses prefix 1, while ad data uses prefix 2. A missing marker means a
        // fetch is due.
        String path = getTieupDirectory() + buildJsonFileName(1, schemeNumber);
        if (!new File(path).exists()) {
            return true;
        }
        String lastRaw = this.settingsFactory.createPreferenceStore((SharedPreferences.Editor) null, this.context).getString("TBC_FILE_LAST_GET_DATE");
        String last = lastRaw;
        try {
            if (!TextUtil.isBlank(lastRaw)) {
                DateUtil.parseWithPattern(last, "yyyy/MM/dd HH:mm:ss");
            }
        } catch (RuntimeException e) {
            last = new StringBuilder().append(last).append(" 00:00:00 00:00:00").toString();
        }
        String now = DateUtil.formatWithPattern(this.clock.now(), "yyyy/MM/dd HH:mm:ss");
        if (TextUtil.isBlank(last)) {
            z = true;
        } else if (DateUtil.millisBetween(DateUtil.parseWithPattern(last, "yyyy/MM/dd HH:mm:ss"), DateUtil.parseWithPattern(now, "yyyy/MM/dd HH:mm:ss")) >= 3600000) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    @Override // jp.co.velmetia.android.lunalunakaigai.data.repository.DetailRepository
    public final Detail findById(int schemeNumber) {
        if (schemeNumber == -1) {
            return null;
        }
        // The asset is consulted only when the cached file gives no entry for the current hour.
        Detail picked = pickActiveAd(loadCachedAds(schemeNumber));
        if (picked == null) {
            return pickActiveAd(loadAssetAds(schemeNumber));
        }
        return picked;
    }
}
