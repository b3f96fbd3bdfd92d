package com.sydato.android;

/**
 * The signed-in user, as kept by {@link com.sydato.android.persistence.CurrentUserState}.
 */
public class CurrentUser {
}
