/*
 * An empty class with no fields or methods; only its type carries meaning.
 */
package com.sydato.android.app.activity.user_profile;

public class ConnectionChangedEvent {
}
