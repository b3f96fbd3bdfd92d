/*
 * Runs the account-creation screen. The view forwards user actions here: submit, terms, avatar and
 * provider choice. A CreateUserInteractor handles profile creation and a LinkProviderInteractor
 * handles account linking, and the results go back into the view as field values, provider enable
 * states, toasts and the closing result. onViewLoad must run before avatar selection or activity
 * results, because it builds the image editor and the cache target that those paths use. The
 * avatar is kept twice: the ImageView shows it, with a tag marking placeholder or loaded image,
 * and the interactor keeps the File that goes with the profile.
 */
package com.sydato.android.app.activity.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.sydato.android.R;
import com.sydato.android.app.activity.WebViewActivity;
import com.sydato.android.controller.ProfileImagesEditor;
import com.sydato.android.controller.abtesting.ABTestUtil;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.model.CreateUserData;
import com.sydato.android.model.Credentials;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.ui.picasso.PicassoCacheTarget;
import com.sydato.android.ui.view.Provider;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.ToastUtil;

import java.io.File;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FileUtils;

public class CreateUserPresenter implements LinkProviderPresenter, ProfileImagesEditor.Listener, PicassoCacheTarget.PicassoCacheListener {

    private final CreateUserInteractor interactor;
    private final LinkProviderInteractor linkInteractor;

    /**
     * Null until onViewLoad creates it, so callers reaching it before then must check.
     */
    private ProfileImagesEditor profileImagesEditor;
    /**
     * Created in onViewLoad; cacheAvatar downloads into it and it reports back through onFinished.
     */
    private PicassoCacheTarget target;

    private final CreateUserView view;
    /**
     * Name of the cached avatar file inside the app cache directory; cacheAvatar fills it through
     * the target, and cleanCache deletes the same path.
     */
    private final String AVATAR_CACHE_NAME = "avatar_cache.png";

    /**
     * Both interactors get this presenter as their callback receiver, so the view must already
     * return a usable context when it constructs the presenter.
     */
    public CreateUserPresenter(CreateUserView view) {
        this.view = view;
        interactor = new CreateUserInteractor(view.getContext(), this);
        linkInteractor = new LinkProviderInteractor(view.getContext(), this);
    }

    /**
     * A null override leaves the interactor to use the credentials it already holds; otherwise the
     * typed credentials are submitted with the names.
     */
    public void onUserSelectSubmit(String firstName, String lastName, Credentials overrideCredentials) {
        if (overrideCredentials == null) {
            interactor.submitProfileForCreation(firstName, lastName);
        }
        else {
            interactor.submitProfileForCreation(firstName, lastName, overrideCredentials);
        }
    }

    public void onUserSelectTerms(int whichTerms) {
        // Dialog row 0 opens the terms URL; any other row, for example 1, opens the privacy URL.
        @StringRes int urlResId = (whichTerms == 0) ? R.string.url_terms : R.string.url_privacy;
        Intent intent = new Intent(view.getContext(), WebViewActivity.class);
        // The resolved URL string, not the resource id, goes into the "url" extra.
        intent.putExtra("url", view.getContext().getString(urlResId));
        view.getContext().startActivity(intent);
    }

    public void onSelectAvatar() {
        // Taps made before onViewLoad find a null editor and are ignored.
        if (profileImagesEditor != null) {
            profileImagesEditor.onAvatarClicked();
        }
    }

    /**
     * Every result is handed over unfiltered; the editor decides which request codes it handles.
     */
    public void onReceiveActivityResult(int requestCode, int resultCode, Intent data) {
        profileImagesEditor.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the cache target and image editor that later callbacks depend on, then registers
     * interactor observers that onViewDestroy removes.
     */
    public void onViewLoad() {
        interactor.updateData();
        target = new PicassoCacheTarget(view.getContext(), AVATAR_CACHE_NAME, this);

        // The cast requires the view's context to be an Activity.
        profileImagesEditor = new ProfileImagesEditor((Activity) view.getContext());
        profileImagesEditor.setListener(this);
        interactor.registerObservers();
    }

    public void onViewDestroy() {
        interactor.unregisterObservers();
    }

    public void saveInstanceState() {
        // The typed credentials are copied into the interactor before it saves state, so a restore
        // gets them back; null input is skipped so stored credentials are kept.
        Credentials userCreds = view.getInputCredentials();
        if (userCreds != null) {
            interactor.setCredentials(userCreds);
        }

        interactor.saveStateData();
        linkInteractor.saveStateData();
    }

    public void onSelectProvider(Provider provider) {
        linkInteractor.linkSelectedProvider(provider);
    }

    public void setLoading(boolean loading) { view.updateLoading(loading); }

    public void createUserFailedWithError(ErrorResponse errorResponse) {
        // ALREADY_EXISTS has its own message; every other error shows the general one.
        if (errorResponse.getType() == ErrorResponse.TYPE.ALREADY_EXISTS) {
            ToastUtil.showToastCenter(view.getContext(), view.getContext().getString(R.string.USERNAME_ALREADY_EXISTS));
        } else {
            ToastUtil.showToastCenter(view.getContext(), R.string.ERROR);
        }
    }

    public void createUserSuccessful() {
        trackUserCreated();
        // Deletes the avatar file cached from a provider profile once the user exists.
        cleanCache();

        // Close activity for-real when requests to link accounts/avatars/cover images are complete
        boolean hasSubsequentRequests = linkInteractor.performLinkProviderRequests();
        // False means no link requests are pending, so the screen closes now; otherwise
        // finishLinkingRequests closes it later.
        if (!hasSubsequentRequests) {
            view.closeView(Activity.RESULT_OK);
        }
    }

    /**
     * Codes come from both interactor classes; a code matching none of the three shows nothing.
     */
    public void credentialsFormatFailed(int errorType) {
        if (errorType == CredentialsInteractor.FORMAT_ERROR_TYPE_EMAIL) {
            Toast.makeText(view.getContext(), (view.getContext().getString(R.string.BAD_EMAIL_FORMAT)), Toast.LENGTH_SHORT).show();
        }
        else if (errorType == CredentialsInteractor.FORMAT_ERROR_TYPE_PASSWORD) {
            Toast.makeText(view.getContext(), (view.getContext().getString(R.string.INVALID_PASSWORD)), Toast.LENGTH_SHORT).show();
        }
        else if (errorType == CreateUserInteractor.FORMAT_ERROR_TYPE_PASSWORD_MISMATCH) {
            Toast.makeText(view.getContext(), (view.getContext().getString(R.string.PLEASE_CONFIRM_PASSWORD)), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null createUserData still resets provider states and the header, and shows the pending
     * avatar file or the placeholder.
     */
    public void updateData(CreateUserData createUserData) {
        boolean hasInitialData = (createUserData != null && createUserData.getInitialData() != null);
        ErrorResponse.ErrorDoesNotExistData.InitialData initialData = (hasInitialData ? createUserData.getInitialData() : null);

        // Runs first, so the block below can disable the signup provider after linked providers
        // are set.
        setLinkedProvidersState();

        // For any provider other than "guidebook", that provider's button is disabled and the
        // header names the first name from initial data, or "" when there is none.
        if (createUserData != null && createUserData.getProvider() != null && !createUserData.getProvider().getProvider().equals("guidebook")) {
            view.setProviderViewEnabled(createUserData.getProvider().getProvider(), false);
            view.setHeaderTextView(view.getContext().getString(R.string.COMPLETE_PROFILE_HEADER_SUBTEXT_OTHER, (initialData == null ? "" : initialData.getFirstName())));
        }
        else {
            view.setHeaderTextView(view.getContext().getString(R.string.COMPLETE_PROFILE_HEADER_SUBTEXT));
        }

        if (createUserData != null) {
            view.setInputFieldsView(createUserData.getProvider());
        }

        // A file picked earlier, for example before a state restore, wins over the initial URL; an
        // empty URL shows the placeholder.
        if (view.getAvatarView() != null) {
            String avatarUrl = (hasInitialData ? initialData.getAvatarUrl() : "");
            File pendingAvatarFile = interactor.getAvatar();
            if (pendingAvatarFile != null) {
                setAvatar(view.getContext(), view.getAvatarView(), pendingAvatarFile);
            } else {
                setAvatar(view.getContext(), view.getAvatarView(), avatarUrl);
            }
        }

        // Only non-empty values are written, so a blank initial name leaves the field as typed.
        if (hasInitialData && !TextUtils.isEmpty(initialData.getFirstName())) {
            view.setFirstName(initialData.getFirstName());
        }

        if (hasInitialData && !TextUtils.isEmpty(initialData.getLastName())) {
            view.setLastName(initialData.getLastName());
        }

        if (createUserData != null) {
            view.setInputCredentials(createUserData.getCredentials());
        }
    }

    @Override
    public void updateData(boolean success) {
        // success true sets loading false, and false sets it true.
        setLoading(!success);
    }
    //region Link Provider interactions

    @Override
    public void linkCredentialsSuccessful(String provider) {
        view.setProviderViewEnabled(provider, false);
    }

    @Override
    public void linkSuccessful(String provider) {
    }

    @Override
    public void linkFailedWithError(String providerName, ErrorResponse.TYPE errorType, String message) {

        @StringRes int toastResourceId;
        // The message compare ignores case; either condition selects the conflict text.
        if ("CONFLICT".equalsIgnoreCase(message) || (errorType == ErrorResponse.TYPE.ALREADY_EXISTS)) {
            toastResourceId = R.string.ACCOUNT_LINK_CONFLICT;
        }
        else {
            toastResourceId = R.string.ERROR;
        }

        // With a provider name "X" the toast reads the error text followed by " (X)".
        if (TextUtils.isEmpty(providerName)) {
            ToastUtil.showToastCenter(view.getContext(), toastResourceId);
        } else {
            String toastMessage = view.getContext().getString(toastResourceId) + " (" + providerName + ")";
            ToastUtil.showToastCenter(view.getContext(), toastMessage);
        }

        // The failed provider's button is re-enabled so it can be chosen again.
        view.setProviderViewEnabled(providerName, true);
    }

    @Override
    public void profileDataReceived(String firstName, String lastName, String profileUrl) {
        boolean isGuidebookProvider = interactor.getProvider() != null && interactor.getProvider().getProvider().equals("guidebook");

        // Fetched names and avatar are applied only for the "guidebook" provider and only while
        // the user has entered nothing, so typed input is never overwritten.
        if (!view.isProfileDataSet() && isGuidebookProvider) {
            view.setFirstName(firstName);
            view.setLastName(lastName);
            // The download into the cache target ends in onFinished, which stores the File in the
            // interactor; setAvatar separately shows the image from the URL.
            cacheAvatar(view.getContext(), profileUrl);
            setAvatar(view.getContext(), view.getAvatarView(), profileUrl);  // Set initially loaded profile image as avatar
        }
    }

    @Override
    public void finishLinkingRequests() {
        setLoading(false);
        // Ends with RESULT_OK, as createUserSuccessful does when no link requests are pending.
        view.closeView(Activity.RESULT_OK);
    }

    //endregion

    //region ProfileImagesEditor.Listener

    @Override
    public void onPickStarted() {
    }

    @Override
    public void onPickDone() {
    }

    @Override
    public void onCropStarted() {
    }

    @Override
    public void onCropDone() {
    }

    @Override
    public void onAvatarSet(File avatar) {
        if (view.getAvatarView() != null) {
            setAvatar(view.getContext(), view.getAvatarView(), avatar);
        }
        interactor.setAvatar(avatar);
    }

    @Override
    public void onCoverSet(File cover) {
        // Create view does not use cover
    }

    //endregion


    //region PicassoCacheTarget.PicassoCacheListener

    @Override
    public void onFinished(Bitmap avatar, File avatarFile) {
        // Stores the cached file as the avatar; whichever of this and onAvatarSet runs last sets
        // the file the interactor holds.
        interactor.setAvatar(avatarFile);
    }

    //endregion

    //region Analytics

    private void trackUserCreated() {
        // The event must have been queued earlier; with no queued event or no provider, nothing is
        // tracked.
        TrackerEvent event = AnalyticsTrackerUtil.dequeueTrackingEvent("GuideUserSignup");
        Provider provider = interactor.getProvider();
        if (event == null || provider == null) {
            return;
        }

        // addProperty returns the event, which is reassigned here.
        event = event.addProperty("service_provider", provider.getProvider());

        // Only signups with context "onboarding" get experiment properties and also count as an
        // A/B conversion.
        if ("onboarding".equals(event.getProperty("context"))) {
            String experience = ABTestUtil.getExperienceFromSavedVariation("ExperienceChosen", "OnboardingWithExplore");
            event.addProperty("experiment", "onboarding_experiment_2").addProperty("experience", experience);
            ABTestUtil.trackConversionEvent("GuideUserSignup");
        }

        AnalyticsTrackerUtil.trackEvent(event);
    }

    //endregion

    //region Avatar Logic

    private void setAvatar(Context context, ImageView view, String avatarUrl) {
        // The tag mirrors what is shown: 0 for a loaded image, the placeholder id for the
        // placeholder. CreateUserView.isPlaceholderImage reads it.
        if (!TextUtils.isEmpty(avatarUrl)) {
            view.setTag(0);
            AccountUtil.getPicassoCreator(context, R.drawable.img_placeholder, avatarUrl).fit().centerCrop().into(view);
        }
        else {
            view.setTag(R.drawable.img_placeholder);
            view.setImageResource(R.drawable.img_placeholder);
        }
    }

    /**
     * Same tagging rules as the URL overload; a null file shows the placeholder.
     */
    private void setAvatar(Context context, ImageView view, File avatarFile) {
        if (avatarFile != null) {
            view.setTag(0);
            AccountUtil.getPicassoCreator(context, R.drawable.img_placeholder, avatarFile).fit().centerCrop().into(view);
        }
        else {
            view.setTag(R.drawable.img_placeholder);
            view.setImageResource(R.drawable.img_placeholder);
        }
    }

    private void cacheAvatar(Context context, String profileUrl) {
        if (!TextUtils.isEmpty(profileUrl)) {
            // The old cache file is deleted before a new download writes the same name.
            cleanCache();
            AccountUtil.getPicassoCreator(context, R.drawable.img_placeholder, profileUrl).into(target);
        }
    }

    private void cleanCache() {
        // deleteQuietly throws nothing when the file is missing.
        FileUtils.deleteQuietly(new File(view.getContext().getCacheDir(), AVATAR_CACHE_NAME));
    }

    //endregion

    //region Link Provider Views Accessor Logic

    private void setLinkedProvidersState() {
        // Providers in the linked set are disabled and the rest enabled; linked {"a"} with
        // providers a and b disables a and enables b.
        Set<String> linkedProviders = linkInteractor.getLinkedProviders();

        List<Provider> providers = view.getProviders();
        for (Provider provider : providers) {
            String providerName = provider.getProvider();
            boolean isEnabled = !linkedProviders.contains(providerName);

            view.setProviderViewEnabled(providerName, isEnabled);
        }
    }

    //endregion
}
