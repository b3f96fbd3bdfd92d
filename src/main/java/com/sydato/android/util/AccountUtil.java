/*
 * Static helpers that tie together the signed-in user's lifecycle, avatar and cover image loading,
 * and checks on profile form fields. Sign-in stores the session, profile and provider accounts,
 * connects messaging and starts a sync. Sign-out clears queued requests, every user store, the
 * sync databases with their version markers, and alarms. Each image helper sends its URL through
 * addHttpToUrl before giving it to Picasso. The validators stop at the first rule that fails, show
 * a centered toast for it and return false.
 */
package com.sydato.android.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.ProviderAccount;
import com.sydato.android.ProviderAccountDao;
import com.sydato.android.R;
import com.sydato.android.app.activity.messaging.client.LayerClientManager;
import com.sydato.android.controller.Push;
import com.sydato.android.controller.TwitterClient;
import com.sydato.android.controller.sync.MyScheduleItemVersionManager;
import com.sydato.android.controller.sync.TodoVersionManager;
import com.sydato.android.model.CurrentUserAttendingEvents;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.PublicUser;
import com.sydato.android.model.UserProfileResponse;
import com.sydato.android.model.UserSignInResponse;
import com.sydato.android.network.LogoutUser;
import com.sydato.android.network.RequestQueue;
import com.sydato.android.persistence.CurrentUserAccountsState;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.MysSessionState;
import com.sydato.android.persistence.ProviderAccountsPersistence;
import com.sydato.android.persistence.SessionState;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The class has no fields, so shared state lives only in the singleton stores and persistence
 * classes its static methods call.
 */
public class AccountUtil {

    /**
     * Scans in list order and returns the first account whose provider equals accountType, or null
     * when none matches or the list is empty.
     */
    public static ProviderAccount findProviderAccount(String accountType, List<ProviderAccount> accounts) {
        for (ProviderAccount account : accounts) {
            if (account.getProvider().equals(accountType)) {
                return account;
            }
        }

        return null;
    }

    /**
     * Each requested type costs a full scan of accounts. With no types passed the loop never runs,
     * so the result is true.
     */
    public static boolean hasAllAccountTypes(List<ProviderAccount> accounts, String... accountTypes) {
        for (String accountType : accountTypes) {
            if (findProviderAccount(accountType, accounts) == null) {
                return false;
            }
        }

        return true;
    }

    /**
     * Maps every stored account to its provider string, one entry per account, keeping order and
     * duplicates.
     */
    public static List<String> createCurrentAccountTypes(ProviderAccountDao dao) {
        return createCurrentAccountTypes(dao.loadAll());
    }

    private static List<String> createCurrentAccountTypes(List<ProviderAccount> currentAccounts) {
        List<String> currentAccountTypes = new ArrayList<>();

        for (ProviderAccount currentAccount : currentAccounts) {
            currentAccountTypes.add(currentAccount.getProvider());
        }

        return currentAccountTypes;
    }

    public static void setUserSignedOut(Context context) {
        // Queued requests are dropped before the logout call, and the local stores are wiped after
        // it.
        RequestQueue.getInstance().clear();

        LogoutUser.logout(context);

        SessionState.getInstance(context).clearData();
        CurrentUserState.getInstance(context).clearData();
        CurrentUserAccountsState.getInstance(context).clearData();
        CurrentUserAttendingEvents.getInstance().clearData();
        TwitterClient.logout(context);
        new ProviderAccountsPersistence(context).clearProviders();

        clearSyncData(context);

        ScheduleUtil.cancelAllAlarms(context);

        TodoUtil.createTodoListIfNull(context, false);
        new MysSessionState(context).setSetupState(0);
        // The gender property is reset to "unknown", the same value getGenderTrackingValue returns
        // for an unrecognised gender.
        AnalyticsTrackerUtil.unregisterPersistentProperty("guide_user_id");
        AnalyticsTrackerUtil.registerPersistentProperty("guide_user_gender", "unknown");

        LayerClientManager.getInstance(context).disconnect();
        Push.get(context).refresh();
        // App-wide listeners are told about the sign-out only after messaging is disconnected and
        // push registration is refreshed.
        AppStateUtil.onUserSignedOut(context);
    }

    public static void setUserSignedIn(UserSignInResponse.Data data, Context context) {
        // The session value is stored before anything else, and sync further down is called only
        // after the session, profile and providers are all set.
        SessionState.getInstance(context).setData(data.getGbst());
        // The sign-in data is passed on as profile data, so it must carry the same user and
        // account fields that setUserProfile reads.
        setUserProfile(data, context);
        new ProviderAccountsPersistence(context).updateProviders(data.getAccounts());

        TodoUtil.createTodoListIfNull(context, false);
        AnalyticsTrackerUtil.registerPersistentProperty("guide_user_id", data.getUser().getIdLegacy());
        AnalyticsTrackerUtil.registerPersistentProperty("guide_user_gender", getGenderTrackingValue(data.getUser().getGender()));
        LayerClientManager.getInstance(context).connect();
        sync(context);

        Push.get(context).refresh();
        AppStateUtil.onUserSignedIn(context);
    }

    public static void setUserProfile(UserProfileResponse.Data data, Context context) {
        // Writes the user and their linked accounts into two separate singleton stores. Sign-in
        // calls it, and it can also be called alone to refresh the profile.
        CurrentUserState.getInstance(context).setData(data.getUser());
        CurrentUserAccountsState.getInstance(context).setData(data.getAccounts());
    }

    /**
     * @deprecated Returns a gender-based default avatar resource.
     * @see AvatarPlaceholderDrawer
     */
    @Deprecated
    public static int getDefaultAvatar(String gender) {
        // Any value other than "female", null included, gives the male avatar.
        return "female".equals(gender) ? R.drawable.avatar_female : R.drawable.avatar_male;
    }

    public static String getGenderString(Context context, String gender) {
        // Constant-first equals makes this null-safe, and null or any unknown value shows the
        // not-specified string.
        return "male".equals(gender) ? context.getString(R.string.MALE)
                 : "female".equals(gender) ? context.getString(R.string.FEMALE) : context.getString(R.string.GENDER_NOT_SPECIFIED);
    }

    public static String convertGenderToNewAPI(String gender) {
        // Only "not_specified" is rewritten, to "unspecified". Every other value, null included,
        // is returned unchanged. convertGenderToOldAPI does the reverse.
        return "not_specified".equals(gender) ? "unspecified" : gender;
    }

    public static String convertGenderToOldAPI(String gender) {
        return "unspecified".equals(gender) ? "not_specified" : gender;
    }

    public static String addHttpToUrl(String imageUrl, Context context) {
        if (!imageUrl.startsWith("http") || imageUrl.contains("//localhost")) {
            if (imageUrl.startsWith("//" + DeviceUtil.getLocalhostIp(context))) {
                imageUrl = "http:" + imageUrl;
            } else if (imageUrl.startsWith("/media/upload/users/")) {
                 imageUrl = "http://" + DeviceUtil.getLocalhostIp(context) + ":8000" + imageUrl;
            } else if (imageUrl.startsWith("//localhost")) {
                 imageUrl = imageUrl.replace("//localhost", "http://" + DeviceUtil.getLocalhostIp(context));
            } else if (imageUrl.startsWith("http://localhost")) {
                 imageUrl = imageUrl.replace("localhost", DeviceUtil.getLocalhostIp(context));
            } else {
                imageUrl = "https:" + imageUrl;
            }
        }
        return imageUrl;
    }

    public static void setAvatarThumbnail
            (
                    Context context,
                    ImageView imageView,
                    String url,
                    String personName,
                    boolean isCurrentUser
            ) {
        // Only a non-empty URL for the current user gets the sized variant, with "-60" inserted
        // before the last dot, so "x/photo.jpg" becomes "x/photo-60.jpg". Other users' URLs pass
        // through unchanged.
        if ((!TextUtils.isEmpty(url)) && isCurrentUser) {
            int extensionIndex = url.lastIndexOf(".");
            if (extensionIndex != -1) {
                url = url.substring(0, extensionIndex) + "-60" + url.substring(extensionIndex, url.length());
            }
        }
        // Passing false draws the placeholder without the person's name.
        setAvatar(context, imageView, url, personName, false);
    }

    public static void setAvatar(Context context, ImageView imageView, String url, String personName) {
        setAvatar(context, imageView, url, personName, true);
    }

    private static void setAvatar(Context context, ImageView imageView, String url, String personName, boolean shouldShowPlaceholderName) {
        // Cancelling first stops an older, slower load for a recycled view from overwriting this
        // one. The placeholder is set at once, so an empty URL still shows it.
        Picasso.with(context).cancelRequest(imageView);
        Drawable placeholder = AvatarPlaceholderDrawer.createAvatar(context, personName, shouldShowPlaceholderName);
        imageView.setImageDrawable(placeholder);
        if (!TextUtils.isEmpty(url)) {
            // fit() makes Picasso wait until the view is measured, and the circle crop is applied
            // to the downloaded bitmap.
            Picasso.with(context).load(addHttpToUrl(url, context))
                    .transform(new CircleTransformation())
                    .placeholder(placeholder)
                    .fit()
                    .centerCrop()
                    .into(imageView);
        }
    }

    public static void setCover(Context context, ImageView imageView, String url, String personName) {
        // The background colour is derived from the name, so an empty URL still leaves a coloured
        // cover. A non-empty URL loads a blurred image on top.
        imageView.setBackgroundColor(AvatarPlaceholderDrawer.getBackgroundColor(personName));
        if (!TextUtils.isEmpty(url)) {
            getCoverRequestCreator(context, url)
                    .fit()
                    .into(imageView);
        }
    }

    public static RequestCreator getCoverRequestCreator(Context context, String url) {
        // Returns the request without a target, so callers add their own sizing and into().
        return Picasso.with(context).load(addHttpToUrl(url, context))
                .transform(new BlurTransformation(context))
                .centerCrop();
    }

    public static RequestCreator getPicassoCreator(Context context, int placeholderId, String url) {
        Picasso picasso = Picasso.with(context);
        RequestCreator requestCreator;
        // With an empty URL the placeholder resource itself is loaded and still circle-cropped.
        if (TextUtils.isEmpty(url)) {
            requestCreator = picasso.load(placeholderId);
        } else {
            requestCreator = picasso.load(AccountUtil.addHttpToUrl(url, context));
        }
        requestCreator.transform(new CircleTransformation());

        // A placeholder is set only when the id is positive, so passing 0 gives none.
        if (placeholderId > 0) {
            requestCreator.placeholder(placeholderId);
        }
        return requestCreator;
    }

    public static RequestCreator getPicassoCreator(Context context, int placeholderId, File file) {
        Picasso picasso = Picasso.with(context);
        RequestCreator requestCreator;
        // A null file falls back to loading the placeholder resource, the same way an empty URL
        // does in the String overload.
        if (file == null) {
            requestCreator = picasso.load(placeholderId);
        } else {
            requestCreator = picasso.load(file);
        }
        requestCreator.transform(new CircleTransformation());

        if (placeholderId > 0) {
            requestCreator.placeholder(placeholderId);
        }
        return requestCreator;
    }

    @Deprecated
    public static void setCover(Context context, ImageView imageView, String url) {
        // Loads the cover without blur and falls back to a fixed placeholder image instead of a
        // colour derived from the name.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(context).load(addHttpToUrl(url, context))
                    .placeholder(R.drawable.cover_placeholder)
                    .fit()
                    .centerCrop()
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.cover_placeholder);
        }
    }

    public static void setAvatarFromFile(Context context, ImageView imageView, File avatarFile, String personName) {
        Drawable placeholder = AvatarPlaceholderDrawer.createAvatar(context, personName, true);
        // avatarFile must be non-null. A file that does not exist shows the name placeholder
        // directly and skips Picasso.
        if (avatarFile.exists()) {
            Picasso.with(context).load(avatarFile)
                    .transform(new CircleTransformation())
                    .placeholder(placeholder)
                    .fit()
                    .centerCrop()
                    .into(imageView);
        } else {
            imageView.setImageDrawable(placeholder);
        }
    }

    @Deprecated
    public static void setAvatar(Context context, ImageView imageView, File avatarFile, String gender) {
        // Only null is checked here, not whether the file exists, and the fallback is the
        // gender-based default avatar.
        if (avatarFile != null) {
            Picasso.with(context).load(avatarFile)
                    .placeholder(getDefaultAvatar(gender))
                    .fit()
                    .centerCrop()
                    .into(imageView);
        } else {
            imageView.setImageResource(getDefaultAvatar(gender));
        }
    }

    @Deprecated
    public static void setCover(Context context, ImageView imageView, File coverFile) {
        if (coverFile != null) {
            Picasso.with(context).load(coverFile)
                    .placeholder(R.drawable.cover_placeholder)
                    .fit()
                    .centerCrop()
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.cover_placeholder);
        }
    }

    public static List<String> getUserEmails(Context context) {
        List<String> emails = new ArrayList<>();
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        // Keeps device account names that match the platform email pattern, in the order the
        // account manager returns them. Repeated names are added once.
        Account[] accounts = AccountManager.get(context).getAccounts();
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                String possibleEmail = account.name;

                if (!emails.contains(possibleEmail)) {
                    emails.add(possibleEmail);
                }
            }
        }
        return emails;
    }

    public static void attachEmailAutoCompleter(AppCompatAutoCompleteTextView email) {
        ArrayAdapter<String> emailAdapter = new ArrayAdapter<>
                (
                        email.getContext(),
                        R.layout.auto_complete_textview_dropdown,
                        getUserEmails(email.getContext())
                );
        // AutoCompleteTextView treats a threshold below 1 as 1, so suggestions appear after the
        // first typed character.
        email.setThreshold(0);
        email.setAdapter(emailAdapter);
    }

    public static boolean validateName(Context context, String firstName, String lastName) {
        // The non-short-circuit | evaluates both checks, but they have no side effects. Missing
        // names are reported before length, and only the first failing rule shows a toast.
        if (isStringEmpty(firstName) | isStringEmpty(lastName)) {
            ToastUtil.showToastCenter(context, R.string.FULL_NAME_REQUIRED);
            return false;
        } else if (isStringTooLong(firstName)) {
            ToastUtil.showToastCenter(context, R.string.FIRST_NAME_LENGTH);
            return false;
        } else if (isStringTooLong(lastName)) {
            ToastUtil.showToastCenter(context, R.string.LAST_NAME_LENGTH);
            return false;
        }
        return true;
    }

    public static boolean validateCompany(Context context, String companyName) {
        // There is no empty check here, so companyName must be non-null. An empty string passes
        // because 0 is not above 50.
        if (isStringTooLong(companyName)) {
            ToastUtil.showToastCenter(context, R.string.COMPANY_LENGTH);
            return false;
        }
        return true;
    }

    public static boolean validatePosition(Context context, String position) {
        if (isStringTooLong(position)) {
            ToastUtil.showToastCenter(context, R.string.POSITION_LENGTH);
            return false;
        }
        return true;
    }

    public static boolean validateWebsite(Context context, String website) {
        // An empty or spaces-only value passes with no checks. Otherwise the 50-character limit is
        // checked before the URL pattern.
        if (!isStringEmpty(website)) {
            if (isStringTooLong(website)) {
                ToastUtil.showToastCenter(context, R.string.WEBSITE_LENGTH);
                return false;
            }
            if (!Patterns.WEB_URL.matcher(website).matches()) {
                ToastUtil.showToastCenter(context, R.string.ENTER_VALID_WEBSITE);
                return false;
            }
        }
        return true;
    }

    public static boolean validateEmail(Context context, String email) {
        // Same order as validateWebsite: blank passes, then length, then the platform email
        // pattern.
        if (!isStringEmpty(email)) {
            if (isStringTooLong(email)) {
                ToastUtil.showToastCenter(context, R.string.EMAIL_LENGTH);
                return false;
            }
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                ToastUtil.showToastCenter(context, R.string.ENTER_VALID_EMAIL);
                return false;
            }
        }
        return true;
    }

    public static boolean validatePhoneNumber(Context context, String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            // Accepts 4 to 20 characters drawn from digits, parentheses, hyphen, plus and space.
            // "+1 (555) 010-2030" (17 characters) passes and "123" fails. Spaces count toward the
            // length, so four spaces alone pass.
            if (!phoneNumber.matches("^[0-9\\(\\)\\-\\+ ]{4,20}$")) {
                ToastUtil.showToastCenter(context, R.string.ENTER_VALID_PHONE_NUMBER);
                return false;
            }
        }
        return true;
    }

    public static String getGenderTrackingValue(String gender) {
        // The match ignores case, so "Male" gives "m". Null or any other value gives "unknown".
        if ("male".equalsIgnoreCase(gender)) {
            return "m";
        } else if ("female".equalsIgnoreCase(gender)) {
            return "f";
        } else {
            return "unknown";
        }
    }

    private static boolean isStringEmpty(String text) {
        // Only space characters are stripped, so a value made only of tabs does not count as
        // empty.
        return (text == null || TextUtils.isEmpty(text.replaceAll(" ", "")));
    }

    private static boolean isStringTooLong(String text) {
        return isStringTooLong(text, 50);
    }

    private static boolean isStringTooLong(String text, int maxCharacters) {
        // The comparison is strict: 50 characters pass and 51 fail. The raw length counts spaces,
        // and a null text throws.
        return text.length() > maxCharacters;
    }

    private static void sync(Context context) {
        // Both downloads run before either upload, schedule first in each pair.
        ScheduleUtil.syncDown(context);
        TodoUtil.syncDown(context);
        ScheduleUtil.syncUp(context);
        TodoUtil.syncUp(context);
    }

    private static void clearSyncData(Context context) {
        // Each store is cleared along with its last-synced up and down markers, so no marker
        // outlives the rows it referred to.
        TodoUtil.clearTodoDb(context);

        TodoVersionManager todoVersionManager = new TodoVersionManager();
        todoVersionManager.clearLastSyncedUp(context);
        todoVersionManager.clearLastSyncedDown(context);

        ScheduleUtil.clearMyScheduleItemSyncDb(context);

        MyScheduleItemVersionManager myScheduleItemSyncVersionManager = new MyScheduleItemVersionManager();
        myScheduleItemSyncVersionManager.clearLastSyncedUp(context);
        myScheduleItemSyncVersionManager.clearLastSyncedDown(context);

        ScheduleUtil.clearEventConnectionDb(context);
    }

    public static boolean consumeNotAuthorizedError(final Context context, final ErrorResponse errorResponse, final boolean displayError) {
        boolean consumed = false;
        // Acts only on a not-authorized error while a session exists. In that case it optionally
        // shows a toast, signs the user out and returns true. Otherwise it returns false and
        // leaves the error to the caller.
        if (errorResponse.getType() == ErrorResponse.TYPE.NOT_AUTHORIZED && SessionState.getInstance(context).isUserLoggedIn()) {
            consumed = true;
            if (displayError) {
                ToastUtil.showToastCenter(context, R.string.NOT_AUTHORIZED_SIGN_OUT);
            }
            setUserSignedOut(context);
        }
        return consumed;
    }

    public static boolean isCurrentUser(Context context, PublicUser user) {
        String currentUserId = CurrentUserState.getUserId(context);
        String currentUserIdLegacy = CurrentUserState.getUserIdLegacy(context);
        String userId = (user != null) ? user.getId() : null;
        // A null user or null id gives false. Otherwise the id matches if it equals either the
        // current id or the legacy id.
        return (userId != null) && ((currentUserId != null && currentUserId.equals(userId)) || (currentUserIdLegacy != null && currentUserIdLegacy.equals(userId)));
    }

    public static void setTitleView(PublicUser user, TextView textView) {
        // A null TextView does nothing, but user must be non-null. Position and company are joined
        // with ", ", so only a position gives just that text, and neither hides the view.
        if (textView != null) {
            List<String> titleWords = new ArrayList<>();
            if (!TextUtils.isEmpty(user.getPosition())) {
                titleWords.add(user.getPosition());
            }
            if (!TextUtils.isEmpty(user.getCompany())) {
                titleWords.add(user.getCompany());
            }
            if (!titleWords.isEmpty()) {
                textView.setText(TextUtils.join(", ", titleWords));
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }
}
