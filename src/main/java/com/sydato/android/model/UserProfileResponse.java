package com.sydato.android.model;

import com.sydato.android.CurrentUser;
import com.sydato.android.ProviderAccount;

import java.util.List;

/**
 * The backend's answer carrying the signed-in user's profile.
 */
public class UserProfileResponse {

    /**
     * The user and the sign-in provider accounts linked to them.
     */
    public static class Data {
        private CurrentUser user;
        private List<ProviderAccount> accounts;

        public CurrentUser getUser() {
            return user;
        }

        public List<ProviderAccount> getAccounts() {
            return accounts;
        }
    }
}
