/*
 * Cancels a pending connection invitation through the Retrofit invitation API and reports the
 * outcome to an ActionResponseCallback. The call is enqueued asynchronously and authorized with
 * the session data behind a GBST scheme prefix. An unsuccessful HTTP status and a transport
 * failure both end in onError.
 */
package com.sydato.android.app.activity.attendees.popup.action;

import android.content.Context;

import com.sydato.android.app.activity.attendees.connection.invitation.Invitation;
import com.sydato.android.app.activity.attendees.connection.invitation.InvitationApi;
import com.sydato.android.app.activity.attendees.popup.ActionResponseCallback;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.persistence.SessionState;

import retrofit.Callback;
import retrofit.Response;

public class CancelInvitationAction {
    private final Context mContext;
    private final String mConnectionId;

    public CancelInvitationAction(Context context, String connectionId) {
        mContext = context;
        mConnectionId = connectionId;
    }

    /**
     * Returns at once; Retrofit later calls exactly one of onResponse or onFailure, so the
     * callback hears once per run.
     */
    public void run(final ActionResponseCallback callback) {
        ApiUtil.newRetrofit2Api(mContext, InvitationApi.class)
                .cancelInvitation("GBST " + SessionState.getInstance(mContext).getData(), mConnectionId)
                .enqueue(new Callback<Invitation>() {
                    @Override
                    public void onResponse(Response<Invitation> response) {
                        // isSuccess covers 2xx statuses only; the returned Invitation body is not
                        // used.
                        if (response.isSuccess()) {
                            callback.onSuccess();
                        } else {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        callback.onError();
                    }
                });
    }
}
