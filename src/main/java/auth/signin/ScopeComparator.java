package auth.signin;

import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

/**
 * Raw Comparator that orders Scope objects by the strings K0() returns, in String.compareTo order.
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
        Parcelable.Creator<GoogleSignInAccount> creator = GoogleSignInAccount.CREATOR;
        String firstUri = firstScope.K0();
        return firstUri.compareTo(secondScope.K0());
    }
}
