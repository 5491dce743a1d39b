package ai.eve.volley;

/** Stand-in for Netroid's timeout error (ai.eve framework, not served by any registry). */
public class TimeoutError extends NetroidError {
    public TimeoutError(Throwable cause) {
        super(cause);
    }
}
