package jp.co.velmetia.android.lunalunakaigai.control.model;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.data.model.Summary;

public final class Record {
    public boolean published;

    public boolean deleted;

    public int typeId;

    public String title;

    public String author;

    public String url;

    public String image;

    public String body;

    public String tag;

    public int priority;

    public String startTime;

    public String endTime;

    public String memo;

    public String category;

    public String link;

    public String source;

    public String color;

    public String icon;

    public String ranking;

    public String sortKey;

    public String key;

    public int status;

    public int width;

    public int height;

    public int size;

    public int count;

    public int offset;

    public int limit;

    public List<Summary> summaries;

    /**
     * title, author, url and image start null while the other strings start "", so only those four
     * need null checks.
     */
    public Record() {
        published = false;
        deleted = false;
        typeId = -1;
        title = null;
        author = null;
        url = null;
        image = null;
        body = "";
        tag = "";
        priority = 0;
        startTime = "";
        endTime = "";
        memo = "";
        category = "";
        link = "";
        source = "";
        color = "";
        icon = "";
        ranking = "";
        sortKey = "";
        key = "";
        // typeId and status both start at -1; summaries stays null until a list is assigned.
        status = -1;
        summaries = null;
    }
}
