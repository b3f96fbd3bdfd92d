/*
 * Drives the connect and cancel-invitation flow for one user in a list row, with subclasses
 * supplying setView to draw the user and setLoading to show progress. onFinishInflate wires the
 * connect, optional cancel and loading child views; a connect click first makes sure the current
 * user is logged in and checked in to the current guide, and only then calls onAction, which sends
 * or cancels an invitation depending on the user's status. Each outcome goes to the
 * PublicUserListener through postPublicUserUpdate and out as a sticky ConnectionChangedEvent.
 * Outside the layout editor, the view listens to its host activity's results only while attached,
 * so that a finished login can resume the flow, and the static sClickedUser tells the many
 * attached instances which one started it.
 */
package com.sydato.android.app.activity.attendees;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sydato.android.R;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.attendees.connection.invitation.Invitation;
import com.sydato.android.app.activity.attendees.connection.invitation.InvitationApi;
import com.sydato.android.app.activity.attendees.connection.invitation.RequestBody;
import com.sydato.android.app.activity.attendees.connectionuser.ConnectionUser;
import com.sydato.android.app.activity.attendees.popup.ActionResponseCallback;
import com.sydato.android.app.activity.attendees.popup.action.CancelInvitationAction;
import com.sydato.android.app.activity.attendees.popup.action.CheckInAction;
import com.sydato.android.app.activity.registration.LoginActivity;
import com.sydato.android.app.activity.user_profile.ConnectionChangedEvent;
import com.sydato.android.model.CurrentUserAttendingEvents;
import com.sydato.android.model.PublicUser;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.network.CheckInRequest;
import com.sydato.android.network.RequestQueue;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.ToastUtil;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.Response;

public abstract class OutboundActionView extends LinearLayout {

    /**
     * Request code passed to LoginActivity.startForResult and matched again in
     * activityObserver.onActivityResult.
     */
    static protected final int LOGIN_REQUEST_CODE = 10;

    private PublicUserListener mPublicUserListener;
    private View mCancelActionView;
    private View mConnectActionView;
    /**
     * Protected so subclasses' setLoading can toggle it; found by id in onFinishInflate and may be
     * null when the layout lacks that id.
     */
    protected View mLoadingView;

    /**
     * Null in the layout editor, which is why the attach and detach hooks check isInEditMode
     * before touching it.
     */
    protected final ObservableActivity mActivity;
    protected PublicUser mUser;

    /**
     * Shared by every instance and set on each connect click; the activity result reaches all
     * attached views, and only the one whose mUser is this same object (compared by reference)
     * continues after login.
     */
    private static PublicUser sClickedUser;

    public OutboundActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            // The host context must be an ObservableActivity, since any other context fails this
            // cast.
            mActivity = (ObservableActivity)context;
        } else {
            mActivity = null;
        }
    }

    /**
     * Stores the user for later clicks and lets the subclass draw it; in the layout editor it only
     * stores it.
     */
    public void refresh(PublicUser user) {
        mUser = user;
        if (!isInEditMode()) {
            setView(mUser);
        }
    }

    /**
     * Picks the request from the user's status: a null or empty status sends an invitation,
     * "outbound" cancels the pending one, and any other status does nothing.
     */
    public void onAction(PublicUser user) {
        String status = user.getStatus();
        if (TextUtils.isEmpty(status)) {
            sendInvitation();
        } else if ("outbound".equals(status)) {
            cancelInvitation();
        }
    }

    public void setPublicUserListener(PublicUserListener publicUserListener) {
        this.mPublicUserListener = publicUserListener;
    }

    /**
     * Subclasses render the user here; refresh calls it each time a new user is bound.
     */
    public abstract void setView(PublicUser connectionUser);

    public View getConnectActionView() {
        return mConnectActionView;
    }

    public View getCancelActionView() {
        return mCancelActionView;
    }

    /**
     * Called with true when an invitation is sent and with false in every network callback.
     */
    public abstract void setLoading(boolean loading);

    public void setLoadingView(View loadingView) {
        this.mLoadingView = loadingView;
    }

    public View getLoadingView() {
        return mLoadingView;
    }

    public PublicUser getUser() {
        return this.mUser;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout must contain connectAction, because unlike cancelAction it is not
        // null-checked before the listener is set.
        mConnectActionView = findViewById(R.id.connectAction);
        mConnectActionView.setOnClickListener(actionConnectClickListener);

        mCancelActionView = findViewById(R.id.cancelAction);
        if (mCancelActionView != null) {
            mCancelActionView.setOnClickListener(actionCancelClickListener);
        }

        mLoadingView = findViewById(R.id.loadingOutboundAction);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            // Registering lets onActivityResult reach this view; the matching unregister on detach
            // stops detached views from reacting to results.
            mActivity.activityObservable.register(activityObserver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isInEditMode()) {
            mActivity.activityObservable.unregister(activityObserver);
        }
    }

    /**
     * Copies mUser's last status onto the new user object before notifying, so it is not lost; for
     * example a last status of null or empty becomes "". Nothing is posted when there is no
     * listener or no user.
     */
    protected void postPublicUserUpdate(PublicUser publicUser) {
        if (mPublicUserListener != null && publicUser != null) {
            if (mUser != null) {
                publicUser.setLastStatus(
                        !TextUtils.isEmpty(mUser.getLastStatus()) ? mUser.getLastStatus() : "");
            }
            mPublicUserListener.onPublicUserUpdated(publicUser);
        }
    }

    private View.OnClickListener actionConnectClickListener = new OnClickListener() {
        @Override public void onClick(View v) {
            onActionConnectClick();
        }
    };

    private View.OnClickListener actionCancelClickListener = new OnClickListener() {
        @Override public void onClick(View v) {
            onActionCancelClick();
        }
    };

    protected void onActionConnectClick() {
        // Recorded before any branch so that, if login is needed, the activity result can be
        // matched back to this view.
        sClickedUser = mUser;

        // If user not logged in, log in first
        if (!SessionState.getInstance(getContext()).isUserLoggedIn()) {
            // The flow resumes in activityObserver once the login activity returns RESULT_OK.
            LoginActivity.startForResult((Activity)getContext(), LOGIN_REQUEST_CODE);

        // If user not checked in, check in first
        } else if (GlobalsUtil.GUIDE_ID > 0 &&
                !CurrentUserAttendingEvents.getInstance().getAttendance(GlobalsUtil.GUIDE_ID)) {

            // Shown only when a guide id is set and the user is not attending it; confirming runs
            // the check-in and then onAction, closing stops the flow.
            new AlertDialog.Builder(mActivity)
                    .setMessage(getContext().getResources().getString(R.string.CHECK_IN_TO_NETWORK))
                    .setPositiveButton(getContext().getResources().getString(R.string.CHECK_IN), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int which) {
                            performCheckInAction();
                        }
                    })
                    .setNegativeButton(getContext().getResources().getString(R.string.CLOSE), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int which) {
                            dialog.cancel();
                        }
                    }).show();
        } else {
            // onAction still decides by status, so the invitation is sent only when the status is
            // empty.
            onAction(mUser); // sends invite
        }
    }

    protected void onActionCancelClick() {
        onAction(mUser); // cancels invite
    }

    /**
     * Sends the invitation asynchronously with the session data, behind a fixed scheme prefix, as
     * the auth header, and a body of the target user's legacy id and the guide id as a string.
     */
    private void sendInvitation() {
        setLoading(true);
        String authToken = "GBST " + SessionState.getInstance(getContext()).getData();
        InvitationApi invitationApi =
                ApiUtil.newRetrofit2Api(getContext(), InvitationApi.class);
        RequestBody body = new RequestBody(mUser.getIdLegacy(), String.valueOf(GlobalsUtil.GUIDE_ID));
        invitationApi.sendInvitation(authToken, body).enqueue(new Callback<Invitation>() {
            @Override
            public void onResponse(Response<Invitation> response) {
                setLoading(false);
                Invitation invitation = response.body();
                // Retrofit gives no body for an unsuccessful HTTP status, so such responses end
                // here with loading cleared and no message.
                if (invitation != null) {
                    // Builds the connection from the current user's two ids plus the returned
                    // invitation; this new object replaces mUser for the listener.
                    ConnectionUser connectionUser = ConnectionUser.createConnectionUser(
                            CurrentUserState.getUserId(getContext()),
                            CurrentUserState.getUserIdLegacy(getContext()), invitation);
                    postPublicUserUpdate(connectionUser);
                    // Posted sticky so subscribers that register later still receive the latest
                    // change.
                    EventBus.getDefault().postSticky(new ConnectionChangedEvent());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                setLoading(false);
                ToastUtil.showToastBottom(getContext(),
                        getResources().getString(R.string.ERROR_CHECK_CONNECTION));
            }
        });
    }

    private void cancelInvitation() {
        // Only a ConnectionUser has the connection id the cancel request needs; for any other user
        // type nothing happens.
        if (mUser instanceof ConnectionUser) {
            ConnectionUser connectionUser = (ConnectionUser) mUser;
            final CancelInvitationAction cancelInvitationAction =
                    new CancelInvitationAction(getContext(), connectionUser.getConnectionId());
            new AlertDialog.Builder(mActivity)
                    .setMessage(getContext().getResources().getString(R.string.CANCEL_CONNECT_REQUEST))
                    .setPositiveButton(getContext().getResources().getString(R.string.CANCEL_REQUEST),
                    new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            cancelInvitationAction.run(new ActionResponseCallback() {
                                @Override public void onSuccess() {
                                    setLoading(false);
                                    // Clearing the status makes the next onAction take the
                                    // send-invitation branch.
                                    if (mUser instanceof ConnectionUser) {
                                        ((ConnectionUser) mUser).setStatus("");
                                    }
                                    postPublicUserUpdate(mUser);
                                    EventBus.getDefault().postSticky(new ConnectionChangedEvent());
                                }

                                @Override public void onError() {
                                    setLoading(false);
                                    ToastUtil.showToastBottom(getContext(),
                                            getResources().getString(R.string.ERROR_CHECK_CONNECTION));
                                }
                            });
                        }
                    })
                    .setNegativeButton(getContext().getResources().getString(R.string.CLOSE),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int which) {
                            dialog.cancel();
                        }
                    }).show();
        }
    }

    /**
     * Checks in to the current guide and, on success, re-enters onAction for the same user; on
     * error the flow simply stops.
     */
    private void performCheckInAction() {
        new CheckInAction(getContext(), GlobalsUtil.GUIDE_ID).run(new ActionResponseCallback() {
            @Override public void onSuccess() {
                OutboundActionView.this.onAction(mUser);
            }

            @Override public void onError() {
                // do nothing
            }
        });
    }

    /**
     * Receives results from the host activity while this view is attached.
     */
    private final ActivityDelegate activityObserver = new ActivityDelegate.Observer() {
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            boolean isHandled = false;
            // if the currently clicked user is the current outbound action view instance
            if (mUser == sClickedUser) {
                if (resultCode == Activity.RESULT_OK) {
                    // After login the attendance for the guide is fetched first, and check-in runs
                    // once that request succeeds.
                    if (requestCode == LOGIN_REQUEST_CODE) {
                        // perform check in action
                        RequestQueue.getInstance().queue(new CheckInRequest.GetAttendance(
                                OutboundActionView.this.getContext(), (int) GlobalsUtil.GUIDE_ID) {
                            @Override
                            public void onSuccess(CheckInRequest.AttendanceResponse data) {
                                super.onSuccess(data);
                                performCheckInAction();
                            }
                        });
                        isHandled = true;
                    }
                }
            }
            // Results this view did not handle fall through to the default observer behaviour.
            return isHandled || super.onActivityResult(requestCode, resultCode, data);
        }
    };
}
