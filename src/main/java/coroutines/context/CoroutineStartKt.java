/*
 * Starts a coroutine from a two-argument suspending function. It builds the coroutine from the
 * receiver and the completion, passes it through the intercepted step, then resumes it with a
 * successful Unit result so the body begins running.
 */
package coroutines.context;

import app.functional.Function2;

import core.Result;
import core.Unit;
import intrinsics.CoroutineIntrinsics;
import jvm.KotlinIntrinsics;

public final class CoroutineStartKt {
    public static final <R, T> void startCoroutine(Function2<? super R, ? super Continuation<? super T>, ? extends Object> function2, R r, Continuation<? super T> continuation) {
        KotlinIntrinsics.checkNotNullParameter(function2, "<this>");
        KotlinIntrinsics.checkNotNullParameter(continuation, "completion");
        Continuation coroutine = CoroutineIntrinsics.intercepted(CoroutineIntrinsics.createCoroutineUnintercepted(function2, r, continuation));
        coroutine.resumeWith(Result.constructorImpl(Unit.INSTANCE));
    }
}
