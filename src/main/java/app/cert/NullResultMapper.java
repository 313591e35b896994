package app.cert;

import api.SignInResultHolder;

/**
 * Maps every holder to null, for tasks that only tell success or failure.
 */
final class NullResultMapper<R extends SignInResultHolder> implements Tasks.Callback<R, Void> {
    @Override
    public Void apply(R r) {
        return null;
    }
}
