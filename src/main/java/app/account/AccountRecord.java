package app.account;

public class AccountRecord {
    public boolean selected;
    public String email;
    public String idToken;
    public String serverAuthCode;
    public String photoUrl;
    public int statusCode;

    /**
     * Arguments map in order to email, idToken, serverAuthCode, photoUrl and statusCode. selected
     * starts false.
     */
    public AccountRecord(String value, String value2, String value3, String value4, int value5) {
        email = value;
        idToken = value2;
        serverAuthCode = value3;
        photoUrl = value4;
        statusCode = value5;
    }
}
