// Stand-in for the Hyphenate (EaseMob) IM SDK, whose server cannot be reached here: messages stay in memory and only the members this app calls exist.
package com.hyphenate.chat;

import android.net.Uri;

import com.hyphenate.EMCallBack;

public class EMMessage {
    private final EMMessageBody body;
    private final long msgTime = System.currentTimeMillis();
    final String to;
    String from;
    EMCallBack callback;

    private EMMessage(EMMessageBody body, String to) {
        this.body = body;
        this.to = to;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(new EMTextMessageBody(content), username);
    }

    public static EMMessage createImageSendMessage(Uri imageUri, boolean sendOriginalImage, String username) {
        return new EMMessage(new EMImageMessageBody(imageUri), username);
    }

    public static EMMessage createVoiceSendMessage(Uri voiceUri, int timeLength, String username) {
        return new EMMessage(new EMVoiceMessageBody(voiceUri, timeLength), username);
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.callback = callback;
    }
}
