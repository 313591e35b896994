package games.service;

import android.os.Bundle;
import android.os.IBinder;

/**
 * A binder with the extras that came with it.
 */
public class BinderInfo {
	public final IBinder binder;
	private final Bundle bundle;

	public BinderInfo(Bundle bundle, IBinder binder) {
		this.bundle = bundle;
		this.binder = binder;
	}

	public Bundle getBundle() {
		return bundle;
	}
}
