// Stand-in for the older chat kit's message store (com.applozic.mobicomkit, the Applozic SDK).
// The kit's chat server is not part of this build and no kit message reaches the device, so the
// store is empty and holds no unread chat.
package com.applozic.mobicomkit.api.conversation.database;

import android.content.Context;

public class MessageDatabaseService {
    private final Context context;

    public MessageDatabaseService(Context context) {
        this.context = context;
    }

    public int getTotalUnreadChat() {
        return 0;
    }
}
