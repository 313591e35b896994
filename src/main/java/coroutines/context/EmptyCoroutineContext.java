/*
 * Context holding no elements, kept as one shared instance. Lookups give null, removing a key or
 * folding hands back the input unchanged, and adding another context returns that context itself.
 * Null arguments are rejected by the intrinsics checks.
 */
package coroutines.context;

import app.functional.Function2;

import jvm.KotlinIntrinsics;

import java.io.Serializable;

public final class EmptyCoroutineContext implements CoroutineContext, Serializable {
    public static final EmptyCoroutineContext INSTANCE;

    static {
        EmptyCoroutineContext context = new EmptyCoroutineContext();
        INSTANCE = context;
    }

    private EmptyCoroutineContext() {
    }

    /**
     * Deserialization resolves to the shared INSTANCE, so a serialized copy is still the same
     * object for identity comparisons.
     */
    private final Object readResolve() {
        return INSTANCE;
    }

    @Override
    public <E extends CoroutineContext.CoroutineContextElement> E get(CoroutineContext.CoroutineContextKey<E> key) {
        KotlinIntrinsics.checkNotNullParameter(key, "key");
        return null;
    }

    @Override
    public int hashCode() {
        // Constant hash, consistent with the inherited identity equality, since every instance
        // reachable through this class is INSTANCE.
        return 0;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.CoroutineContextKey<?> key) {
        KotlinIntrinsics.checkNotNullParameter(key, "key");
        return this;
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        KotlinIntrinsics.checkNotNullParameter(context, "context");
        // Empty plus X is X itself, so no combined wrapper is created.
        return context;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.CoroutineContextElement, ? extends R> operation) {
        KotlinIntrinsics.checkNotNullParameter(operation, "operation");
        return initial;
    }
}
