// Stand-in for AlertView (com.bigkoo.alertview, not served by Maven Central): the app only declares a field of this type.
package com.bigkoo.alertview;

public class AlertView {
}
