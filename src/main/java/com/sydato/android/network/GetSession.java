/*
 * Runs a login through ApiRequestAsync: the request sends the provider name, the app's package
 * name and the credential query as text parts, and the answer becomes a listener call on the main
 * thread. Success signs the user in via AccountUtil. A DOES_NOT_EXIST error hands the provider and
 * credentials to onNeedCreateUser so an account can be made, and any other error goes to onError.
 * onFinished follows every success, error and cancel.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.model.CreateUserData;
import com.sydato.android.model.CreateUserDataImpl;
import com.sydato.android.model.Credentials;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.rest.response.LoginResponse;
import com.sydato.android.ui.view.Provider;
import com.sydato.android.util.AccountUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

/** Logs in with a provider's credentials; for an unknown account the listener is to create one. */
public class GetSession extends ApiRequestAsync<LoginResponse> {
    private final Credentials credentials;
    private final Provider provider;
    private final Listener listener;
    private final Context context;

    public GetSession(Credentials credentials, Provider provider, Listener listener, Context context) {
        this.credentials = credentials;
        this.provider = provider;
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected ApiRequest<LoginResponse> getRequest() {
        return new ApiRequest<LoginResponse>() {
            @Override
            public Call<LoginResponse> newCall(AccountApi api) {
                MediaType text = MediaType.parse("text/plain");
                // The rest.api AccountApi interface is named in full because this package has its
                // own AccountApi class.
                return api.create(com.sydato.android.rest.api.AccountApi.class).login(RequestBody.create(text, provider.getProvider()),
                        RequestBody.create(text, context.getPackageName()), RequestBody.create(text, credentials.toQuery()));
            }
        };
    }

    @Override
    protected void onSuccess(LoginResponse response) {
        // The signed-in state is stored before onFinished, so the listener already sees the user
        // when it is told.
        AccountUtil.setUserSignedIn(response.getData(), context);
        listener.onFinished();
    }

    @Override
    protected void onError(ErrorResponse errorResponse) {
        // An error body that couldn't be parsed has a null type, which takes the onError branch.
        if (errorResponse.getType() == ErrorResponse.TYPE.DOES_NOT_EXIST) {
            CreateUserDataImpl data = new CreateUserDataImpl();
            data.setProvider(provider);
            data.setCredentials(credentials);
            // The data carries what is needed to retry as a sign-up with the same provider and
            // credentials.
            listener.onNeedCreateUser(data);
        } else {
            listener.onError(errorResponse.getType(), errorResponse.getMessage());
        }
        // Runs after either branch, keeping onFinished the last call.
        listener.onFinished();
    }

    @Override
    protected void onCancel() {
        // A cancelled login reports neither success nor error, only that it ended.
        listener.onFinished();
    }

    /** Told what came of the login; onFinished comes last. */
    public interface Listener {
        void onFinished();

        void onNeedCreateUser(CreateUserData createUserData);

        void onError(ErrorResponse.TYPE type, String message);
    }
}
