package com.sydato.android.guide;

/** A media item of a tour stop; file is relative to the bundle. */
public class GuideTourMedia {
    private final Long mTourStopPointId;
    private final Boolean mPlaysEnroute;
    private final String mFile;

    public GuideTourMedia(Long tourStopPointId, Boolean playsEnroute, String file) {
        mTourStopPointId = tourStopPointId;
        mPlaysEnroute = playsEnroute;
        mFile = file;
    }

    public Long getTourStopPointId() {
        return mTourStopPointId;
    }

    public Boolean getPlaysEnroute() {
        return mPlaysEnroute;
    }

    public String getFile() {
        return mFile;
    }
}
