package com.dravemex.models;

/**
 * Reply of the block check before contacting a user (read with Gson): whether an admin or the
 * user has blocked the contact (1 = blocked), each with the message to show.
 */
public class UserBlockResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int isAdminBlocked;
        private int isUserBlocked;
        private String messageAdmin;
        private String messageUser;

        public int isAdminBlocked() {
            return isAdminBlocked;
        }

        public int isUserBlocked() {
            return isUserBlocked;
        }

        public String getMessageAdmin() {
            return messageAdmin;
        }

        public String getMessageUser() {
            return messageUser;
        }
    }
}
