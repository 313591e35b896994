package app.dynamic;

import android.os.IInterface;

/**
 * An object handed across a binder: asBinder gives the binder that carries it.
 */
public interface ObjectWrapper extends IInterface {
}
