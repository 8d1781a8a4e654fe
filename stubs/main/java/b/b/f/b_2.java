package b.b.f;

import org.json.JSONObject;

/** Stand-in for the networking library's JSON object listener; both calls come on the main thread. */
public interface b_2 {

    void a(JSONObject response);

    void a(b.b.d.a_2 anError);
}
