package b.h.a;

/** Stand-in for the connectivity watcher's network listener: override what you need. */
public interface d_2 {

    /** The device has a network connection. */
    default void onConnect() {
    }

    /** The device has lost its network connection. */
    default void onDisconnect() {
    }
}
