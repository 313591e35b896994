package auth.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

/**
 * Raw Comparator that orders Scope objects by their scope URIs, in String.compareTo order.
 */
public final class ScopeComparator implements Comparator {
    public static final ScopeComparator INSTANCE = new ScopeComparator();

    private ScopeComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        // Passing anything other than a Scope throws ClassCastException here.
        Scope firstScope = (Scope) first;
        Scope secondScope = (Scope) second;
        return firstScope.getScopeUri().compareTo(secondScope.getScopeUri());
    }
}
