/*
 * Two-argument function type returning R that is also a Computation.
 */
package app.functional;

import app.functions.Computation;

public interface Function2<P1, P2, R> extends Computation<R> {
    R apply(P1 p1, P2 p2);
}
