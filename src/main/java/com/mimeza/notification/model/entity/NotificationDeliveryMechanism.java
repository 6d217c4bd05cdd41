/*
 * Maps each delivery mechanism to a fixed int code, PUSH 0 and PULL 1, and converts a code back to
 * its constant.
 */
package com.mimeza.notification.model.entity;

import java.io.Serializable;

/**
 * Enum defines about notification delivery mechanism.
 */
public enum NotificationDeliveryMechanism implements Serializable {

    PUSH(0), PULL(1);

    private final int value;

    /**
     * Constructor sets delivery mechanism
     */
    NotificationDeliveryMechanism(int value) {
        // The code is stored explicitly rather than taken from ordinal(), so reordering the
        // constants keeps codes stable.
        this.value = value;
    }

    /**
     * Any value other than 0 or 1, such as 2 or -1, returns null.
     */
    public static NotificationDeliveryMechanism fromValue(int value) {
        for (NotificationDeliveryMechanism deliveryMechanism : NotificationDeliveryMechanism.values()) {
            if (value == deliveryMechanism.value) {
                return deliveryMechanism;
            }
        }
        return null;
    }

    public int getValue() {
        return this.value;
    }

}
