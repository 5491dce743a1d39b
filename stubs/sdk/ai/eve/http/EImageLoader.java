package ai.eve.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import ai.eve.EApplication;
import ai.eve.util.ELog;

import java.io.InputStream;
import java.net.URLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the ai.eve framework's image loader (not served by any registry): shows the
 * placeholder, then fetches the image (http(s), file://, or a path relative to
 * EApplication.remoteURL) on a background thread and sets it on the main thread, unless the view
 * was given another url meanwhile (recycled list rows). The last int argument is accepted and not
 * acted upon.
 */
public class EImageLoader {
    private static final Map<ImageView, String> PENDING = new WeakHashMap<>();

    public static void loadImage(final String url, final ImageView view, int defaultResId, int flag) {
        if (defaultResId != 0) {
            view.setImageResource(defaultResId);
        }
        PENDING.put(view, url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(() -> {
            Bitmap bitmap = null;
            try {
                URLConnection conn = new URL(url.contains("://") ? url
                        : EApplication.remoteURL + (url.startsWith("/") ? "" : "/") + url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                try (InputStream in = conn.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                ELog.E("EImageLoader", url + ": " + e);
            }
            final Bitmap image = bitmap;
            if (image != null) {
                main.post(() -> {
                    if (url.equals(PENDING.get(view))) {
                        PENDING.remove(view);
                        view.setImageBitmap(image);
                    }
                });
            }
        }, "EImageLoader");
        worker.setDaemon(true);
        worker.start();
    }
}
