package b.h.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.novoda.merlin.MerlinService;

/** Stand-in for the connectivity watcher's service binder: what binding MerlinService needs. */
public class u {

    public Context a;
    public c_2 b_4;
    /** The real library's response check; unused here. */
    public Object c;
    /** The connection made on first bind and reused afterwards. */
    public ServiceConnection d;
    /** The real library's check endpoint; unused here. */
    public Object e;

    public u(Context a, c_2 b_4, Object e, Object c) {
        this.a = a;
        this.b_4 = b_4;
        this.e = e;
        this.c = c;
    }

    /** Connection to MerlinService: once bound, the service reports to the dispatcher. */
    public static class b_2 implements ServiceConnection {

        private final c_2 dispatcher;

        public b_2(Context context, c_2 dispatcher, Object endpoint, Object validator) {
            this.dispatcher = dispatcher;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof MerlinService.LocalBinder) {
                ((MerlinService.LocalBinder) service).setListener(dispatcher);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}
