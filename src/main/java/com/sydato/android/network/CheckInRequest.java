/*
 * GetAttendance reads a guide's attendance flag on the backend, and SetAttendance writes it. Both
 * extend Request, a Task that reads the session when it is built, sends its JSON through
 * RequestQueue.send in the background and parses the answer with Gson. Back on the main thread, a
 * non-null result goes to onSuccess, which updates the shared set of attended guide ids. A null
 * result goes to onFailure, which writes the current flag back so observers still hear.
 */
package com.sydato.android.network;

import android.content.Context;

import com.google.gson.Gson;
import com.sydato.android.model.CurrentUserAttendingEvents;
import com.sydato.android.model.ServerResponseImpl;
import com.sydato.android.persistence.SessionState;

import java.io.IOException;
import java.util.HashSet;

/** The user's attendance of a guide on the backend; results go to CurrentUserAttendingEvents. */
public class CheckInRequest {
    private static final String PATH = "/ua/v1/attendance/";

    public static class GetAttendance extends Request<AttendanceResponse> {
        public GetAttendance(Context context, int guideId) {
            // For guide 42 the path is /ua/v1/attendance/?guide_id=42, sent with no body.
            super(context, guideId, "GET", PATH + "?guide_id=" + guideId, null, AttendanceResponse.class);
        }

        @Override
        public void onSuccess(AttendanceResponse data) {
            // The set follows the server's answer, not what the app last believed.
            setAttendance(mGuideId, data.attending);
        }
    }

    public static class SetAttendance extends Request<ServerResponseImpl> {
        private final boolean mAttending;

        public SetAttendance(Context context, int guideId, boolean attending) {
            // For guide 42 attending, the body is {"guide_id": 42, "attending": true}.
            super(context, guideId, "POST", PATH, "{\"guide_id\": " + guideId + ", \"attending\": " + attending + "}",
                    ServerResponseImpl.class);
            mAttending = attending;
        }

        @Override
        public void onSuccess(ServerResponseImpl response) {
            // The server's answer carries nothing, so the flag sent is the one recorded.
            setAttendance(mGuideId, mAttending);
        }
    }

    public static class AttendanceResponse {
        public boolean attending;
    }

    abstract static class Request<T> extends Task<T> {
        protected final int mGuideId;
        private final Context mContext;
        private final String mSession;
        private final String mMethod;
        private final String mPath;
        private final String mBody;
        private final Class<T> mType;

        Request(Context context, int guideId, String method, String path, String body, Class<T> type) {
            mContext = context.getApplicationContext();
            // The session is taken now, so a sign-out after construction doesn't change what this
            // request sends.
            mSession = (String) SessionState.getInstance(context).getData();
            mGuideId = guideId;
            mMethod = method;
            mPath = path;
            mBody = body;
            mType = type;
        }

        @Override
        protected T execute() {
            try {
                // An IOException, including an error status from send, becomes a null result,
                // which onPostExecute treats as failure.
                return new Gson().fromJson(RequestQueue.send(mContext, mSession, mMethod, mPath, mBody), mType);
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute() {
            if (getResult() != null) {
                onSuccess(getResult());
            } else {
                onFailure();
            }
        }

        public abstract void onSuccess(T result);

        /** The attendance stays as it was; its observers are told so all the same. */
        public void onFailure() {
            // Writing the unchanged flag still calls setData, so observers waiting on this guide
            // get an update.
            setAttendance(mGuideId, CurrentUserAttendingEvents.getInstance().getAttendance(mGuideId));
        }
    }

    @SuppressWarnings("unchecked")
    private static void setAttendance(long guideId, boolean attending) {
        CurrentUserAttendingEvents events = CurrentUserAttendingEvents.getInstance();
        // Changes go into a copy so the set held by the observable isn't altered before setData
        // hands over the new one.
        HashSet<Long> guideIds = events.getData() == null ? new HashSet<Long>() : new HashSet<Long>(events.getData());
        if (attending) {
            // The int guide id is widened to long, matching the Long elements of the set.
            guideIds.add(guideId);
        } else {
            guideIds.remove(guideId);
        }
        // Example: {3, 7} with guide 7 set to not attending becomes {3}, and every observer gets
        // that set.
        events.setData(guideIds);
    }
}
