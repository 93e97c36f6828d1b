/*
 * Stand-in for the app's server (test/dev only): the chat service's REST API ("/chat", base URL
 * AppConfig.chatUrl; paths "/api/chat-users/..."), as the ChatSDK managers call it
 * (com/weldania/managers: AsyncAuthManager, AsyncUserManager, AsyncMessageManager). Answers are
 * {"success": true, "data": ...}; users, conversations and messages use camelCase keys.
 * A chat user is the app user "externalUserId" (of "appId"); /authenticate, /login and
 * /register give a token, sent back as "Authorization: Bearer <token>" (a classifieds access
 * token is taken too). Conversations are between two users, optionally about an ad
 * ("productContext"); a block in the conversation, or between the two app users, stops messages.
 * What changes here is pushed over socket.io (SocketIO): new messages, read receipts, block status.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import standin.server.StandInServer.Reply;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class ChatRoutes extends Routes {

    ChatRoutes(Store store, Views views) {
        super(store, views);
        add("/chat-users/authenticate", Access.OPEN, (r, c) -> signIn(r, true, true));
        add("/chat-users/register", Access.OPEN, (r, c) -> signIn(r, true, true));
        add("/chat-users/login", Access.OPEN, (r, c) -> signIn(r, false, true));
        add("/chat-users/logout", Access.USER, this::logout);
        add("/chat-users/me", Access.USER, this::me);
        add("/chat-users/status", Access.USER, this::status);
        add("/chat-users/search", Access.USER, this::users);
        add("/chat-users/fcm-token", Access.USER, this::fcmToken);
        add("/chat-users/fcm-tokens", Access.USER, this::fcmTokens);
        add("/chat-users/chats", Access.USER, this::chats);
        add("/chat-users/chats/unread-count", Access.USER, this::unread);
        add("/chat-users/chats/{chatId}", Access.USER, this::chat);
        add("/chat-users/chats/{chatId}/read", Access.USER, this::readChat);
        add("/chat-users/chats/{chatId}/block-user", Access.USER, (r, c) -> block(r, c, true));
        add("/chat-users/chats/{chatId}/unblock-user", Access.USER, (r, c) -> block(r, c, false));
        add("/chat-users/messages", Access.USER, this::send);
        add("/chat-users/messages/{id}", Access.USER, this::messages);
        add("/chat-users/messages/{messageId}/mark-read", Access.USER, this::readMessage);
        add("/chat-users/upload", Access.USER, this::upload);
        add("/chat-users", Access.USER, this::users);
        add("/chat-users/{userId}", Access.USER, this::user);
    }

    /** The chat user of the bearer: a chat token, or a classifieds access token (its user's chat user). */
    @Override
    Object caller(Req r, Access access) {
        if (access == Access.OPEN) {
            return new Caller(0, null, null);
        }
        String authorization = r.header("Authorization");
        String token = authorization == null ? "" : authorization.trim().replaceFirst("(?i)^bearer\\s+", "");
        JsonObject t = token.isEmpty() ? null : Store.find(store.list("chatTokens"), "token", token);
        long userId = t != null ? t.get("userId").getAsLong()
                : store.check(token) == Store.TokenState.VALID ? store.session(token).userId : 0;
        if (userId == 0 || chatUser(userId) == null) {
            return Reply.error(401, "invalid_token", "Unauthenticated.");
        }
        return new Caller(userId, null, token);
    }

    private static final DateTimeFormatter ISO_TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'").withZone(ZoneOffset.UTC);

    /** The chat service's times: ISO 8601 in UTC with microseconds, as the chat screens parse them. */
    static String time(long millis) {
        return ISO_TIME.format(Instant.ofEpochMilli(millis));
    }

    private static JsonObject success(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("data", data);
        return o;
    }

    private static Reply refuse(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("message", message);
        o.addProperty("error_message", message);
        return Reply.json(status, o);
    }

    // ---- users -------------------------------------------------------------------------------

    private JsonObject chatUser(long userId) {
        return Store.find(store.list("chatUsers"), "userId", String.valueOf(userId));
    }

    private JsonObject userJson(Req r, JsonObject cu) {
        JsonObject app = store.user(cu.get("userId").getAsLong());
        JsonObject o = new JsonObject();
        o.addProperty("id", cu.get("id").getAsString());
        o.addProperty("externalUserId", cu.get("userId").getAsString());
        o.addProperty("appId", cu.get("appId").getAsString());
        o.addProperty("name", cu.get("name").getAsString());
        o.addProperty("username", app == null ? "" : app.get("userNumber").getAsString());
        o.addProperty("displayName", cu.get("name").getAsString());
        o.addProperty("email", cu.has("email") ? cu.get("email").getAsString() : "");
        String avatar = cu.has("avatarUrl") ? cu.get("avatarUrl").getAsString() : app == null ? "" : url(r, app.get("userPhoto").getAsString());
        o.addProperty("avatar", avatar);
        o.addProperty("avatarUrl", avatar);
        o.addProperty("status", cu.has("status") ? cu.get("status").getAsString() : "offline");
        o.addProperty("isOnline", "online".equals(o.get("status").getAsString()));
        o.addProperty("lastSeen", time(cu.has("lastSeen") ? cu.get("lastSeen").getAsLong() : store.startMillis));
        o.addProperty("isRegistered", true);
        o.addProperty("createdAt", time(store.when(cu, "hoursAgo")));
        o.addProperty("updatedAt", o.get("lastSeen").getAsString());
        return o;
    }

    /**
     * A chat user for the app user "externalUserId" (who must exist): authenticate and register
     * create it when missing (with "name", "email", "avatarUrl"), login needs it. Answers its token.
     */
    private Reply signIn(Req r, boolean create, boolean persist) {
        long userId = parseLong(r.str("externalUserId"), 0);
        JsonObject app = store.user(userId);
        if (app == null) {
            return refuse(404, say(r, "Unknown user", "مستخدم غير معروف"));
        }
        JsonObject cu = chatUser(userId);
        if (cu == null && !create) {
            return refuse(404, say(r, "No chat account yet", "لا يوجد حساب محادثة بعد"));
        }
        if (cu == null) {
            cu = new JsonObject();
            cu.addProperty("id", "cu-" + userId);
            cu.addProperty("userId", userId);
            cu.addProperty("at", store.now());
            store.list("chatUsers").add(cu);
        }
        cu.addProperty("appId", r.has("appId") ? r.str("appId") : "app");
        cu.addProperty("name", r.has("name") ? r.str("name") : app.get("userName").getAsString());
        if (r.has("email")) {
            cu.addProperty("email", r.str("email"));
        }
        if (r.has("avatarUrl")) {
            cu.addProperty("avatarUrl", r.str("avatarUrl"));
        }
        cu.addProperty("status", "online");
        cu.addProperty("lastSeen", store.now());
        JsonObject t = new JsonObject();
        t.addProperty("token", "chat-" + store.token(16));
        t.addProperty("userId", userId);
        store.list("chatTokens").add(t);
        JsonObject data = new JsonObject();
        data.addProperty("token", t.get("token").getAsString());
        data.add("user", userJson(r, cu));
        return Reply.json(success(data));
    }

    private Reply logout(Req r, Caller c) {
        JsonArray tokens = store.list("chatTokens");
        for (int i = tokens.size() - 1; i >= 0; i--) {
            if (tokens.get(i).getAsJsonObject().get("token").getAsString().equals(c.accessToken)) {
                tokens.remove(i);
            }
        }
        JsonObject cu = chatUser(c.userId);
        cu.addProperty("status", "offline");
        cu.addProperty("lastSeen", store.now());
        return Reply.json(success(new JsonObject()));
    }

    /** GET: the caller; PUT: changes name, email, avatarUrl. */
    private Reply me(Req r, Caller c) {
        JsonObject cu = chatUser(c.userId);
        for (String k : new String[]{"name", "email", "avatarUrl"}) {
            if (r.params.has(k)) {
                cu.add(k, r.params.get(k));
            }
        }
        JsonObject data = new JsonObject();
        data.add("user", userJson(r, cu));
        return Reply.json(success(data));
    }

    private Reply status(Req r, Caller c) {
        JsonObject cu = chatUser(c.userId);
        cu.addProperty("status", r.has("status") ? r.str("status") : "online");
        cu.addProperty("lastSeen", store.now());
        JsonObject data = new JsonObject();
        data.add("user", userJson(r, cu));
        return Reply.json(success(data));
    }

    /** Chat users, optionally only those "status" online or named like "q"/"search"; "limit", "offset". */
    private Reply users(Req r, Caller c) {
        String q = (r.has("q") ? r.str("q") : r.str("search")).toLowerCase(Locale.ROOT);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.list("chatUsers")) {
            JsonObject cu = e.getAsJsonObject();
            if ((!r.has("status") || r.str("status").equals(cu.has("status") ? cu.get("status").getAsString() : ""))
                    && (q.isEmpty() || cu.get("name").getAsString().toLowerCase(Locale.ROOT).contains(q))) {
                list.add(userJson(r, cu));
            }
        }
        int offset = Math.max(0, r.integer("offset", 0)), limit = Math.max(1, r.integer("limit", 50));
        JsonObject o = success(new JsonArray());
        o.add("users", array(list.subList(Math.min(offset, list.size()), Math.min(list.size(), offset + limit))));
        return Reply.json(o);
    }

    private Reply user(Req r, Caller c) {
        JsonObject cu = Store.find(store.list("chatUsers"), "id", r.str("userId"));
        if (cu == null) {
            cu = chatUser(parseLong(r.str("userId"), 0));
        }
        if (cu == null) {
            return refuse(404, say(r, "User not found", "المستخدم غير موجود"));
        }
        JsonObject o = userJson(r, cu);
        o.addProperty("success", true);
        o.add("user", userJson(r, cu));
        return Reply.json(o);
    }

    /** POST registers a push token ("fcmToken", "platform"); DELETE removes the caller's token named "fcmToken". */
    private Reply fcmToken(Req r, Caller c) {
        JsonArray tokens = store.list("chatPushTokens");
        for (int i = tokens.size() - 1; i >= 0; i--) {
            JsonObject t = tokens.get(i).getAsJsonObject();
            if (t.get("userId").getAsLong() == c.userId && t.get("token").getAsString().equals(r.str("fcmToken"))) {
                tokens.remove(i);
            }
        }
        if (!r.method.equals("DELETE")) {
            if (r.str("fcmToken").isEmpty()) {
                return refuse(422, "fcmToken is required");
            }
            JsonObject t = new JsonObject();
            t.addProperty("userId", c.userId);
            t.addProperty("token", r.str("fcmToken"));
            t.addProperty("platform", r.str("platform"));
            tokens.add(t);
        }
        return Reply.json(success(new JsonObject()));
    }

    private Reply fcmTokens(Req r, Caller c) {
        JsonArray list = new JsonArray();
        for (JsonObject t : store.where("chatPushTokens", "userId", c.userId)) {
            JsonObject o = new JsonObject();
            o.addProperty("token", t.get("token").getAsString());
            o.addProperty("platform", t.get("platform").getAsString());
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("tokens", list);
        return Reply.json(success(data));
    }

    // ---- conversations -----------------------------------------------------------------------

    private JsonObject conversation(Req r, Caller c) {
        JsonObject k = Store.find(store.list("chatConversations"), "id", r.str("chatId"));
        return k != null && Store.arr(k, "members").contains(new JsonPrimitive(c.userId)) ? k : null;
    }

    private long other(JsonObject k, long me) {
        for (JsonElement e : Store.arr(k, "members")) {
            if (e.getAsLong() != me) {
                return e.getAsLong();
            }
        }
        return me;
    }

    private List<JsonObject> messagesOf(String chatId) {
        List<JsonObject> out = store.where("chatMessages", "conversationId", chatId);
        out.sort(Comparator.comparingLong(m -> store.when(m, "hoursAgo")));
        return out;
    }

    private int unreadFor(String chatId, long userId) {
        int n = 0;
        for (JsonObject m : messagesOf(chatId)) {
            n += m.get("senderId").getAsLong() != userId && !Store.arr(m, "readBy").contains(new JsonPrimitive(userId)) ? 1 : 0;
        }
        return n;
    }

    private JsonObject messageJson(Req r, JsonObject m) {
        JsonObject sender = chatUser(m.get("senderId").getAsLong());
        long at = store.when(m, "hoursAgo");
        JsonObject o = new JsonObject();
        o.addProperty("id", m.get("id").getAsString());
        o.addProperty("conversationId", m.get("conversationId").getAsString());
        o.addProperty("roomId", m.get("conversationId").getAsString());
        o.addProperty("senderId", sender == null ? m.get("senderId").getAsString() : sender.get("id").getAsString());
        o.addProperty("senderName", sender == null ? "" : sender.get("name").getAsString());
        o.addProperty("content", m.get("content").getAsString());
        o.addProperty("messageType", m.get("type").getAsString());
        o.addProperty("type", m.get("type").getAsString());
        if (m.has("fileUrl")) {
            o.addProperty("fileUrl", url(r, m.get("fileUrl").getAsString()));
            o.addProperty("fileName", m.get("fileName").getAsString());
        }
        o.add("metadata", m.has("metadata") ? m.get("metadata") : new JsonObject());
        o.add("readBy", Store.arr(m, "readBy"));
        o.addProperty("isRead", Store.arr(m, "readBy").size() > 0);
        o.addProperty("timestamp", time(at));
        o.addProperty("createdAt", time(at));
        o.addProperty("created_at", time(at));
        return o;
    }

    private JsonObject conversationJson(Req r, Caller c, JsonObject k) {
        String id = k.get("id").getAsString();
        JsonArray participants = new JsonArray();
        for (JsonElement e : Store.arr(k, "members")) {
            JsonObject cu = chatUser(e.getAsLong());
            if (cu != null) {
                participants.add(userJson(r, cu));
            }
        }
        JsonObject otherUser = chatUser(other(k, c.userId));
        List<JsonObject> msgs = messagesOf(id);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("conversationId", id);
        o.addProperty("type", "direct");
        o.add("participants", participants);
        o.add("otherParticipant", otherUser == null ? new JsonObject() : userJson(r, otherUser));
        o.addProperty("displayName", otherUser == null ? "" : otherUser.get("name").getAsString());
        o.add("lastMessage", msgs.isEmpty() ? null : messageJson(r, msgs.get(msgs.size() - 1)));
        o.addProperty("unreadCount", unreadFor(id, c.userId));
        JsonObject metadata = k.has("metadata") ? k.getAsJsonObject("metadata").deepCopy() : new JsonObject();
        if (metadata.has("productContext") && metadata.getAsJsonObject("productContext").has("productImage")) {
            JsonObject pc = metadata.getAsJsonObject("productContext");
            pc.addProperty("productImage", url(r, pc.get("productImage").getAsString()));
        }
        // The blocked users of the conversation by chat user id (1 = blocked), as the chat screen reads them
        JsonObject blockedUsers = new JsonObject();
        for (JsonElement e : Store.arr(k, "blockedBy")) {
            JsonObject blocked = chatUser(other(k, e.getAsLong()));
            blockedUsers.addProperty(blocked == null ? String.valueOf(other(k, e.getAsLong())) : blocked.get("id").getAsString(), 1);
        }
        metadata.add("blockedUsers", blockedUsers);
        o.add("metadata", metadata);
        o.add("productContext", metadata.get("productContext"));
        o.addProperty("isBlocked", Store.arr(k, "blockedBy").size() > 0 || store.blockedBetween(c.userId, other(k, c.userId)));
        o.addProperty("blockedByMe", Store.arr(k, "blockedBy").contains(new JsonPrimitive(c.userId)));
        o.addProperty("createdAt", time(store.when(k, "hoursAgo")));
        o.addProperty("updatedAt", msgs.isEmpty() ? o.get("createdAt").getAsString() : time(store.when(msgs.get(msgs.size() - 1), "hoursAgo")));
        return o;
    }

    /**
     * GET: the caller's conversations, latest message first ("limit"); POST: starts (or returns
     * the existing) conversation with "participantId" / "otherUserId" (a chat user id or an app
     * user id) about "metadata.productContext" / "productId".
     */
    private Reply chats(Req r, Caller c) {
        if (r.method.equals("POST")) {
            String who = r.has("participantId") ? r.str("participantId") : r.has("otherUserId") ? r.str("otherUserId") : r.str("userId");
            JsonObject cu = Store.find(store.list("chatUsers"), "id", who);
            long otherId = cu != null ? cu.get("userId").getAsLong() : parseLong(who, 0);
            if (store.user(otherId) == null || otherId == c.userId) {
                return refuse(422, say(r, "Choose who to chat with", "اختر من تحادث"));
            }
            if (store.blockedBetween(c.userId, otherId)) {
                return refuse(403, say(r, "You cannot chat with this user", "لا يمكنك محادثة هذا المستخدم"));
            }
            JsonObject metadata = r.params.has("metadata") && r.params.get("metadata").isJsonObject() ? r.params.getAsJsonObject("metadata") : new JsonObject();
            if (!metadata.has("productContext") && r.has("productId")) {
                JsonObject a = store.ad(r.str("productId"));
                if (a != null) {
                    JsonObject pc = new JsonObject();
                    pc.addProperty("productId", a.get("id").getAsString());
                    pc.addProperty("productName", Store.local(a, "title", r.language()));
                    pc.addProperty("productImage", store.mainImage(a));
                    // as the app's ad details send it: the ad's price and the name of its currency
                    JsonObject currency = store.currency(a.get("currencyId").getAsString());
                    pc.addProperty("price", views.ad(r, c, a).get("productPrice").getAsString());
                    pc.addProperty("currency", currency == null ? "" : currency.get("nameEn").getAsString());
                    metadata.add("productContext", pc);
                }
            }
            String productId = metadata.has("productContext") ? metadata.getAsJsonObject("productContext").get("productId").getAsString() : "";
            for (JsonElement e : store.list("chatConversations")) {
                JsonObject k = e.getAsJsonObject();
                JsonArray members = Store.arr(k, "members");
                String kp = k.has("metadata") && k.getAsJsonObject("metadata").has("productContext")
                        ? k.getAsJsonObject("metadata").getAsJsonObject("productContext").get("productId").getAsString() : "";
                if (members.contains(new JsonPrimitive(c.userId)) && members.contains(new JsonPrimitive(otherId)) && kp.equals(productId)) {
                    return Reply.json(success(conversationJson(r, c, k)));
                }
            }
            if (chatUser(otherId) == null) {
                JsonObject ou = new JsonObject();
                ou.addProperty("id", "cu-" + otherId);
                ou.addProperty("userId", otherId);
                ou.addProperty("appId", chatUser(c.userId).get("appId").getAsString());
                ou.addProperty("name", store.user(otherId).get("userName").getAsString());
                store.list("chatUsers").add(ou);
            }
            JsonObject k = new JsonObject();
            k.addProperty("id", "chat-" + store.newId("chatConversations", "seq"));
            k.addProperty("seq", parseLong(k.get("id").getAsString().substring(5), 0));
            JsonArray members = new JsonArray();
            members.add(c.userId);
            members.add(otherId);
            k.add("members", members);
            k.add("metadata", metadata);
            k.addProperty("at", store.now());
            store.list("chatConversations").add(k);
            return Reply.json(success(conversationJson(r, c, k)));
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : store.list("chatConversations")) {
            JsonObject k = e.getAsJsonObject();
            if (Store.arr(k, "members").contains(new JsonPrimitive(c.userId))) {
                mine.add(conversationJson(r, c, k));
            }
        }
        mine.sort(Comparator.comparing((JsonObject k) -> k.get("updatedAt").getAsString()).reversed());
        JsonObject o = success(array(page(mine, r.integer("page", 1), perPage(r, 50))));
        o.addProperty("total", mine.size());
        return Reply.json(o);
    }

    private Reply chat(Req r, Caller c) {
        JsonObject k = conversation(r, c);
        return k == null ? refuse(404, say(r, "Conversation not found", "المحادثة غير موجودة")) : Reply.json(success(conversationJson(r, c, k)));
    }

    private Reply unread(Req r, Caller c) {
        int total = 0, chats = 0;
        for (JsonElement e : store.list("chatConversations")) {
            JsonObject k = e.getAsJsonObject();
            if (Store.arr(k, "members").contains(new JsonPrimitive(c.userId))) {
                int n = unreadFor(k.get("id").getAsString(), c.userId);
                total += n;
                chats += n > 0 ? 1 : 0;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalUnread", total);
        data.addProperty("unreadConversations", chats);
        return Reply.json(success(data));
    }

    private Reply readChat(Req r, Caller c) {
        JsonObject k = conversation(r, c);
        if (k == null) {
            return refuse(404, say(r, "Conversation not found", "المحادثة غير موجودة"));
        }
        store.live.read(k, c.userId, messagesOf(k.get("id").getAsString()), false);
        for (JsonObject m : messagesOf(k.get("id").getAsString())) {
            markRead(m, c.userId);
        }
        return Reply.json(success(conversationJson(r, c, k)));
    }

    private static void markRead(JsonObject m, long userId) {
        JsonArray readBy = Store.arr(m, "readBy");
        m.add("readBy", readBy);
        if (m.get("senderId").getAsLong() != userId && !readBy.contains(new JsonPrimitive(userId))) {
            readBy.add(userId);
        }
    }

    private Reply block(Req r, Caller c, boolean block) {
        JsonObject k = conversation(r, c);
        if (k == null) {
            return refuse(404, say(r, "Conversation not found", "المحادثة غير موجودة"));
        }
        JsonArray by = Store.arr(k, "blockedBy");
        k.add("blockedBy", by);
        by.remove(new JsonPrimitive(c.userId));
        if (block) {
            by.add(c.userId);
        }
        JsonObject view = conversationJson(r, c, k);
        store.live.blocks(k, view.getAsJsonObject("metadata").get("blockedUsers"));
        return Reply.json(success(view));
    }

    // ---- messages ----------------------------------------------------------------------------

    /**
     * GET "/messages/{conversationId}": a page, newest first (the chat screen turns it oldest first; "page", "limit", page 2
     * the older ones); DELETE "/messages/{messageId}": one's own message.
     */
    private Reply messages(Req r, Caller c) {
        if (r.method.equals("DELETE")) {
            JsonObject m = Store.find(store.list("chatMessages"), "id", r.str("id"));
            if (m == null || m.get("senderId").getAsLong() != c.userId) {
                return refuse(404, say(r, "Message not found", "الرسالة غير موجودة"));
            }
            store.list("chatMessages").remove(m);
            return Reply.json(success(new JsonObject()));
        }
        r.params.addProperty("chatId", r.str("id"));
        JsonObject k = conversation(r, c);
        if (k == null) {
            return refuse(404, say(r, "Conversation not found", "المحادثة غير موجودة"));
        }
        List<JsonObject> all = messagesOf(k.get("id").getAsString());
        int limit = Math.max(1, r.integer("limit", 50)), pageNo = Math.max(1, r.integer("page", 1));
        int to = Math.max(0, all.size() - (pageNo - 1) * limit), from = Math.max(0, to - limit);
        JsonArray list = new JsonArray();
        for (int i = to - 1; i >= from; i--) {
            list.add(messageJson(r, all.get(i)));
        }
        JsonObject o = success(list);
        o.addProperty("total", all.size());
        o.addProperty("hasMore", from > 0);
        return Reply.json(o);
    }

    /**
     * A message ("roomId"/"conversationId", "content", "messageType" text / image / file, a
     * file's "metadata" {fileUrl, fileName}) from the caller; refused while either side blocks.
     */
    Reply send(Req r, Caller c) {
        r.params.addProperty("chatId", r.has("roomId") ? r.str("roomId") : r.str("conversationId"));
        JsonObject k = conversation(r, c);
        if (k == null) {
            return refuse(404, say(r, "Conversation not found", "المحادثة غير موجودة"));
        }
        if (Store.arr(k, "blockedBy").size() > 0 || store.blockedBetween(c.userId, other(k, c.userId))) {
            return refuse(403, say(r, "You cannot send messages in this conversation", "لا يمكنك إرسال رسائل في هذه المحادثة"));
        }
        String type = r.has("messageType") ? r.str("messageType") : "text";
        JsonObject metadata = r.params.has("metadata") && r.params.get("metadata").isJsonObject() ? r.params.getAsJsonObject("metadata") : null;
        if (r.str("content").trim().isEmpty() && metadata == null) {
            return refuse(422, say(r, "Write a message", "اكتب رسالة"));
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", "msg-" + store.newId("chatMessages", "seq"));
        m.addProperty("seq", parseLong(m.get("id").getAsString().substring(4), 0));
        m.addProperty("conversationId", k.get("id").getAsString());
        m.addProperty("senderId", c.userId);
        m.addProperty("content", r.str("content"));
        m.addProperty("type", type);
        if (metadata != null) {
            m.add("metadata", metadata);
            if (metadata.has("fileUrl")) {
                m.addProperty("fileUrl", metadata.get("fileUrl").getAsString());
                m.addProperty("fileName", metadata.has("fileName") ? metadata.get("fileName").getAsString() : "");
            }
        }
        m.addProperty("at", store.now());
        store.list("chatMessages").add(m);
        JsonObject sender = chatUser(c.userId);
        sender.addProperty("lastSeen", store.now());
        JsonObject sent = messageJson(r, m);
        store.live.message(k, sent);
        return Reply.json(success(sent));
    }

    private Reply readMessage(Req r, Caller c) {
        JsonObject m = Store.find(store.list("chatMessages"), "id", r.str("messageId"));
        r.params.addProperty("chatId", m == null ? "" : m.get("conversationId").getAsString());
        if (m == null || conversation(r, c) == null) {
            return refuse(404, say(r, "Message not found", "الرسالة غير موجودة"));
        }
        store.live.read(conversation(r, c), c.userId, List.of(m), true);
        markRead(m, c.userId);
        return Reply.json(success(messageJson(r, m)));
    }

    /** A file or image (multipart "file" / "image", or base64 "data" with "fileName"); answers its URL. */
    private Reply upload(Req r, Caller c) {
        byte[] data = r.files.containsKey("file") ? r.files.get("file") : r.files.get("image");
        String name = r.files.containsKey("file") ? r.str("file") : r.files.containsKey("image") ? r.str("image") : r.str("fileName");
        if (data == null && r.has("data")) {
            data = Base64.getDecoder().decode(r.str("data"));
        }
        if (data == null || data.length == 0) {
            return refuse(422, "A file is required");
        }
        String path = store.saveUpload("chat-" + c.userId, name, data);
        JsonObject o = new JsonObject();
        o.addProperty("url", r.origin() + path);
        o.addProperty("fileUrl", r.origin() + path);
        o.addProperty("fileName", name);
        o.addProperty("size", data.length);
        o.addProperty("fileSize", data.length);
        return Reply.json(success(o));
    }
}
