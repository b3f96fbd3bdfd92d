/*
 * Runs the sign-in step. It checks the format of a typed email and password, or asks a Provider
 * for credentials, then starts a GetSession request and reports to a CredentialsPresenter. A
 * Boolean loading observable is raised when an attempt starts and lowered by each ending callback,
 * and its observer passes every change to the presenter. Success is reported when the shared
 * CurrentUserState produces a non-null user. registerObservers and unregisterObservers must be
 * paired with the screen's lifecycle.
 */
package com.sydato.android.app.activity.registration;

import android.content.Context;
import android.util.Log;

import com.sydato.android.CurrentUser;
import com.sydato.android.controller.ProviderListener;
import com.sydato.android.model.CreateUserData;
import com.sydato.android.model.Credentials;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.GuidebookCredentials;
import com.sydato.android.model.SmartObservable;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.network.AccountApi;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.network.GetSession;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.ui.view.Provider;

public class CredentialsInteractor implements ProviderListener, SmartObserver<Boolean>, GetSession.Listener {

    private static final String TAG = "CredentialsInteractor";

    /**
     * These codes go to credentialsFormatFailed, where CreateUserPresenter compares against them.
     */
    public static final int FORMAT_ERROR_TYPE_EMAIL = 100;
    public static final int FORMAT_ERROR_TYPE_PASSWORD = 200;

    private CredentialsPresenter presenter;
    private Context context;
    private AccountApi api;

    private Provider currentProvider;
    /**
     * Starts as false so no attempt is in progress.
     */
    private final SmartObservable<Boolean> loading = new SmartObservable<Boolean>() {{ setData(false); }};

    public CredentialsInteractor(Context context, CredentialsPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        api = ApiUtil.newApi(context.getApplicationContext());
    }

    /**
     * When the format check fails, only the presenter is told, and loading stays unchanged.
     */
    public void submitCredentials(Provider provider, String username, String password) {
        Log.d(TAG, "submitCredentials: " + username);
        if (validateFormat(username, password)) {
            loading.setData(true);
            currentProvider = provider;
            // Typed credentials take the same path as credentials returned by a provider.
            onCredentialsReceived(currentProvider, new GuidebookCredentials(username, password));
        }
    }

    public void requestProviderCredentials(Provider provider) {
        loading.setData(true);
        currentProvider = provider;
        // This object is the ProviderListener, so the provider's results arrive through the
        // callbacks below.
        provider.getCredentials(this);
    }

    public Provider getCurrentProvider() {
        return currentProvider;
    }

    public void registerObservers() {
        loading.addObserver(this);
        CurrentUserState.getInstance(context.getApplicationContext()).addObserver(currentUserSmartObserver);
    }

    public void unregisterObservers() {
        loading.deleteObserver(this);
        CurrentUserState.getInstance(context.getApplicationContext()).deleteObserver(currentUserSmartObserver);
    }

    private SmartObserver<CurrentUser> currentUserSmartObserver = new SmartObserver<CurrentUser>() {
        @Override
        public void update(CurrentUser currentUser) {
            // A null user is ignored, so only a signed-in user counts as success.
            if (currentUser != null) {
                presenter.credentialsSuccessful();
            }
        }
    };

    // region SmartObserver
    @Override
    public void update(Boolean isLoading) {
        presenter.updateData(isLoading);
    }

    @Override
    public void onFinished() {
        Log.d(TAG, "onFinished()");
        loading.setData(false);
    }

    // endregion

    //region ProviderListener

    @Override
    public void onNeedCreateUser(CreateUserData createUserData) {
        loading.setData(false);
        presenter.needCreateUser(createUserData);
    }

    @Override
    public void onCredentialsReceived(Provider provider, Credentials credentials) {
        // With a null context nothing is reported and no request starts.
        if (context != null) {
            Log.d(TAG, "onCredentialsReceived: " + credentials.toString());
            presenter.credentialsReceived(provider.getProvider());
            // This object is also the GetSession listener, so its onFinished lowers the loading
            // flag.
            new GetSession(credentials, provider, this, context.getApplicationContext()).execute(api);
            Log.d(TAG, "created new GetSession");
        }
    }

    @Override
    public void onCancelled() {
        loading.setData(false);
    }

    @Override
    public void onError(ErrorResponse.TYPE type, String message) {
        loading.setData(false);
        presenter.credentialsAuthenticationFailed(type, message);
        Log.d(TAG, "message: " + message);
    }

    private boolean validateFormat(String username, String password) {
        // Email must be 1 to 256 allowed characters, an @, then a domain label and at least one
        // dot-separated label, each label starting with a letter or digit.
        if (!username.matches("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+")) {
            presenter.credentialsFormatFailed(FORMAT_ERROR_TYPE_EMAIL);
            return false;
        }
        else if (!password.matches("^(?=.*[^a-zA-Z\\s])(?=.*[a-zA-Z])(?!.*\\s).{8,}$")) {
            presenter.credentialsFormatFailed(FORMAT_ERROR_TYPE_PASSWORD);
            return false;
        }

        return true;
    }

    //endregion
}
