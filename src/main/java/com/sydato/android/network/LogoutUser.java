package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.persistence.SessionState;

import java.io.IOException;

public class LogoutUser extends Task<Void> {
    public static final String PATH = "/ua/v1/logout/";

    private final Context mContext;
    private final String mSession;

    private LogoutUser(Context context, String session) {
        mContext = context.getApplicationContext();
        mSession = session;
    }

    /** Queues the logout of the current session; it is read now, so it may be cleared right after. */
    public static void logout(Context context) {
        String session = (String) SessionState.getInstance(context).getData();
        if (session != null) {
            RequestQueue.getInstance().queue(new LogoutUser(context, session));
        }
    }

    @Override
    protected Void execute() {
        try {
            RequestQueue.send(mContext, mSession, "POST", PATH, null);
        } catch (IOException e) {
            // the session stays on the backend until it expires there
        }
        return null;
    }
}
