package b.h.a;

/** Stand-in for the connectivity watcher's error for a listener type it was built without. */
public class t extends RuntimeException {

    public t(String message) {
        super(message);
    }

    public static t a(Class<?> listenerType) {
        return new t("The connectivity watcher was built without a register for "
                + listenerType.getName());
    }
}
