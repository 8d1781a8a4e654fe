package b.h.a;

import java.util.ArrayList;

/**
 * Stand-in for the connectivity watcher's dispatcher: hands each connectivity change to the
 * listeners of its register.
 */
public class c_2 {

    private final d0<d_2> listeners;

    public c_2(d0<d_2> listeners) {
        this.listeners = listeners;
    }

    /** Called on the main thread by MerlinService when it learns the connectivity state. */
    public void onConnectivityChanged(boolean connected) {
        for (d_2 listener : new ArrayList<>(listeners.a)) {
            if (connected) {
                listener.onConnect();
            } else {
                listener.onDisconnect();
            }
        }
    }
}
