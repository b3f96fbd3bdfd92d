package com.sydato.android.rest.response;

import com.sydato.android.model.UserSignInResponse;

/**
 * The answer to a login: the signed-in user's session, as for any sign-in.
 */
public class LoginResponse extends UserSignInResponse {
}
