/*
 * A compound footer button that toggles the current user's attendance for the guide in
 * GlobalsUtil.GUIDE_ID. A click or a CheckInRequestEvent from the bus goes to performCheckIn. If
 * no one is logged in, it opens login for a result, and the activity observer queues a check-in
 * once login returns OK. Otherwise it shows a spinner, disables itself and queues a request that
 * flips the current attendance. The view redraws only when the CurrentUserAttendingEvents observer
 * fires, and bus and observer subscriptions follow window attach and detach.
 */
package com.sydato.android.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.attendees.ToggleCheckInBannerEvent;
import com.sydato.android.app.activity.registration.LoginActivity;
import com.sydato.android.messaging.event.AttendeeSearchFinished;
import com.sydato.android.messaging.event.AttendeeSearchStarted;
import com.sydato.android.messaging.event.CheckInRequestEvent;
import com.sydato.android.model.CurrentUserAttendingEvents;
import com.sydato.android.model.ServerResponseImpl;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.network.CheckInRequest;
import com.sydato.android.network.RequestQueue;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.GlobalsUtil;

import de.greenrobot.event.EventBus;

import java.util.HashSet;

public class AttendeesCheckInButton extends RelativeLayout {
    /**
     * Filled in onFinishInflate; performCheckIn and refresh dereference them, so they must not run
     * before inflation finishes.
     */
    ProgressBar buttonLoading;
    TextView checkinButtonText;
    ImageView checkInButtonCheckIcon;
    View checkInButtonKeyline;

    //region Subscriptions

    private SmartObserver<HashSet> currentUserAttendingEventsSmartObserver = new SmartObserver<HashSet>() {
        @Override
        public void update(HashSet observable) {
            // Any change to the attendance set triggers a full redraw; the set passed in is not
            // read, and state is re-read through getCheckedIn.
            AttendeesCheckInButton.this.refresh();
        }
    };

    //endregion

    //region Activity Stuff

    static final int LOGIN_REQUEST_CODE = 10;
    /**
     * The hosting context, cast in the constructor; null only in the layout editor.
     */
    final ObservableActivity activity;
    private final ActivityDelegate activityObserver = new ActivityDelegate.Observer() {
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only the login started by performCheckIn is handled. After a successful login it
            // checks in unconditionally (true) rather than toggling, and only if a guide id is
            // set.
            if (requestCode == LOGIN_REQUEST_CODE) {
                if (resultCode == Activity.RESULT_OK) {
                    if (GlobalsUtil.GUIDE_ID != 0) {
                        // The long guide id is narrowed to int for the request.
                        RequestQueue.getInstance().queue(new CheckInRequest.SetAttendance(AttendeesCheckInButton.this.getContext(),
                                (int) GlobalsUtil.GUIDE_ID, true) {
                            @Override
                            public void onSuccess(ServerResponseImpl response) {
                                super.onSuccess(response);
                            }
                        });
                    }
                }
            }

            // Lets the base observer decide the return value after the login case is handled.
            return super.onActivityResult(requestCode, resultCode, data);
        }
    };

    //endregion

    public AttendeesCheckInButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor the context is not an ObservableActivity, so the cast and
        // registration are skipped; at run time any other host context throws on the cast.
        if (!isInEditMode()) {
            activity = (ObservableActivity) getContext();
            activity.activityObservable.register(activityObserver);
            // Keeps the window from resizing or panning when the soft keyboard opens.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        else {
            activity = null;
        }
    }

    //region Events

    public void onEventMainThread(CheckInRequestEvent event) {
        // EventBus finds onEventMainThread methods by name once registered and calls them on the
        // main thread; a bus request takes the same path as a click.
        performCheckIn();
    }

    public void onEventMainThread(AttendeeSearchStarted event) {
        // Hidden while an attendee search runs and shown again when it finishes.
        setVisibility(GONE);
    }

    public void onEventMainThread(AttendeeSearchFinished event) {
        setVisibility(VISIBLE);
    }

    //endregion

    //region Check-In Logic



    public void performCheckIn() {
        // Login is started on the context cast to Activity; the request code lets the observer
        // above recognise the result.
        if (!SessionState.getInstance(getContext()).isUserLoggedIn())
            LoginActivity.startForResult((Activity) getContext(), LOGIN_REQUEST_CODE);
        else {
            // Posted sticky so that subscribers registering later still see that the banner should
            // be hidden.
            EventBus.getDefault().postSticky(new ToggleCheckInBannerEvent(false));

            // Read before the request so that the requested state is the opposite of the current
            // one.
            boolean isCheckedIn = getCheckedIn();

            // Stays disabled until refresh runs, so a second tap cannot queue another toggle while
            // one is pending.
            setEnabled(false);
            buttonLoading.getIndeterminateDrawable().setColorFilter(getContext().getResources().getColor(
                    isCheckedIn ? R.color.button_footer_text_selected : R.color.button_footer_text),
                    android.graphics.PorterDuff.Mode.SRC_IN);

            buttonLoading.setVisibility(VISIBLE);
            checkinButtonText.setText(isCheckedIn ? R.string.CHECKING_OUT : R.string.CHECKING_IN);

            // No callback is attached; the button returns to normal only when the attendance
            // observer fires refresh.
            RequestQueue.getInstance().queue(
                    new CheckInRequest.SetAttendance(getContext(), (int) GlobalsUtil.GUIDE_ID, !isCheckedIn));
        }
    }



    //endregion

    //region UI Events

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These ids must exist in the inflated layout, or the calls below fail on null.
        checkinButtonText = (TextView) findViewById(R.id.checkInButtonText);
        buttonLoading = (ProgressBar) findViewById(R.id.checkInButtonLoading);
        checkInButtonCheckIcon = (ImageView)findViewById(R.id.checkInButtonCheckIcon);
        checkInButtonCheckIcon.setColorFilter(getContext().getResources().getColor(R.color.button_footer_text));
        checkInButtonKeyline = findViewById(R.id.checkInButtonKeyline);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performCheckIn();
            }
        });
    }

    //endregion

    //region Lifecycle

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            // Subscriptions are tied to the window, so a detached view receives neither bus events
            // nor attendance updates.
            EventBus.getDefault().register(this);
            CurrentUserAttendingEvents.getInstance().addObserver(currentUserAttendingEventsSmartObserver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        CurrentUserAttendingEvents.getInstance().deleteObserver(currentUserAttendingEventsSmartObserver);
        super.onDetachedFromWindow();
    }

    //endregion

    private void refresh() {
        // Clears the loading state that performCheckIn set.
        buttonLoading.setVisibility(GONE);

        boolean isCheckedIn = getCheckedIn();
        // Selected state lets state-based drawables follow attendance.
        setSelected(isCheckedIn);
        checkinButtonText.setText(getContext().getString(
                isCheckedIn ? R.string.ATTENDING : R.string.CHECK_IN_TO_THIS_GUIDE));

        checkInButtonCheckIcon.setColorFilter(getContext().getResources().getColor(
                isCheckedIn ? R.color.button_footer_text_selected : R.color.button_footer_text));

        checkInButtonKeyline.setBackgroundColor(getContext().getResources().getColor(
                isCheckedIn ? R.color.button_footer_keyline_selected : R.color.button_footer_keyline));


        // Undoes the disable from performCheckIn.
        setEnabled(true);
    }

    private boolean getCheckedIn() {
        // A guide id of 0 counts as not checked in, and the attendance set is not queried.
        return GlobalsUtil.GUIDE_ID != 0 && CurrentUserAttendingEvents.getInstance().getAttendance(GlobalsUtil.GUIDE_ID);
    }
}
