/*
 * Callback handed an inbox message and two int indices on click.
 */
package app.inbox.ui;

import com.clevertap.android.sdk.inbox.CTInboxMessage;

public interface InboxMessageListener {
    void onInboxMessageClick(CTInboxMessage inboxMessage, int contentPageIndex, int buttonIndex);
}
