// Stands in for the Fabric SDK under Crashlytics (not served by any registry): its logger,
// writing to android.util.Log.
package h.a.a.a;

import android.util.Log;

public class c_2 {
    private static final Logger LOGGER = new Logger();

    public static Logger p() {
        return LOGGER;
    }

    public static class Logger {
        public void f(String tag, String message) {
            Log.d(tag, message);
        }
    }
}
