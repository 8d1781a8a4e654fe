package b.b.d;

/** Stand-in for the networking library's request error: wraps what made the request fail. */
public class a_2 extends Exception {

    public a_2(Throwable cause) {
        super(cause);
    }
}
