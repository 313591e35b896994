/*
 * Key for an element sub-type that keeps a cast function and a root key. isSubKeyOf matches this
 * key or that root by reference, and tryCast hands an element to the cast function.
 */
package coroutines.context;

import app.functional.Function1;

import jvm.KotlinIntrinsics;

public abstract class ContextKeyBase<B extends CoroutineContext.CoroutineContextElement, E extends B> implements CoroutineContext.CoroutineContextKey<E> {

    private final Function1<CoroutineContext.CoroutineContextElement, E> safeCast;
    private final CoroutineContext.CoroutineContextKey<?> topKey;

    public ContextKeyBase(CoroutineContext.CoroutineContextKey<B> baseKey, Function1<? super CoroutineContext.CoroutineContextElement, ? extends E> safeCast) {
        KotlinIntrinsics.checkNotNullParameter(baseKey, "baseKey");
        KotlinIntrinsics.checkNotNullParameter(safeCast, "safeCast");
        this.safeCast = (Function1<CoroutineContext.CoroutineContextElement, E>) safeCast;
        CoroutineContext.CoroutineContextKey<B> coroutineContextKey = baseKey;
        // Flattens chains of keys: with plain key A, key B built on A and key C built on B, C
        // stores A as topKey, not B.
        this.topKey = (coroutineContextKey instanceof ContextKeyBase) ? ((ContextKeyBase) baseKey).topKey : coroutineContextKey;
    }

    public final boolean isSubKeyOf(CoroutineContext.CoroutineContextKey<?> key) {
        KotlinIntrinsics.checkNotNullParameter(key, "key");
        // Reference comparison only, so with the keys above, C.isSubKeyOf(B) is false while
        // C.isSubKeyOf(A) is true.
        return key == this || this.topKey == key;
    }

    public final E tryCast(CoroutineContext.CoroutineContextElement element) {
        KotlinIntrinsics.checkNotNullParameter(element, "element");
        return this.safeCast.apply(element);
    }

}
