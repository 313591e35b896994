/*
 * Six-parameter function type over Computation that declares no method of its own.
 */
package app.functional;

import app.functions.Computation;

public interface Function6<P1, P2, P3, P4, P5, P6, R> extends Computation<R> {
}
