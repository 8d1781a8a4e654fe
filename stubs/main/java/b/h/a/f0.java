package b.h.a;

/** Stand-in for the connectivity watcher's registrar: holds the register listeners are added to. */
public class f0 {

    /** The network listeners; the same register the dispatcher reads. */
    public d0<d_2> a;

    /**
     * @param disconnectables further register of the real library; this stand-in reports both
     *                        states through {@code a} and does not use it
     * @param bindables       further register of the real library; not used either
     */
    public f0(d0<d_2> a, d0<d_2> disconnectables, d0<d_2> bindables) {
        this.a = a;
    }
}
