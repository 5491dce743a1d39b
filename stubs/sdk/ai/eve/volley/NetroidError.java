package ai.eve.volley;

/** Stand-in for the Netroid request error (ai.eve framework, not served by any registry); the subclasses name the cause. */
public class NetroidError extends Exception {
    public NetroidError(String message) {
        super(message);
    }

    public NetroidError(Throwable cause) {
        super(cause);
    }
}
