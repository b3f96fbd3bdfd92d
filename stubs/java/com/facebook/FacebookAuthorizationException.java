// Stand-in for the Facebook SDK 3's exception for a refused login (never thrown here).
package com.facebook;

public class FacebookAuthorizationException extends RuntimeException {
}
