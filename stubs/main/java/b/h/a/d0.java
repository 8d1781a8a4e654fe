package b.h.a;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the connectivity watcher's listener register: a plain list of listeners. */
public class d0<T> {

    public final List<T> a = new ArrayList<>();
}
