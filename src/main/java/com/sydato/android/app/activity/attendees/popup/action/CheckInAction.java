/*
 * Marks the user as attending a guide by queuing a SetAttendance request with the value true. It
 * forwards the request's outcome to an ActionResponseCallback after the request's own handling has
 * run.
 */
package com.sydato.android.app.activity.attendees.popup.action;

import android.content.Context;

import com.sydato.android.app.activity.attendees.popup.ActionResponseCallback;
import com.sydato.android.model.ServerResponseImpl;
import com.sydato.android.network.CheckInRequest;
import com.sydato.android.network.RequestQueue;

public class CheckInAction {
    private final Context mContext;
    private final long mGuideId;

    public CheckInAction(Context context, long guideId) {
        mContext = context;
        mGuideId = guideId;
    }

    public void run(final ActionResponseCallback callback) {
        RequestQueue.getInstance().queue(new CheckInRequest.SetAttendance(mContext, (int) mGuideId, true) {
            @Override
            public void onSuccess(ServerResponseImpl response) {
                // The superclass handler runs first, so its own handling is done before the popup
                // hears the result.
                super.onSuccess(response);
                callback.onSuccess();
            }

            @Override
            public void onFailure() {
                super.onFailure();
                callback.onError();
            }
        });
    }
}
