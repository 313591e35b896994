/*
 * Pairs a Google sign-in account with the Status of that attempt and answers the success check
 * from the status alone, ignoring the account.
 */
package auth.signin;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import api.SignInResultHolder;

public class SignInResult implements SignInResultHolder {
    private final GoogleSignInAccount account;
    private final Status status;

    public SignInResult(GoogleSignInAccount account, Status status) {
        this.account = account;
        this.status = status;
    }

    public GoogleSignInAccount getAccount() {
        return account;
    }

    /**
     * Delegates to the stored Status, so a null status given to the constructor makes this call
     * throw NullPointerException.
     */
    public boolean isSuccess() {
        return status.isSuccess();
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
