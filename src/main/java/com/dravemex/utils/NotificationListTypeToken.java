package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;
import com.dravemex.models.Notification;

import java.util.List;

/**
 * Captures the full type so Gson can deserialize a list of Notification.
 */
class NotificationListTypeToken extends TypeToken<List<Notification>> {
    public NotificationListTypeToken() {
    }
}
