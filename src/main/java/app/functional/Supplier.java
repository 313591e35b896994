/*
 * No-argument producer of R that is also a Computation.
 */
package app.functional;

import app.functions.Computation;

public interface Supplier<R> extends Computation<R> {
    R get();
}
