// Stand-in for the Hyphenate (EaseMob) IM SDK, whose server cannot be reached here: messages stay in memory and only the members this app calls exist.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final List<EMMessage> messages = new ArrayList<>();

    public enum EMConversationType {
        Chat
    }

    EMConversation() {
    }

    synchronized void add(EMMessage message) {
        messages.add(message);
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }
}
