/*
 * Three-parameter function type over Computation that declares no method of its own.
 */
package app.functional;

import app.functions.Computation;

public interface Function3<P1, P2, P3, R> extends Computation<R> {
}
