/*
 * Declares one conversion from a returned Intent into a SignInResult.
 */
package auth.signin;

import android.content.Intent;

public interface SignInResultParser {
    SignInResult parseResult(Intent intent);
}
