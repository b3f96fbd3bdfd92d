/*
 * A tour stop as two ids, its own and its tour's, both fixed at construction.
 */
package com.sydato.android.guide;

public class GuideTourStop {
    private final long mId;
    private final long mTourId;

    public GuideTourStop(long id, long tourId) {
        mId = id;
        mTourId = tourId;
    }

    public long getId() {
        return mId;
    }

    public long getTourId() {
        return mTourId;
    }
}
