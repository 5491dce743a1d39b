package ai.eve.volley;

/** Stand-in for Netroid's "server unreachable" error (ai.eve framework, not served by any registry). */
public class NoConnectionError extends NetworkError {
    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
