/*
 * Read-only answer with Code, Message and Token at the top level and the user's fields in an inner
 * Data; Token is read without going through Data, which may be null.
 */
package com.raltetix.news.zunyirb.net.data;

/**
 * Answer of a sign-in: code, message, the session token and the user.
 */
public class LoginJsonResult {
    private int Code;
    private String Message;
    private String Token;
    private Data Data;

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public String getToken() {
        return Token;
    }

    public Data getData() {
        return Data;
    }

    /**
     * Inner, non-static class, so instances need an enclosing LoginJsonResult; ID is a long.
     */
    public class Data {
        private long ID;
        private String User_Name;
        private String User_RealName;
        private String Phone;
        /** true a man */
        private boolean Sex;

        public long getID() {
            return ID;
        }

        public String getUser_Name() {
            return User_Name;
        }

        public String getUser_RealName() {
            return User_RealName;
        }

        public String getPhone() {
            return Phone;
        }

        /**
         * Named getSex rather than isSex; it returns false when the answer lacks Sex.
         */
        public boolean getSex() {
            return Sex;
        }

    }
}
