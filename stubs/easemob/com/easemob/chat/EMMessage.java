// Stand-in for Easemob 2.x's EMMessage (com.easemob.chat), which no registry serves: a chat message,
// its sender and kind of chat. With no chat server none ever arrives.
package com.easemob.chat;

public class EMMessage {
    public enum ChatType {
        Chat
    }

    private final String from;
    private final ChatType chatType;

    public EMMessage(String from, ChatType chatType) {
        this.from = from;
        this.chatType = chatType;
    }

    public String getFrom() {
        return from;
    }

    public ChatType getChatType() {
        return chatType;
    }
}
