package com.sydato.android.guide;

/** An entry of a guide's drawer menu; the URL is a guide URI. */
public class GuideMenuItem {
    private final long mId;
    private final String mName;
    private final String mPurpose;
    private final String mUrl;

    public GuideMenuItem(long id, String name, String purpose, String url) {
        mId = id;
        mName = name;
        mPurpose = purpose;
        mUrl = url;
    }

    public long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getPurpose() {
        return mPurpose;
    }

    public String getUrl() {
        return mUrl;
    }
}
