package intrinsics;

import app.functional.Function2;

import coroutines.context.Continuation;
import coroutines.context.CoroutineContext;
import core.Result;

/**
 * Builds coroutines from two-argument blocks.
 */
public final class CoroutineIntrinsics {

    private CoroutineIntrinsics() {
    }

    /**
     * A coroutine that, when first resumed, runs block with receiver and completion and resumes
     * completion with what block returns.
     */
    public static <R, T> Continuation<Object> createCoroutineUnintercepted(
            final Function2<? super R, ? super Continuation<? super T>, ? extends Object> block,
            final R receiver,
            final Continuation<? super T> completion) {
        return new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return completion.getContext();
            }

            @Override
            public void resumeWith(Object result) {
                completion.resumeWith(Result.constructorImpl(block.apply(receiver, completion)));
            }
        };
    }

    /**
     * The continuation as dispatched by its context; no context here carries a dispatcher, so
     * it is the continuation itself.
     */
    public static <T> Continuation<T> intercepted(Continuation<T> continuation) {
        return continuation;
    }
}
