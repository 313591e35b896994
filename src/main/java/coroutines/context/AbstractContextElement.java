/*
 * Base for a coroutine context element that carries its own key and hands get, minusKey, plus and
 * fold to the element interface's shared default implementations, passing itself as the element.
 * Subclasses only need to supply a key; the lookup and combining rules all live in those defaults.
 */
package coroutines.context;

import app.functional.Function2;

import jvm.KotlinIntrinsics;

public abstract class AbstractContextElement implements CoroutineContext.CoroutineContextElement {

    private final CoroutineContext.CoroutineContextKey<?> key;

    /**
     * The intrinsics check rejects a null key before it is stored, so getKey never returns null.
     */
    public AbstractContextElement(CoroutineContext.CoroutineContextKey<?> key) {
        KotlinIntrinsics.checkNotNullParameter(key, "key");
        this.key = key;
    }

    @Override
    public <E extends CoroutineContext.CoroutineContextElement> E get(CoroutineContext.CoroutineContextKey<E> key) {
        return CoroutineContext.CoroutineContextElement.DefaultImpls.get(this, key);
    }

    @Override
    public CoroutineContext.CoroutineContextKey<?> getKey() {
        return this.key;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.CoroutineContextKey<?> key) {
        return CoroutineContext.CoroutineContextElement.DefaultImpls.minusKey(this, key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.CoroutineContextElement.DefaultImpls.plus(this, context);
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.CoroutineContextElement, ? extends R> operation) {
        return CoroutineContext.CoroutineContextElement.DefaultImpls.fold(this, initial, operation);
    }

}
