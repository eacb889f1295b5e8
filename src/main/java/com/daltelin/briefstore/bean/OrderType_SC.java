/*
 * Carries an accessory tip's text and image value as two strings, exposed only through getters and
 * serializable with the default Java mechanism.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class OrderType_SC implements Serializable {
    private String accessory_tip_content;
    private String accessory_tip_img;

    public String getAccessory_tip_content() {
        return accessory_tip_content;
    }

    public String getAccessory_tip_img() {
        return accessory_tip_img;
    }
}
