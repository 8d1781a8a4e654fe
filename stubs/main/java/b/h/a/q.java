package b.h.a;

/** Stand-in for the connectivity watcher: its service binder and its listener registrar. */
public class q {

    public u a;
    public f0 b;

    public q(u a, f0 b) {
        this.a = a;
        this.b = b;
    }

    /** The watcher's parts, assembled by the caller. */
    public static class a_2 {
        /** The network listener register. */
        public d0<d_2> b_4;
        /** The dispatcher over b_4. */
        public c_2 a;
        /** Further registers of the real library; unused here. */
        public d0<d_2> c, d;
        /**
         * The real library's check endpoint and response check; this stand-in takes the system's
         * network state and leaves them unset.
         */
        public Object e, f;
    }
}
