// Stand-in for the Facebook SDK 3's exception for a login the user cancelled (see Session).
package com.facebook;

public class FacebookOperationCanceledException extends RuntimeException {
}
