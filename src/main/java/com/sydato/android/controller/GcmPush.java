package com.sydato.android.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.network.ChannelSubscriber;
import com.sydato.android.network.GcmPushSubscriptionApi;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * Stores the GCM registration id, app version and expiry in the "GCMPreference" preferences, and
 * queues channel subscriptions through ChannelSubscriber.
 */
public class GcmPush extends Push {

    private static final String PROPERTY_APP_VERSION = "appVersion";
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_ON_SERVER_EXPIRATION_TIME = "onServerExpirationTimeMs";
    /**
     * 7 days: 7 × 24 × 3600 × 1000 = 604800000 ms.
     */
    public static final long REGISTRATION_EXPIRY_TIME_MS = 604800000L;

    private static final String SUBSCRIPTIONS = "subscriptions";
    /**
     * Static, so the value is shared by every instance: a channel list equal to the last one sent
     * is not sent again, even by a new GcmPush.
     */
    private static String lastSentChannels;

    private GcmPushSubscriptionApi gcmPushSubscriptionApi;

    Context context;
    String SENDER_ID = "YOUR_GCM_SENDER_ID";
    String deviceID;
    GoogleCloudMessaging gcm;

    String regid;


    
    public GcmPush (Context context) {
    	
    	super(context);
    }

    @Override
    public void initialize(Context context) {
    	
    	super.initialize(context);
    	
        this.context = context;
    	// Empty when no id is stored, when the app version changed or when the stored id has
    	// expired. Each of these starts a background registration.
    	regid = getRegistrationId(context);

        this.deviceID = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        this.gcm = GoogleCloudMessaging.getInstance(context);
        this.gcmPushSubscriptionApi = ApiUtil.newPushApi(context);

        if (regid == null || regid.length() == 0) {
        	registerBackground();
        }
        
    }
    

	@Override
	public void subscribe(Set<String> channels) {
		
		// Only a changed set is stored. Every call is queued, and updateSubscriptionWithGears
		// sends nothing when the set equals the last one the server took.
		if (!getSubscriptions().equals(channels)) {
			setSubscriptions(channels);
		}
		refreshSubscriptions();
	}

    @Override
    public String getRegID() {

        String regid = getRegistrationId(context);

        // The stored lookup returns "" for a missing or stale id, but this method returns null
        // instead.
        if (TextUtils.isEmpty(regid)) {
            return null;
        }

        return regid;
    }

	public JSONObject updateSubscriptionWithGears() {

		JSONObject subscriptionResult;
		
		// Without a registration id nothing is sent and an empty JSONObject is returned. The same
		// happens when the channel string equals the last one sent.
		if (regid == null || regid.equals("")) {
			subscriptionResult = new JSONObject();
		}
		else {
			String channelString = channelsToString();
			
			if (!channelString.equals(lastSentChannels)) {
				subscriptionResult = this.gcmPushSubscriptionApi.subscribe(this.deviceID, regid, channelString, context.getPackageName(), System.currentTimeMillis());
				// Recorded only once the server has answered, so a failed request is sent again
				// on the next refresh.
				if (subscriptionResult.length() > 0) {
					lastSentChannels = channelString;
				}
			} else {
				subscriptionResult = new JSONObject();
			}
		}
		
		return subscriptionResult;
	}

	private void refreshSubscriptions() {
		
		ChannelSubscriber.queue(this);
	}

	/**
	 * Produces "[a,b,c]" with no spaces or quotes; an empty set gives "[]".
	 */
	private String channelsToString() {
		
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		int i = 0;
		Set<String> subscriptions = getSubscriptions();
		for (String channel: subscriptions) {
			builder.append(channel);
			if (i < subscriptions.size() - 1) {
				builder.append(",");
			}
			i++;
		}
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Gets the current registration ID for application on GCM service, if there is one.
	 *
	 * @return registration ID, or empty string if there is no existing
	 *         registration ID.
	 */
	private String getRegistrationId(Context context) {

		final SharedPreferences prefs = getGCMPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");

		if (registrationId.length() == 0) {
			return "";
		}

		// Integer.MIN_VALUE never equals a real versionCode, so an id stored without a version
		// counts as stale.
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);

		if (registeredVersion != currentVersion || isRegistrationExpired()) {
			return "";
		}
		return registrationId;
	}

	/**
	 * @return Application's {@code SharedPreferences}.
	 */
	private SharedPreferences getGCMPreferences(Context context) {
		return context.getSharedPreferences("GCMPreference", Context.MODE_PRIVATE);
	}

	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Failing to find this app's own package is treated as fatal.
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Checks if the registration has expired.
	 *
	 * @return true if the registration has expired.
	 */
	private boolean isRegistrationExpired() {
		final SharedPreferences prefs = getGCMPreferences(context);
		// checks if the information is not stale
		long expirationTime =
				prefs.getLong(PROPERTY_ON_SERVER_EXPIRATION_TIME, -1);

		return System.currentTimeMillis() > expirationTime;
	}

	/**
	 * Registers the application with Google Cloud Messaging Servers
	 * asynchronously.
	 * <p>
	 * Stores the registration ID and app versionCode in the application's shared
	 * preferences.
	 */
	private void registerBackground() {

		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(context);
					}
					// A failure in this call is only logged, and registration still goes on.
					try {
						gcm.unregister();
					} catch (Exception e) {
						Crashlytics.logException(e);
					}
					regid = gcm.register(SENDER_ID);

					msg = "Device registered, reg_id=" + regid + "&dev_id=" + deviceID;

					// save registration info data
					setRegistrationId(context, regid);

					// Subscriptions are queued once the new id is stored, so the channels are sent
					// with it.
					refreshSubscriptions();
				} catch (IOException ex) {
					// On IOException no id is saved and nothing is queued.
					msg = "Error :" + ex.getMessage();
				}
				return msg;
			}
		}.execute(null, null, null);

	}

	/**
	 * Stores the registration ID and versionCode the app in the application's
	 * {@code SharedPreferences}.
	 *
	 * @param context      application's context.
	 * @param registrationId registration ID
	 */
	private void setRegistrationId(Context context, String registrationId) {
		final SharedPreferences prefs = getGCMPreferences(context);
		int appVersion = getAppVersion(context);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, registrationId);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		// A new registration stays valid for REGISTRATION_EXPIRY_TIME_MS (7 days) after it is
		// stored.
		editor.putLong(PROPERTY_ON_SERVER_EXPIRATION_TIME,
				System.currentTimeMillis() + REGISTRATION_EXPIRY_TIME_MS);
		editor.apply();
	}

	private Set<String> getSubscriptions() {
		final SharedPreferences prefs = getGCMPreferences(context);

		// Returns a mutable copy, because the set from getStringSet must not be modified, and
		// callers such as setSubscribedToChannel add to the result.
		return new HashSet<>(prefs.getStringSet(SUBSCRIPTIONS, Collections.<String>emptySet()));
	}

	private void setSubscriptions(Set<String> subscriptions) {
		final SharedPreferences prefs = getGCMPreferences(context);
		prefs.edit().putStringSet(SUBSCRIPTIONS, subscriptions).apply();
	}

	private void setSubscribedToChannel(String channel, boolean subscribed) {
		final Set<String> subscriptions = getSubscriptions();
		if (subscribed) {
			subscriptions.add(channel);
		} else {
			subscriptions.remove(channel);
		}
		final SharedPreferences prefs = getGCMPreferences(context);
		prefs.edit().putStringSet(SUBSCRIPTIONS, subscriptions).apply();
	}

	private boolean isSubscribedToChannel(String channel) {
		return getSubscriptions().contains(channel);
	}
}
