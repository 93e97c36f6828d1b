package standin.server;

import com.google.gson.JsonObject;

/** Test-only: puts a chat message at a time of the test's choosing, so a test knows the times the chat service sends. */
public final class TestChats {
    private TestChats() {}

    /** Puts the message at the given time (epoch milliseconds). */
    public static void at(int port, String messageId, long millis) {
        Store store = StandInServer.get(port).store();
        synchronized (store) {
            for (JsonObject m : store.where("chatMessages", "id", messageId)) {
                m.addProperty("at", millis);
            }
        }
    }
}
