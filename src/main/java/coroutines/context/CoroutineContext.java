package coroutines.context;

import app.functional.Function2;

/**
 * An indexed set of elements, each found by its key.
 */
public interface CoroutineContext {

    /**
     * The element stored under key, or null.
     */
    <E extends CoroutineContextElement> E get(CoroutineContextKey<E> key);

    /**
     * Passes initial and each element in turn through operation, outermost element last.
     */
    <R> R fold(R initial, Function2<? super R, ? super CoroutineContextElement, ? extends R> operation);

    /**
     * The elements of this context and of context; an element of context replaces one of this
     * context under the same key.
     */
    CoroutineContext plus(CoroutineContext context);

    /**
     * This context without the element under key.
     */
    CoroutineContext minusKey(CoroutineContextKey<?> key);

    interface CoroutineContextKey<E extends CoroutineContextElement> {
    }

    /**
     * An element of a context, itself a context holding only itself.
     */
    interface CoroutineContextElement extends CoroutineContext {

        CoroutineContextKey<?> getKey();

        final class DefaultImpls {

            private DefaultImpls() {
            }

            @SuppressWarnings("unchecked")
            public static <E extends CoroutineContextElement> E get(CoroutineContextElement element, CoroutineContextKey<E> key) {
                return element.getKey() == key ? (E) element : null;
            }

            public static <R> R fold(CoroutineContextElement element, R initial, Function2<? super R, ? super CoroutineContextElement, ? extends R> operation) {
                return operation.apply(initial, element);
            }

            public static CoroutineContext minusKey(CoroutineContextElement element, CoroutineContextKey<?> key) {
                return element.getKey() == key ? EmptyCoroutineContext.INSTANCE : element;
            }

            /**
             * Adds the elements of added to self one by one, each replacing any element under its key.
             */
            public static CoroutineContext plus(CoroutineContext self, CoroutineContext added) {
                return added.fold(self, (CoroutineContext context, CoroutineContextElement element) -> {
                    CoroutineContext rest = context.minusKey(element.getKey());
                    return rest == EmptyCoroutineContext.INSTANCE ? element : new CombinedContext(rest, element);
                });
            }
        }
    }
}
