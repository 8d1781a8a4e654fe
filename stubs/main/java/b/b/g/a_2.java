package b.b.g;

/** Stand-in for a setup call of the networking library: nothing to set up here. */
public class a_2 {

    public static void a() {
    }
}
