// Stand-in for the Hyphenate (EaseMob) IM SDK, whose server cannot be reached here: messages stay in memory and only the members this app calls exist.
package com.hyphenate.chat;

public class EMOptions {

    // There is no audio/video call service here, so the RTC setting changes nothing.
    public void setUseRtcConfig(boolean useRtcConfig) {
    }
}
