package jp.co.velmetia.android.lunalunakaigai.calendar.mark;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.velmetia.android.lunalunakaigai.data.model.Summary;
import jp.co.velmetia.android.lunalunakaigai.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the notices (the top page's text-ad card and the index detail banners) from the bundled
 * asset notices.json, grouped by the screen's message key (1 is the top page; the index detail
 * pages use IndexDetailActivity.toMessageKey). Summary.linkType is the link type (0 in-app page,
 * 1 browser, 2 no link) and Summary.seconds the seconds a notice stays shown.
 */
public final class NoticeLoader {
    private NoticeLoader() {
    }

    /**
     * A missing or unreadable file gives an empty map; an entry missing a field is skipped.
     */
    public static Map<Integer, List<Summary>> load(Context context) {
        Map<Integer, List<Summary>> notices = new HashMap<Integer, List<Summary>>();
        JSONArray array;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("notices.json"), "UTF-8"));
            StringBuilder json = new StringBuilder();
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                json.append(line);
            }
            reader.close();
            array = new JSONArray(json.toString());
        } catch (Exception e) {
            LogUtil.error("NoticeLoader", e.getMessage(), e);
            return notices;
        }
        for (int i = 0; i < array.length(); i++) {
            Summary notice = new Summary();
            int key;
            try {
                JSONObject obj = array.getJSONObject(i);
                key = obj.getInt("Key");
                notice.message = obj.getString("Message");
                notice.linkUrl = obj.getString("LinkUrl");
                notice.linkType = obj.getInt("LinkType");
                notice.seconds = obj.getInt("Seconds");
            } catch (Exception e) {
                LogUtil.debug("NoticeLoader", e.getMessage());
                continue;
            }
            if (!notices.containsKey(key)) {
                notices.put(key, new ArrayList<Summary>());
            }
            notices.get(key).add(notice);
        }
        return notices;
    }
}
