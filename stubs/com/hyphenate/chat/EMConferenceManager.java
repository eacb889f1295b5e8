// Stand-in for the Hyphenate (EaseMob) IM SDK, whose server cannot be reached here: messages stay in memory and only the members this app calls exist.
package com.hyphenate.chat;

// The app only fetches this manager and calls nothing on it.
public class EMConferenceManager {
    EMConferenceManager() {
    }
}
