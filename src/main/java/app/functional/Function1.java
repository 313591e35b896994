/*
 * Single-argument function type returning R that is also a Computation.
 */
package app.functional;

import app.functions.Computation;

public interface Function1<P1, R> extends Computation<R> {
    R apply(P1 p1);
}
