/*
 * Adds nothing to UserSignInResponse; it only gives that type this name.
 */
package com.sydato.android.rest.response;

import com.sydato.android.model.UserSignInResponse;

public class LoginResponse extends UserSignInResponse {
}
