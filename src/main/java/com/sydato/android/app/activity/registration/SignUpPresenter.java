/*
 * Turns user actions on the sign-up view into calls on a CredentialsInteractor, and turns the
 * interactor's callbacks back into view changes, toasts or newly started activities. The
 * interactor is built in the constructor with this presenter as its callback and the view's
 * context. onViewLoad and onViewDestroy must bracket the screen's life, since they register and
 * unregister the interactor's observers.
 */
package com.sydato.android.app.activity.registration;

import android.app.Activity;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.ResetPasswordActivity;
import com.sydato.android.controller.GuidebookProvider;
import com.sydato.android.model.CreateUserData;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.ui.view.Provider;
import com.sydato.android.util.ToastUtil;

import de.greenrobot.event.EventBus;

/** Drives the sign-in screen through a {@link CredentialsInteractor}. */
public class SignUpPresenter implements CredentialsPresenter {
    /**
     * Distinct request codes let the results of the complete-user and reset-password activities be
     * told apart.
     */
    private static final int REQUEST_CREATE_USER = 1;
    private static final int REQUEST_RESET_PASSWORD = 2;

    private final SignUpView view;
    private final CredentialsInteractor interactor;

    public SignUpPresenter(SignUpView view) {
        this.view = view;
        interactor = new CredentialsInteractor(view.getContext(), this);
    }

    public void onViewLoad() {
        interactor.registerObservers();
    }

    public void onViewDestroy() {
        interactor.unregisterObservers();
    }

    public void onSelectSignUp(GuidebookProvider provider, String email, String password) {
        interactor.submitCredentials(provider, email, password);
    }

    public void onSelectProvider(Provider provider) {
        interactor.requestProviderCredentials(provider);
    }

    /** Opens the password reset for the typed email. */
    public void onSelectLinkText() {
        // Reads whatever is typed at the moment of the click, so the reset screen opens with that
        // email; the view's context must be an Activity or the cast fails.
        String email = ((TextView) view.findViewById(R.id.email_field)).getText().toString();
        ResetPasswordActivity.startForResult((Activity) view.getContext(), email, REQUEST_RESET_PASSWORD);
    }

    @Override
    public void credentialsSuccessful() {
        view.closeView(Activity.RESULT_OK);
    }

    @Override
    public void updateData(boolean isLoading) {
        view.updateLoading(isLoading);
    }

    @Override
    public void needCreateUser(CreateUserData data) {
        CompleteCreateUserActivity.startForResult((Activity) view.getContext(), REQUEST_CREATE_USER, data);
        // Posted sticky, so a subscriber that registers after the new activity has started still
        // receives the event.
        EventBus.getDefault().postSticky(new NeedCreateUserEvent());
    }

    @Override
    public void credentialsReceived(String providerName) {
    }

    @Override
    public void credentialsAuthenticationFailed(ErrorResponse.TYPE type, String message) {
        ToastUtil.showToastCenter(view.getContext(), message);
    }

    @Override
    public void credentialsFormatFailed(int errorType) {
        // Any error type other than the email one shows the password message.
        ToastUtil.showToastCenter(view.getContext(), errorType == CredentialsInteractor.FORMAT_ERROR_TYPE_EMAIL
                ? R.string.BAD_EMAIL_FORMAT : R.string.INVALID_PASSWORD);
    }
}
