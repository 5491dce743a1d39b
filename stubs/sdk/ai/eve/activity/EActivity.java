package ai.eve.activity;

/** Stand-in for the ai.eve framework's activity (not served by any registry); the app uses only its two callback interfaces. */
public class EActivity {
    public interface HandleRequestError {
        void timeOutError();
        void notConnetedError();
        void serverError();
        void networkError();
        void otherError();
    }

    public interface HandleNetStateListener {
        void unConnected();
        void mobile();
        void wifi();
        void ethernet();
    }
}
