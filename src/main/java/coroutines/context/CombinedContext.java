/*
 * Stores a context as a chain: left holds the earlier elements and element the last one added, so
 * get, fold and minusKey each check element and then recurse into left.
 */
package coroutines.context;

import app.functional.Function2;

/**
 * A context of two or more elements: the ones in left, then element.
 */
final class CombinedContext implements CoroutineContext {

    private final CoroutineContext left;
    private final CoroutineContext.CoroutineContextElement element;

    CombinedContext(CoroutineContext left, CoroutineContext.CoroutineContextElement element) {
        this.left = left;
        this.element = element;
    }

    @Override
    public <E extends CoroutineContext.CoroutineContextElement> E get(CoroutineContext.CoroutineContextKey<E> key) {
        // plus keeps each key at most once, so the first match found is the only one.
        E found = element.get(key);
        return found != null ? found : left.get(key);
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.CoroutineContextElement, ? extends R> operation) {
        // left is folded first, so element reaches operation last.
        return operation.apply(left.fold(initial, operation), element);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.CoroutineContextElement.DefaultImpls.plus(this, context);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.CoroutineContextKey<?> key) {
        if (element.get(key) != null) {
            return left;
        }
        CoroutineContext rest = left.minusKey(key);
        // An unchanged left means key is absent, so this is reused.
        if (rest == left) {
            return this;
        }
        // Removing a from (a, b) empties left, so b alone is returned rather than a wrapper.
        return rest == EmptyCoroutineContext.INSTANCE ? element : new CombinedContext(rest, element);
    }
}
