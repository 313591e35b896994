package api;

import com.google.android.gms.common.api.Status;

/**
 * A result that carries the status it arrived with.
 */
public interface SignInResultHolder {
    Status getStatus();
}
