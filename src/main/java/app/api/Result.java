package app.api;

import api.SignInResultHolder;
import com.google.android.gms.common.api.Status;

/**
 * A result that arrives later: a callback added with addCallback hears its status once it is
 * there, and await then gives the holder.
 */
public interface Result<R extends SignInResultHolder> {
    void addCallback(Callback callback);

    R await();

    interface Callback {
        void onComplete(Status status);
    }
}
