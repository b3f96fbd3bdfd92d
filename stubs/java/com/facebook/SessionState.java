// Stand-in for the Facebook SDK 3's SessionState (see Session): the states the stand-in goes through.
package com.facebook;

public enum SessionState {
    CREATED, OPENING, OPENED, CLOSED_LOGIN_FAILED, CLOSED
}
