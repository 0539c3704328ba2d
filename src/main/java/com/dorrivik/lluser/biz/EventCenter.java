/*
 * Process-wide singleton that holds listeners. sendType wraps the type in an event and calls each
 * listener in turn on the caller's thread.
 */
package com.dorrivik.lluser.biz;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用内事件中心：发送的事件同步通知给所有已注册的监听者
 */
public class EventCenter {
    private static final EventCenter instance = new EventCenter();
    private final List<EventListener> listeners = new ArrayList<>();

    public enum EventType {
        EVT_PaySuccess
    }

    public static class HcbEvent {
        public final EventType type;

        public HcbEvent(EventType type) {
            this.type = type;
        }
    }

    public interface EventListener {
        void onEvent(HcbEvent e);
    }

    public static EventCenter getInstance() {
        return instance;
    }

    public void registEvent(EventListener listener) {
        // A duplicate registration is ignored, so a listener gets each event once.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unregistEvent(EventListener listener) {
        listeners.remove(listener);
    }

    public void sendType(EventType type) {
        HcbEvent e = new HcbEvent(type);
        // Iterating a copy lets a listener register or unregister itself during dispatch without a
        // ConcurrentModificationException.
        for (EventListener l : new ArrayList<>(listeners)) {
            l.onEvent(e);
        }
    }
}
