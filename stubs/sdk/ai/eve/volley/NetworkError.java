package ai.eve.volley;

/** Stand-in for Netroid's network failure (ai.eve framework, not served by any registry). */
public class NetworkError extends NetroidError {
    public NetworkError(Throwable cause) {
        super(cause);
    }
}
