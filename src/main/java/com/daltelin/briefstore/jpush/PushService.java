/*
 * Subclasses the push SDK's common service without adding or overriding anything.
 */
package com.daltelin.briefstore.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
