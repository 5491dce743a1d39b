package com.v5kf.client.ui.callback;

import com.v5kf.client.lib.entity.V5Message;

/** Stand-in for the V5kf chat SDK's hook before a user message is sent (not served by any registry); null drops the message. */
public interface UserWillSendMessageListener {
    V5Message onUserWillSendMessage(V5Message message);
}
