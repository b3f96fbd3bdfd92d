package com.sydato.android.app.activity.registration;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.android.CurrentUser;
import com.sydato.android.model.CreateUserData;
import com.sydato.android.model.CreateUserDataImpl;
import com.sydato.android.model.Credentials;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.GuidebookCredentials;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.model.UserSignInResponse;
import com.sydato.android.network.AccountApi;
import com.sydato.android.network.ApiRequest;
import com.sydato.android.network.ApiRequestAsync;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.network.CreateUserRequest;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.ui.view.Provider;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.LogUtil;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * The interactor for creating a user
 */
public class CreateUserInteractor {
    /**
     * These codes are passed to presenter.credentialsFormatFailed to say which check failed.
     */
    public static final int FORMAT_ERROR_TYPE_EMAIL = 100;
    public static final int FORMAT_ERROR_TYPE_PASSWORD = 200;
    public static final int FORMAT_ERROR_TYPE_PASSWORD_MISMATCH = 300;

    private final Context context;
    private final CreateUserPresenter presenter;
    private final AccountApi api;

    private File avatar;
    private Provider provider;
    private Credentials credentials;
    private ErrorResponse.ErrorDoesNotExistData.InitialData profiledata;

    public CreateUserInteractor(Context context, CreateUserPresenter presenter) {
        // Only the application context is kept, so the interactor holds no reference to the
        // calling activity.
        this.context = context.getApplicationContext();
        this.presenter = presenter;

        this.api = ApiUtil.newApi(context.getApplicationContext());
    }

    /**
     * Submits the profile for creation.  If a user is already signed in, then mark the signup successful.
     *
     * @param firstName
     * @param lastName
     */
    public void submitProfileForCreation(String firstName, String lastName) {
        // An existing signed-in user short-circuits creation, and no request is sent.
        if (CurrentUserState.getInstance(context).getData() != null) {
            presenter.createUserSuccessful();
        } else {
            updateData();
            submitRequest(firstName, lastName);
        }
    }

    /**
     * Submit the fetched credentials and first and last name for creation. If the user is already signed up, mark this as successful.
     *
     * @param firstName
     * @param lastName
     * @param credentials
     */
    public void submitProfileForCreation(String firstName, String lastName, Credentials credentials) {
        if (CurrentUserState.getInstance(context).getData() != null) {
            presenter.createUserSuccessful();
        } else {
            updateData();
            // Null means the format checks failed or the credentials were not
            // GuidebookCredentials. In either case nothing is sent and the stored credentials stay
            // unchanged.
            Credentials validCredentials = validateCredentials(credentials);
            if (validCredentials != null) {
                setCredentials(validCredentials);
                submitRequest(firstName, lastName);
            }
        }
    }

    /**
     * Returns the last provider
     *
     * @return
     */
    public Provider getProvider() {
        return provider;
    }

    /**
     * Retrieves the previously inputted data for this account again
     */
    public void updateData() {
        CreateUserData data = EventBus.getDefault().getStickyEvent(CreateUserDataImpl.class);

        if (data != null) {
            this.credentials = data.getCredentials();
            this.provider = data.getProvider();
            this.profiledata = data.getInitialData();

            // This runs after profiledata is replaced, so a local avatar path saved by
            // saveStateData is turned back into a File.
            restoreAvatar();

            // update the new instances
            presenter.updateData(data);
        }
    }

    /**
     * Retain the data for future use
     */
    public void saveStateData() {
        // The avatar path survives only inside profiledata, so without profile data the chosen
        // avatar is not restored later.
        if (avatar != null && profiledata != null) {
            profiledata.setAvatarUrl(avatar.getAbsolutePath());
        }

        CreateUserDataImpl data = new CreateUserDataImpl();
        data.setProvider(provider);
        data.setData(profiledata);
        data.setCredentials(credentials);
        EventBus.getDefault().postSticky(data);
    }

    /**
     * Store the avatar for future use
     *
     * @param avatar
     */
    public void setAvatar(File avatar) {
        this.avatar = avatar;
        if (this.avatar != null && profiledata != null) {
            profiledata.setAvatarUrl(this.avatar.getAbsolutePath());
        }
    }

    /**
     * Return the avatar for use
     *
     * @return
     */
    public File getAvatar() {
        return avatar;
    }

    public void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }

    /**
     * This must be balanced by unregisterObservers. Otherwise CurrentUserState keeps the observer,
     * and with it this interactor and its presenter.
     */
    public void registerObservers() {
        EventBus.getDefault().register(this);
        CurrentUserState.getInstance(context.getApplicationContext()).addObserver(this.currentUserSmartObserver);
    }

    public void unregisterObservers() {
        EventBus.getDefault().unregister(this);
        CurrentUserState.getInstance(context.getApplicationContext()).deleteObserver(this.currentUserSmartObserver);
    }

    /**
     * Handles the event from the credentials presenter that a user needs to be created by reloading the stored data.
     *
     * @param event
     */
    public void onEventMainThread(CredentialsPresenter.NeedCreateUserEvent event) {
        updateData();
    }

    /**
     * Success reaches the presenter from here, because onSuccess below neither stops loading nor
     * notifies it. Any non-null user counts as a finished sign-up.
     */
    private SmartObserver<CurrentUser> currentUserSmartObserver = new SmartObserver<CurrentUser>() {
        @Override
        public void update(CurrentUser user) {
            if (user != null) {
                presenter.setLoading(false);
                presenter.createUserSuccessful();
            }
        }
    };

    private void executeCreateUserRequest(CreateUserRequest request) {
        new CreateUser(request).execute(api);
    }

    private class CreateUser extends ApiRequestAsync<UserSignInResponse> {
        private final CreateUserRequest request;

        private CreateUser(CreateUserRequest request) {
            this.request = request;
        }

        @Override
        protected ApiRequest<UserSignInResponse> getRequest() {
            return this.request;
        }

        @Override
        protected void onStart() {
            presenter.setLoading(true);
        }

        @Override
        protected void onSuccess(UserSignInResponse signInResponse) {
            AccountUtil.setUserSignedIn(signInResponse.getData(), context);
        }

        @Override
        protected void onError(ErrorResponse errorResponse) {
            presenter.setLoading(false);

            // Every error reaches the presenter. INVALID_INPUT for guidebook credentials is also
            // logged.
            if (credentials instanceof GuidebookCredentials
                    && errorResponse.getType() == ErrorResponse.TYPE.INVALID_INPUT) {
                LogUtil.e("CreateUserFragment", "Invalid Input.");
            }
            presenter.createUserFailedWithError(errorResponse);
        }

        @Override
        protected void onCancel() {
            presenter.setLoading(false);
        }
    }

    /**
     * Submits this profile for creation via the api. Note that the credentials field must be already set.
     *
     * @param firstName
     * @param lastName
     */
    private void submitRequest(String firstName, String lastName) {
        if (AccountUtil.validateName(context, firstName, lastName)) {
            CreateUserRequest createUserRequest = new CreateUserRequest();
            createUserRequest.setFirstName(firstName);
            createUserRequest.setLastName(lastName);
            // Gender is always sent as "not_specified", and the bundle id is the app's package
            // name.
            createUserRequest.setGender("not_specified");
            createUserRequest.setBundleId(context.getPackageName());

            if (avatar != null) {
                createUserRequest.setAvatar(avatar);
            }

            if (provider != null) {
                createUserRequest.setProvider(provider.getProvider());
            }

            // Without credentials the request is built but never sent, and the presenter is not
            // told.
            if (credentials != null) {
                createUserRequest.setCredentials(credentials.toQuery());
                executeCreateUserRequest(createUserRequest);
            }
        }
    }

    /**
     * Tests whether the credentials are valid.
     *
     * @param credentials
     * @return the valid credentials or null if it is invalid
     */
    private Credentials validateCredentials(Credentials credentials) {
        if (credentials instanceof GuidebookCredentials) {
            GuidebookCredentials gc = (GuidebookCredentials) credentials;
            boolean didPasswordPass = validatePassword(gc.getPassword());
            // the email is only checked once the password is valid
            boolean didEmailPass = didPasswordPass && validateEmail(gc.getEmail());

            if (didPasswordPass && didEmailPass) {
                return gc;
            }
        }
        return null;
    }

    /**
     * Validates an email. Returns false if the email does not match and informs the presenter.
     * The email must match "[a-zA-Z0-9\+\.\_\%\-\+]{1,256}\@[a-zA-Z0-9][a-zA-Z0-9\-]{0,64}(\.[a-zA-Z0-9][a-zA-Z0-9\-]{0,25})+"
     *
     * @param email
     */
    private boolean validateEmail(String email) {
        boolean isValid = true;
        if (!email.matches("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+")) {
            presenter.credentialsFormatFailed(FORMAT_ERROR_TYPE_EMAIL);
            isValid = false;
        }
        return isValid;
    }

    /**
     * Validates a password, returning false if it does not match and informing the presenter that the format failed.
     * The password must be at least 8 characters, contain a letter and a character that is not a letter, and no spaces.
     *
     * @param password
     * @return
     */
    private boolean validatePassword(String password) {
        boolean isValid = true;
        // The password needs 8 or more characters, at least one letter, at least one character
        // that is neither a letter nor whitespace, and no whitespace at all. For example,
        // "abcdefg1" passes, while "abcdefgh", "12345678" and "abc defg1" fail.
        if (!password.matches("^(?=.*[^a-zA-Z\\s])(?=.*[a-zA-Z])(?!.*\\s).{8,}$")) {
            presenter.credentialsFormatFailed(FORMAT_ERROR_TYPE_PASSWORD);
            isValid = false;
        }
        return isValid;
    }

    /**
     * Restores the avatar from a local avatar path in the profile data, if no avatar is set yet
     */
    private void restoreAvatar() {
        if (profiledata != null) {
            String avatarPath = profiledata.getAvatarUrl();
            // Remote "http" urls and empty paths are skipped, and an avatar already chosen in this
            // session is never overwritten.
            if (!TextUtils.isEmpty(avatarPath) && !avatarPath.startsWith("http") && avatar == null) {
                this.avatar = new File(avatarPath);
            }
        }
    }
}
