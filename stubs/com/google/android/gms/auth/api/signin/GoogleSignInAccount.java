package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google Play services' signed-in account (not served as a jar). No member of it is
 * read here, so it carries nothing; a sign-in result only holds it.
 */
public final class GoogleSignInAccount {
}
