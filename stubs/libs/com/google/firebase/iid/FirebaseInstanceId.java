// Stand-in for the long-removed firebase-iid token API (FirebaseInstanceId.getToken, gone since
// firebase-iid 21): the token is the one Firebase Cloud Messaging (served) holds, or null while it
// is still being fetched, as the old synchronous getToken() answered.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        Task<String> task = FirebaseMessaging.getInstance().getToken();
        return task.isComplete() && task.isSuccessful() ? task.getResult() : null;
    }
}
