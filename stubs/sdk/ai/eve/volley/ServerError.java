package ai.eve.volley;

/** Stand-in for Netroid's server error, an HTTP status of 400 or more (ai.eve framework, not served by any registry). */
public class ServerError extends NetroidError {
    public ServerError(int statusCode) {
        super("HTTP " + statusCode);
    }
}
