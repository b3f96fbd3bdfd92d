/*
 * Links outside sign-in provider accounts to the current user for the create-user screen.
 * Credentials arrive through the ProviderListener callbacks and are stored in pendingLinks by
 * provider name. They are also used to fetch the provider user's profile for prefilling.
 * performLinkProviderRequests then sends one multipart link request per entry and counts down
 * runningRequests, so the presenter hears once all have ended. pendingLinks survives recreation as
 * a sticky EventBus event that saveStateData posts and the constructor reads back.
 */
package com.sydato.android.app.activity.registration;

import android.content.Context;

import com.sydato.android.controller.ProviderListener;
import com.sydato.android.model.Credentials;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.ErrorResponse.ErrorDoesNotExistData.InitialData;
import com.sydato.android.network.AccountApi;
import com.sydato.android.network.ApiRequest;
import com.sydato.android.network.ApiRequestAsync;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.ui.view.Provider;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Collects the credentials of the provider accounts chosen on the create-user screen and links them
 * to the user once it exists.
 */
public class LinkProviderInteractor implements ProviderListener {
    private final LinkProviderPresenter presenter;
    private final AccountApi api;
    private final Context context;
    /** The accounts to link, by provider name; kept as a sticky event across recreation. */
    private final PendingLinks pendingLinks;
    /**
     * The provider whose credentials are awaited; onError reports failures under its name.
     */
    private Provider selectedProvider;
    /**
     * Link requests started and not yet ended. It is set to the batch size before any request
     * starts, so an early completion cannot reach zero too soon.
     */
    private int runningRequests;

    public LinkProviderInteractor(Context context, LinkProviderPresenter presenter) {
        this.context = context.getApplicationContext();
        this.presenter = presenter;
        api = ApiUtil.newApi(this.context);
        // Reusing the sticky instance keeps links chosen before a recreation; otherwise a fresh
        // empty map is used.
        PendingLinks saved = EventBus.getDefault().getStickyEvent(PendingLinks.class);
        pendingLinks = saved != null ? saved : new PendingLinks();
    }

    public void saveStateData() {
        // Posts this same map object, so entries added afterwards are seen by whoever reads the
        // sticky event.
        EventBus.getDefault().postSticky(pendingLinks);
    }

    /** Asks the provider for the credentials of the account to link. */
    public void linkSelectedProvider(Provider provider) {
        selectedProvider = provider;
        presenter.updateData(false);
        // The provider answers through onCredentialsReceived, onCancelled or onError on this
        // object.
        provider.getCredentials(this);
    }

    /** The providers chosen for linking. */
    public Set<String> getLinkedProviders() {
        return new HashSet<>(pendingLinks.keySet());
    }

    /** Sends the pending links; false when there are none, else finishLinkingRequests follows. */
    public boolean performLinkProviderRequests() {
        if (pendingLinks.isEmpty()) {
            return false;
        }
        // The authorization and each query string are computed now, so the requests do not depend
        // on pendingLinks after it is cleared below.
        final String authorization = "GBST " + SessionState.getInstance(context).getData();
        runningRequests = pendingLinks.size();
        for (Map.Entry<String, Credentials> link : pendingLinks.entrySet()) {
            final String provider = link.getKey();
            final String credentials = link.getValue().toQuery();
            new ApiRequestAsync<ResponseBody>() {
                @Override
                protected ApiRequest<ResponseBody> getRequest() {
                    return new ApiRequest<ResponseBody>() {
                        @Override
                        public Call<ResponseBody> newCall(AccountApi api) {
                            MediaType text = MediaType.parse("text/plain");
                            return api.create(Service.class).link(authorization, RequestBody.create(text, provider), RequestBody.create(text, credentials));
                        }
                    };
                }

                @Override
                protected void onSuccess(ResponseBody result) {
                    presenter.linkSuccessful(provider);
                    onLinkDone();
                }

                @Override
                protected void onError(ErrorResponse errorResponse) {
                    presenter.linkFailedWithError(provider, errorResponse.getType(), errorResponse.getMessage());
                    onLinkDone();
                }

                @Override
                protected void onCancel() {
                    // A cancelled request still counts down, so finishLinkingRequests fires even
                    // when some requests do not finish normally.
                    onLinkDone();
                }
            }.execute(api);
        }
        // Cleared once every request has started; a second call before new credentials arrive
        // returns false.
        pendingLinks.clear();
        return true;
    }

    private void onLinkDone() {
        // Runs as each request ends; with two links the count goes 2, 1, 0, and the presenter is
        // told only at 0.
        if (--runningRequests == 0) {
            presenter.finishLinkingRequests();
        }
    }

    @Override
    public void onCredentialsReceived(Provider provider, Credentials credentials) {
        final String name = provider.getProvider();
        final String query = credentials.toQuery();
        // A provider chosen twice keeps only its latest credentials, and its position in the
        // insertion order stays that of the first time.
        pendingLinks.put(name, credentials);
        presenter.linkCredentialsSuccessful(name);
        presenter.updateData(true);
        // the backend's profile of the provider's user, when it has one
        new ApiRequestAsync<InitialData>() {
            @Override
            protected ApiRequest<InitialData> getRequest() {
                return new ApiRequest<InitialData>() {
                    @Override
                    public Call<InitialData> newCall(AccountApi api) {
                        return api.create(Service.class).profile(name, query);
                    }
                };
            }

            @Override
            protected void onSuccess(InitialData profile) {
                presenter.profileDataReceived(profile.getFirstName(), profile.getLastName(), profile.getAvatarUrl());
            }

            // A failed profile lookup is ignored; the link itself stays pending.
            @Override
            protected void onError(ErrorResponse errorResponse) {
            }
        }.execute(api);
    }

    @Override
    public void onCancelled() {
        // Cancelling only ends the waiting state; nothing is added to pendingLinks.
        presenter.updateData(true);
    }

    @Override
    public void onError(ErrorResponse.TYPE type, String message) {
        presenter.updateData(true);
        presenter.linkFailedWithError(selectedProvider.getProvider(), type, message);
    }

    /**
     * A named type so EventBus can store and return it as a sticky event by class. Insertion order
     * fixes the order in which link requests start.
     */
    public static class PendingLinks extends LinkedHashMap<String, Credentials> {
    }

    /**
     * The link endpoint: POST adds a link, and GET with the provider and credentials as query
     * parameters returns the provider user's initial profile data.
     */
    interface Service {
        @POST("ua/v1/profile/account/link/")
        @Multipart
        Call<ResponseBody> link(@Header("Authorization") String authorization, @Part("provider") RequestBody provider, @Part("credentials") RequestBody credentials);

        @GET("ua/v1/profile/account/link/")
        Call<InitialData> profile(@Query("provider") String provider, @Query("credentials") String credentials);
    }
}
