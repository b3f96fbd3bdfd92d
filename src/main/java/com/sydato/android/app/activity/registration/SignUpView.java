/*
 * A RelativeLayout that serves as the view side of SignUpPresenter. It passes provider clicks,
 * guidebook provider actions and the link text tap to the presenter, switches between the content
 * and loading panels, and closes its host activity with a result code. The context it is inflated
 * with must be an ObservableActivity, and an observer on that activity forwards post-create and
 * destroy events to the presenter. The window callbacks fix the order of work: onFinishInflate
 * binds the children, onAttachedToWindow wires the providers before telling the presenter the view
 * has loaded, and onDetachedFromWindow unregisters the observer and tears the presenter down.
 */
package com.sydato.android.app.activity.registration;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sydato.android.R;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.controller.GuidebookProvider;
import com.sydato.android.ui.view.GuidebookProviderView;
import com.sydato.android.ui.view.Provider;

public class SignUpView extends RelativeLayout implements LoginProviderViewListener, GuidebookProviderView.GBPVListener {

    private SignUpPresenter presenter;
    private ObservableActivity activity;
    private ProviderContainerView providerContainer;
    private View content;
    private View loading;
    private GuidebookProviderView guidebookProviderView;
    private GuidebookProvider guidebookProvider;

    /**
     * Links the host activity's lifecycle to the presenter. onViewLoad runs after the super
     * post-create work, and onViewDestroy runs before the super teardown.
     */
    private final ActivityDelegate activityObserver = new ActivityDelegate.Observer() {
        @Override
        public void onPostCreate(Bundle savedInstanceState) {
            super.onPostCreate(savedInstanceState);
            presenter.onViewLoad();
        }

        @Override
        public void onDestroy() {
            presenter.onViewDestroy();
            super.onDestroy();
        }
    };

    public SignUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast needs an ObservableActivity as the context; any other context throws
        // ClassCastException here, before the presenter exists.
        activity = (ObservableActivity) context;
        presenter = new SignUpPresenter(this);
        activity.activityObservable.register(activityObserver);
    }

    /**
     * Shows exactly one of the two panels. It depends on bindView having already set content and
     * loading, so calling it before inflation finishes hits null fields.
     */
    public void updateLoading(boolean isLoading) {
        if (isLoading) {
            content.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
        } else {
            content.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
        }
    }

    public void closeView(int resultCode) {
        // The result goes back with the activity's own launching intent as its data, and then the
        // activity finishes.
        activity.setResult(resultCode, activity.getIntent());
        activity.finish();
    }

    public void setGBListener(GuidebookProviderView.GBPVListener listener) {
        guidebookProviderView.setListener(listener);
    }

    @Override
    public void onProviderActionClick(String target, String errorMessage) {
        // Passes the provider created in setupProviders, so this is null if the callback fires
        // before the view is attached.
        presenter.onSelectSignUp(guidebookProvider, target, errorMessage);
    }
    @Override
    public void onClick(Provider provider) {
        presenter.onSelectProvider(provider);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after super so the inflated children exist for the findViewById lookups.
        bindView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listener and guidebookProvider must be in place before the presenter reacts to
        // onViewLoad.
        setupProviders();
        presenter.onViewLoad();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The observer is removed before presenter teardown so that a later activity onDestroy
        // cannot reach this view.
        activity.activityObservable.unregister(activityObserver);
        presenter.onViewDestroy();
        super.onDetachedFromWindow();
    }

    private void bindView() {
        ViewGroup accountContainer = (ViewGroup) findViewById(R.id.container);
        // The provider list is looked up inside the container, not from the root of this view.
        providerContainer = (ProviderContainerView) accountContainer.findViewById(R.id.provider_container);
        // This view is constructed over the existing container rather than found by id.
        guidebookProviderView = new GuidebookProviderView(getContext(), accountContainer);
        content = findViewById(R.id.content);
        loading = findViewById(R.id.loadingSignUp);

        accountContainer.findViewById(R.id.linkText).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onSelectLinkText();
            }
        });
        accountContainer.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing from the close button reports RESULT_CANCELED to the caller.
                closeView(Activity.RESULT_CANCELED);
            }
        });
        // This view listens to its own guidebook provider view, so actions there reach the
        // presenter through onProviderActionClick.
        setGBListener(this);

    }

    private void setupProviders() {
        providerContainer.setListener(this);
        guidebookProvider = new GuidebookProvider();

    }

}
