/*
 * Shows a clickable sign-in prompt that is visible only while no user is stored, and stays hidden
 * when Build.isLoginEnabled is false. While attached with login enabled it observes
 * CurrentUserState, and each update rechecks UserPersistence to set visibility. A click queues an
 * analytics event and starts LoginActivity. The hosting context must implement SignInProvider,
 * which supplies the subheader text.
 */
package com.sydato.android.app.activity.guide.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydato.android.CurrentUser;
import com.sydato.android.R;
import com.sydato.android.app.activity.SignInProvider;
import com.sydato.android.app.activity.registration.LoginActivity;
import com.sydato.android.controller.Build;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.persistence.UserPersistence;
import com.sydato.android.util.AnalyticsTrackerUtil;

public class SignInView extends RelativeLayout
        implements View.OnClickListener, SmartObserver<CurrentUser> {

    private final UserPersistence userPersistence;
    private final SignInProvider signInProvider;

    public SignInView(Context context) {
        super(context);

        // In the layout editor both fields stay null, and onAttachedToWindow skips all the work
        // that would use them.
        if (!isInEditMode()) {
            userPersistence = Persistence.USER_PERSISTENCE.get();
            signInProvider = (SignInProvider) context;
        } else {
            userPersistence = null;
            signInProvider = null;
        }
    }

    public SignInView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            userPersistence = Persistence.USER_PERSISTENCE.get();
            signInProvider = (SignInProvider) context;
        } else {
            userPersistence = null;
            signInProvider = null;
        }
    }

    public SignInView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode()) {
            userPersistence = Persistence.USER_PERSISTENCE.get();
            signInProvider = (SignInProvider) context;
        } else {
            userPersistence = null;
            signInProvider = null;
        }
    }

    @Override
    public void update(CurrentUser object) {
        // Ignores the passed user and reads the stored current user from UserPersistence instead.
        refresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!isInEditMode()) {

            // Only show login form if the feature is enabled.
            if (!Build.isLoginEnabled(getContext())) {
                // With login disabled the view stays gone and never observes the user state, so
                // nothing later changes its visibility.
                setVisibility(GONE);
            } else {
                // Paired with deleteObserver in onDetachedFromWindow. addObserver hands over the
                // current user at once, so visibility is refreshed here too.
                CurrentUserState.getInstance(getContext()).addObserver(this);

                String signInText = signInProvider.getSignInText();
                // The inflated layout must contain a TextView with id subHeader, or this line
                // fails.
                TextView subHeaderView = (TextView)findViewById(R.id.subHeader);
                subHeaderView.setText(signInText);

                // The whole view acts as the click target.
                setOnClickListener(this);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        CurrentUserState.getInstance(getContext()).deleteObserver(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        enqueueTrackingSignUp();
        LoginActivity.start(getContext());
    }

    private void refresh() {
        // For example, when signed out the prompt is VISIBLE; after a login, the next update hides
        // it.
        if (userPersistence.getCurrentUser() == null) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    private void enqueueTrackingSignUp() {
        // The GuideUserSignup event with context guide_drawer is queued rather than sent before
        // the login screen opens.
        AnalyticsTrackerUtil.enqueueTrackingEvent(new TrackerEventBuilder().setEvent("GuideUserSignup")
                .addProperty("context", "guide_drawer").build());
    }
}
