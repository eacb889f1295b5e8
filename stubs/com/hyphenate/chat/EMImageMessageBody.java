// Stand-in for the Hyphenate (EaseMob) IM SDK, whose server cannot be reached here: messages stay in memory and only the members this app calls exist.
package com.hyphenate.chat;

import android.net.Uri;

// Nothing is uploaded: the remote URL is the local file the message was made from.
public class EMImageMessageBody extends EMMessageBody {
    private final Uri uri;

    EMImageMessageBody(Uri uri) {
        this.uri = uri;
    }

    public String getRemoteUrl() {
        return uri.toString();
    }
}
