/*
 * Thin wrappers over EventBus's default bus, for registering subscribers and posting events or
 * BaseMessage type codes.
 */
package com.valvavia.android.util;

import com.valvavia.android.model.bean.BaseMessage;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {
    public static void register(Object subscriber) {
        // EventBus throws when a subscriber is registered twice, so this check makes register
        // repeatable.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(int type) {
        post(new BaseMessage(type));
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * A sticky event stays on the bus and is delivered to subscribers that register later.
     */
    public static void postSticky(int type) {
        EventBus.getDefault().postSticky(new BaseMessage(type));
    }
}
