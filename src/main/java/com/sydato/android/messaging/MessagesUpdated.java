package com.sydato.android.messaging;

/**
 * Event: the stored messages changed (an inbox was fetched, or a message was read).
 */
public class MessagesUpdated {
}
