/*
 * A layout-inflated view that forms the UI half of the create-user screen. It binds its child
 * views in onFinishInflate, creates its presenter in the constructor, starts it on attach and
 * stops it on detach. Submit, terms, avatar and provider clicks, plus activity results, go to the
 * presenter, and the presenter uses this view's getters and setters to read input and show state.
 * Its context must be an ObservableActivity, whose observable delivers activity results here.
 */
package com.sydato.android.app.activity.registration;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.model.Credentials;
import com.sydato.android.ui.adapter.TermsAdapter;
import com.sydato.android.ui.view.Provider;

import java.util.List;

public class CreateUserView extends RelativeLayout implements View.OnClickListener, LoginProviderViewListener {

    private ObservableActivity activity;
    private final CreateUserPresenter presenter;

    private ProviderContainerView providerContainer;
    private CreateUserInputFieldsView inputFieldsContainer;
    private ImageView avatarView;
    private TextView headerTextView;
    private View submit, progressBar;


    public CreateUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast fails unless the hosting context is an ObservableActivity.
        activity = (ObservableActivity) context;

        // The presenter only needs getContext here, so child views need not be bound yet.
        presenter = new CreateUserPresenter(this);
        // Paired with the unregister in onDetachedFromWindow.
        activity.activityObservable.register(activityObserver);
    }

    public void updateLoading(boolean isLoading) {
        // Disabling submit while loading blocks a second submission.
        submit.setEnabled(!isLoading);
        if (isLoading) {
            progressBar.setVisibility(View.VISIBLE);
        }
        else {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void closeView(int result) {
        // Returns the activity's own launching intent as the result data.
        activity.setResult(result, activity.getIntent());
        activity.finish();
    }

    public List<Provider> getProviders() {
        return providerContainer.getProviders();
    }

    public void setProviderViewEnabled(String provider, boolean isEnabled) {
        providerContainer.setProviderViewEnabled(provider, isEnabled);
    }

    public void setInputFieldsView(Provider provider) {
        inputFieldsContainer.showInputFields(provider);
    }

    public void setHeaderTextView(String text) {
        headerTextView.setText(text);
    }

    public ImageView getAvatarView() {
        return avatarView;
    }

    /**
     * True when either name field has text or the avatar shows a non-placeholder drawable; the
     * presenter uses this to avoid overwriting user input.
     */
    public boolean isProfileDataSet() {
        return !TextUtils.isEmpty(inputFieldsContainer.getFirstName())
                || !TextUtils.isEmpty(inputFieldsContainer.getLastName())
                || (avatarView.getDrawable() != null && !isPlaceholderImage());
    }

    public void setFirstName(String name) {
        inputFieldsContainer.setFirstName(name);
    }

    public void setLastName(String name){
        inputFieldsContainer.setLastName(name);
    }

    public void setInputCredentials(Credentials credentials) { inputFieldsContainer.setCredentials(credentials); }

    public Credentials getInputCredentials(){
        return inputFieldsContainer.getInputCredentials();
    }

    //region Click Callbacks

    private final OnClickListener termsListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog passes the chosen row index to onUserSelectTerms, where 0 means terms.
            TermsAdapter adapter = new TermsAdapter(getContext());
            new AlertDialog.Builder(getContext())
                    .setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            presenter.onUserSelectTerms(which);
                        }
                    }
                ).setNegativeButton(R.string.CANCEL, null)
                    .show();
        }
    };

    private final OnClickListener avatarListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onSelectAvatar();
        }
    };

    /**
     * Only submit registers this view as its click listener, so every click arriving here is a
     * submit.
     */
    @Override
    public void onClick(View v) {
        handleSubmitClick();
    }

    @Override
    public void onClick(Provider provider) {
        presenter.onSelectProvider(provider);
    }

    //endregion

    // region Lifecycle views

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        bindView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The provider listener is set before the presenter loads, so provider taps reach the
        // presenter.
        providerContainer.setListener(this);
        presenter.onViewLoad();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops activity results before the presenter tears down its observers.
        activity.activityObservable.unregister(activityObserver);
        presenter.onViewDestroy();

        super.onDetachedFromWindow();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The presenter saves state into its interactors; the returned Parcelable holds only the
        // superclass state.
        presenter.saveInstanceState();
        return super.onSaveInstanceState();
    }

    private void bindView() {
        providerContainer = (ProviderContainerView) findViewById(R.id.provider_container);
        inputFieldsContainer = (CreateUserInputFieldsView) findViewById(R.id.input_fields_container);
        headerTextView = (TextView) findViewById(R.id.header_text);
        avatarView = (ImageView) findViewById(R.id.avatar);
        // The tag must be set before isPlaceholderImage runs; a null tag would fail when unboxed to
        // int.
        avatarView.setTag(R.drawable.img_placeholder);
        submit = findViewById(R.id.submit);
        progressBar = findViewById(R.id.progressBar);

        findViewById(R.id.terms).setOnClickListener(termsListener);
        findViewById(R.id.avatar_selector).setOnClickListener(avatarListener);

        submit.setOnClickListener(this);
    }

    private void handleSubmitClick() {
        String firstName = inputFieldsContainer.getFirstName();
        String lastName = inputFieldsContainer.getLastName();
        // The credentials may be null; the presenter then falls back to those the interactor
        // holds.
        presenter.onUserSelectSubmit(firstName, lastName, inputFieldsContainer.getInputCredentials());
    }

    //endregion

    //region Avatar Selection Callbacks

    private final ActivityDelegate activityObserver = new ActivityDelegate.Observer() {

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            presenter.onReceiveActivityResult(requestCode, resultCode, data);
            // The superclass observer still receives the result after the presenter.
            return super.onActivityResult(requestCode, resultCode, data);
        }
    };

    private boolean isPlaceholderImage() {
        // Works only while the tag holds an Integer; setAvatar keeps it either 0 or the
        // placeholder id.
        return ((int)avatarView.getTag() == R.drawable.img_placeholder);
    }

    //endregion
}
