/*
 * Converts message receipt events between JSON and objects. fromJSON reads the envelope fields and
 * the "body" object into a new event with an attached MessageReceipt, and getAsJSONObject writes a
 * body back onto the envelope JSON built by the parent class. The body action is kept twice: as
 * the event's action and as the receipt type.
 */
package com.beldetro.chat.core;

import com.beldetro.chat.models.MessageReceipt;
import com.beldetro.chat.models.User;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldeTroReceiptEvent extends BeldeTroEvent {

    private MessageReceipt messageReceipt;
    private String action;

    public BeldeTroReceiptEvent(String appId, String receiver, String receiverType, String deviceId, String sender) {
        super(appId, receiver, receiverType, deviceId, sender);
        setType("receipts");
    }

    public static BeldeTroReceiptEvent fromJSON(JSONObject eventJSON) throws JSONException {
        // Missing envelope keys become null instead of throwing, but "body", "action", "user" and
        // "messageId" are required, so org.json throws JSONException when any of them is absent.
        String appId = (eventJSON.has("appId")) ? eventJSON.getString("appId") : null;
        String receiver = (eventJSON.has("receiver")) ? eventJSON.getString("receiver") : null;
        String receiverType = (eventJSON.has("receiverType")) ? eventJSON.getString("receiverType") : null;
        String deviceId = (eventJSON.has("deviceId")) ? eventJSON.getString("deviceId") : null;
        String sender = (eventJSON.has("sender")) ? eventJSON.getString("sender") : null;
        String messageSender = (eventJSON.has("messageSender")) ? eventJSON.getString("messageSender") : null;
        BeldeTroReceiptEvent beldeTroReceiptEvent = new BeldeTroReceiptEvent(appId, receiver, receiverType, deviceId, sender);

        JSONObject bodyJSON = eventJSON.getJSONObject("body");
        beldeTroReceiptEvent.setAction(bodyJSON.getString("action"));
        MessageReceipt messageReceipt = new MessageReceipt();
        // The receipt's receiver fields come from the envelope, not from the body.
        messageReceipt.setReceiverId(receiver);
        messageReceipt.setReceiverType(receiverType);
        messageReceipt.setSender(User.fromJson(bodyJSON.getJSONObject("user").toString()));
        messageReceipt.setMessageId(bodyJSON.getLong("messageId"));
        messageReceipt.setReceiptType(bodyJSON.getString("action"));
        messageReceipt.setMessageSender(messageSender);
        // The timestamp is optional. When it is present, the case-insensitive action decides where
        // it also goes: "delivered" and "deliveredToAll" set deliveredAt, and "read" and
        // "readByAll" set readAt. Any other action keeps only the timestamp. For example, action
        // "READ" with timestamp 1700 gives timestamp 1700 and readAt 1700.
        if(bodyJSON.has("timestamp")){
            messageReceipt.setTimestamp(bodyJSON.getLong("timestamp"));
            if(messageReceipt.getReceiptType().equalsIgnoreCase("delivered")){
                messageReceipt.setDeliveredAt(bodyJSON.getLong("timestamp"));
            }else if(messageReceipt.getReceiptType().equalsIgnoreCase("read")){
                messageReceipt.setReadAt(bodyJSON.getLong("timestamp"));
            }else if(messageReceipt.getReceiptType().equalsIgnoreCase("deliveredToAll")){
                messageReceipt.setDeliveredAt(bodyJSON.getLong("timestamp"));
            }else if(messageReceipt.getReceiptType().equalsIgnoreCase("readByAll")){
                messageReceipt.setReadAt(bodyJSON.getLong("timestamp"));
            }
        }
        beldeTroReceiptEvent.setMessageReceipt(messageReceipt);

        return beldeTroReceiptEvent;
    }

    public String getAction() {
        return action;
    }

    /**
     * messageReceipt must be set before this is called. The body holds only action, messageId and
     * the logged-in user's JSON, so the timestamp and message sender read by fromJSON are not
     * written back.
     */
    @Override
    public JSONObject getAsJSONObject() throws JSONException {
        JSONObject beldeTroEventJSON = getBeldeTroEventJSON();

        JSONObject bodyJSON = new JSONObject();
        bodyJSON.put("action", messageReceipt.getReceiptType());
        bodyJSON.put("messageId", messageReceipt.getMessageId());
        bodyJSON.put("user", BeldeTro.getLoggedInUser().toJson());

        beldeTroEventJSON.put("body", bodyJSON);

        return beldeTroEventJSON;
    }

    @Override
    public String getAsString() throws JSONException {
        return getAsJSONObject().toString();
    }

    public MessageReceipt getMessageReceipt() {
        return messageReceipt;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setMessageReceipt(MessageReceipt messageReceipt) {
        this.messageReceipt = messageReceipt;
    }
}
