// Stand-in for the chat channel of the pelvador live-video SDK (com.pelvador.business), which no
// registry serves: only the chat message type the app shows. Live video is a service that is not
// rebuilt, so no chat message ever arrives.
package com.pelvador.business;

public class ChatServer {
    public static class ChatInfo {
        /** "msg", "online", "offline", "survey", ... */
        public String event;
        public String id;
        public String account_id;
        public String user_name;
        public String avatar;
        public String time;
        public MsgData msgData;
        public OnlineData onlineData;

        public static class MsgData {
            public String text;
        }

        public static class OnlineData {
            public int concurrent_user;
        }
    }
}
