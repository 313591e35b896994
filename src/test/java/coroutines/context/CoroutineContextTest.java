/*
 * Checks the coroutine context types: the empty context, single elements and their combinations
 * looked up, replaced and removed by key, polymorphic keys that cast a found element, and starting
 * a coroutine from a block. Name and Id are minimal elements with distinct keys, and names folds a
 * context into text that shows element order.
 */
package coroutines.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CoroutineContextTest {

    static final class Name extends AbstractContextElement {
        /**
         * The anonymous subclass gives each element type its own key instance.
         */
        static final CoroutineContext.CoroutineContextKey<Name> KEY = new CoroutineContext.CoroutineContextKey<Name>() {
        };
        final String value;

        Name(String value) {
            super(KEY);
            this.value = value;
        }
    }

    static final class Id extends AbstractContextElement {
        static final CoroutineContext.CoroutineContextKey<Id> KEY = new CoroutineContext.CoroutineContextKey<Id>() {
        };

        Id() {
            super(KEY);
        }
    }

    static final class NamedId extends ContextKeyBase<Name, Name> {
        NamedId(CoroutineContext.CoroutineContextKey<Name> base) {
            super(base, element -> element instanceof Name ? (Name) element : null);
        }
    }

    private static String names(CoroutineContext context) {
        return context.fold("", (text, element) -> text + (element instanceof Name ? ((Name) element).value : "id") + ";");
    }

    @Test
    public void emptyContextHoldsNothing() {
        EmptyCoroutineContext empty = EmptyCoroutineContext.INSTANCE;
        Name name = new Name("a");
        assertNull(empty.get(Name.KEY));
        assertEquals("start", empty.fold("start", (text, element) -> text + "!"));
        // Adding to the empty context yields the added element itself, and removing any key from
        // it yields the empty context.
        assertSame(name, empty.plus(name));
        assertSame(empty, empty.minusKey(Name.KEY));
    }

    @Test
    public void elementsCombineReplaceAndRemoveByKey() {
        Name a = new Name("a");
        Id id = new Id();
        assertSame(a, a.get(Name.KEY));
        assertNull(a.get(Id.KEY));
        assertSame(a, a.plus(EmptyCoroutineContext.INSTANCE));
        assertSame(EmptyCoroutineContext.INSTANCE, a.minusKey(Name.KEY));
        // A lone element is its own context: removing its key empties it, removing an absent key
        // returns it unchanged.
        assertSame(a, a.minusKey(Id.KEY));

        CoroutineContext both = a.plus(id);
        assertSame(a, both.get(Name.KEY));
        assertSame(id, both.get(Id.KEY));
        assertEquals("a;id;", names(both));
        // Removing one key of two leaves the other element itself, not a wrapper around it.
        assertSame(id, both.minusKey(Name.KEY));

        Name b = new Name("b");
        CoroutineContext replaced = both.plus(b);
        assertSame(b, replaced.get(Name.KEY));
        // Adding an element whose key is present drops the old one and appends the new one last,
        // so the fold gives id before b.
        assertEquals("id;b;", names(replaced));
        assertSame(b, a.plus(b));
    }

    @Test
    public void polymorphicKeyMatchesItselfAndItsRootAndCastsSafely() {
        NamedId child = new NamedId(Name.KEY);
        NamedId grandChild = new NamedId(child);
        assertTrue(child.isSubKeyOf(child));
        assertTrue(child.isSubKeyOf(Name.KEY));
        assertTrue(grandChild.isSubKeyOf(Name.KEY));
        // A key matches itself and its root, but not the key between them.
        assertFalse(grandChild.isSubKeyOf(child));
        assertFalse(child.isSubKeyOf(Id.KEY));
        Name a = new Name("a");
        assertSame(a, child.tryCast(a));
        assertNull(child.tryCast(new Id()));
    }

    @Test
    public void startCoroutineRunsTheBlockAndResumesTheCompletionWithItsResult() {
        // A one-slot array lets the anonymous completion record its result, since captured locals
        // cannot be reassigned.
        final Object[] resumed = new Object[1];
        final Name context = new Name("ctx");
        Continuation<String> completion = new Continuation<String>() {
            @Override
            public CoroutineContext getContext() {
                return context;
            }

            @Override
            public void resumeWith(Object result) {
                resumed[0] = result;
            }
        };
        // The block reads the completion's context through its continuation, and its return value
        // arrives at resumeWith.
        CoroutineStartKt.startCoroutine(
                (String receiver, Continuation<? super String> continuation) -> receiver + " in " + ((Name) continuation.getContext()).value,
                "block", completion);
        assertEquals("block in ctx", resumed[0]);
    }
}
