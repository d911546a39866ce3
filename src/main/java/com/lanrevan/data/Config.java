/*
 * Holds a build-time constant that chooses how the second SIM is reached.
 */
package com.lanrevan.data;

public class Config {
    /**
     * Below level 21, how SmsSender.sendDualSim reaches the second SIM: 0 is the MediaTek manager.
     */
    public static final int MOBILE_PHONE_TYPE = 0;
}
