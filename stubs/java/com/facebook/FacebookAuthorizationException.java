// Stand-in for the Facebook SDK 3's exception for a refused login (see Session); the stand-in's login
// is not refused, so it is never thrown here.
package com.facebook;

public class FacebookAuthorizationException extends RuntimeException {
}
