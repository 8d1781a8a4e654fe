package b.b.g;

import android.content.Context;

/**
 * Stand-in for the networking library's initialisation: nothing to set up, since each request
 * opens its own connection.
 */
public class d_2 {

    public static void a(Context context) {
    }
}
