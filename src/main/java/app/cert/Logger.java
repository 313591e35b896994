package app.cert;

import android.util.Log;

/**
 * Logs through android.util.Log.
 */
public class Logger {
    /**
     * The name says which part logs; messages go out under the tag each call passes.
     */
    public Logger(String name) {
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public void warning(String tag, String message) {
        Log.w(tag, message);
    }

    public void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public void failure(String tag, String message, Throwable throwable) {
        Log.wtf(tag, message, throwable);
    }
}
