package in.lorrivio.havellsolar.rest.model;

/**
 * Body of /login, filled by Gson. The name is empty when the email and password match no account.
 */
public class LoginResponse {

    private String name;

    public String getName() {
        return name;
    }
}
