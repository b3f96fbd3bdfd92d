/*
 * An empty event that UpdateMessages posts as sticky after an inbox refresh.
 */
package com.sydato.android.messaging;

public class MessagesUpdated {
}
