// Stand-in for the Hyphenate (EaseMob) IM SDK, whose server cannot be reached here: messages stay in memory and only the members this app calls exist.
package com.hyphenate.chat;

import android.net.Uri;

// Nothing is uploaded: the remote URL is the local file the message was made from.
public class EMVoiceMessageBody extends EMMessageBody {
    private final Uri uri;
    private final int length;

    EMVoiceMessageBody(Uri uri, int length) {
        this.uri = uri;
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    public String getRemoteUrl() {
        return uri.toString();
    }
}
