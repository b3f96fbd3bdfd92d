// Stand-in for the Facebook SDK 3's SessionLoginBehavior (see Session): the behaviour the app asks for.
package com.facebook;

public enum SessionLoginBehavior {
    SSO_WITH_FALLBACK
}
