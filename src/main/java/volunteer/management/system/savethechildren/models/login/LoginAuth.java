/*
 * Pairs a user name with a token; the constructor fills both public fields, and callers may
 * overwrite them at any time afterwards.
 */
package volunteer.management.system.savethechildren.models.login;

public class LoginAuth {

    public String UserName;
    public String Token;

    public LoginAuth(String userName, String token) {
        UserName = userName;
        Token = token;
    }
}
