package b.b.b;

/** Stand-in for the networking library's request priority. */
public enum f {
    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE
}
