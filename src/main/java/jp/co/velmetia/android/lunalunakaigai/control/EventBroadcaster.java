/*
 * Process-wide Observable singleton that delivers StatusEvents to registered observers.
 */
package jp.co.velmetia.android.lunalunakaigai.control;

import java.util.Observable;

public final class EventBroadcaster extends Observable {
    private static EventBroadcaster instance = null;

    private EventBroadcaster() {
    }

    public static EventBroadcaster getInstance() {
        if (instance == null) {
            instance = new EventBroadcaster();
        }
        return instance;
    }

    public final void postEvent(StatusEvent event) {
        // notifyObservers does nothing unless changed is set, so every post reaches all observers.
        setChanged();
        notifyObservers(event);
    }
}
