package app.functions;

/**
 * Marks a function type whose calls give a result of type R; the arity types in app.functional
 * declare the calls.
 */
public interface Computation<R> {
}
