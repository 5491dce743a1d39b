package ai.eve;

import android.app.Application;
import android.content.Context;

import ai.eve.http.ERequest;

import java.io.File;
import java.net.HttpCookie;

/**
 * Stand-in for the ai.eve framework's application class (not served by any registry): the app-wide
 * context, the server address, the log switch, the cache folder, and the session cookie that
 * ERequest keeps, in the shape the web screens' syncCookie parses.
 */
public class EApplication extends Application {
    public static Context mContext;
    public static String remoteURL;
    public static String localURL;
    public static boolean OPEN_LOG;
    public static File mCacheFile;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }

    /** "NAME;NAME=value;domain=host;path=/p;maxAge=-1", or null while no session cookie is kept. */
    public static String getCookies() {
        HttpCookie c = ERequest.sessionCookie();
        if (c == null) {
            return null;
        }
        return c.getName() + ";" + c.getName() + "=" + c.getValue() + ";domain=" + c.getDomain()
                + ";path=" + c.getPath() + ";maxAge=" + c.getMaxAge();
    }

    public static void clearCookies() {
        ERequest.clearCookies();
    }
}
