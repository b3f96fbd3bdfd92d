/*
 * Models a user profile answer, the user and their provider accounts, held in the nested Data;
 * UserSignInResponse.Data extends it to add the session token.
 */
package com.sydato.android.model;

import com.sydato.android.CurrentUser;
import com.sydato.android.ProviderAccount;

import java.util.List;

public class UserProfileResponse {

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
