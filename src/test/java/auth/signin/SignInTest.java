/*
 * Checks sign-in helpers: a result's success depends only on its status code, even with a null
 * account, and scopes sort alphabetically by their URI strings.
 */
package auth.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import org.junit.Test;

public class SignInTest {

    @Test
    public void successFollowsTheStatusNotTheAccount() {
        assertTrue(new SignInResult(null, new Status(0)).isSuccess());
        assertFalse(new SignInResult(null, new Status(13)).isSuccess());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void scopesSortByTheirUris() {
        // Given in the order profile, email, games, the scopes come out as email, games, profile.
        List<Scope> scopes = new ArrayList<>(Arrays.asList(new Scope("profile"), new Scope("email"), new Scope("games")));
        scopes.sort(ScopeComparator.INSTANCE);
        assertEquals("email games profile", scopes.get(0).getScopeUri() + " " + scopes.get(1).getScopeUri() + " " + scopes.get(2).getScopeUri());
    }
}
