/*
 * Each load call queues a download on a shared cached pool and decodes the response at the given
 * sample size. The bitmap is then posted to a main-thread handler, which sets it on the view.
 * Undecodable data and any exception are only logged, and the view keeps whatever it showed
 * before.
 */
package aiqu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.wancms.sdk.util.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Downloads an image off the main thread and sets it on its view on the main thread.
 */
public class ImageLoader {

    /**
     * A cached pool reuses idle threads and makes new ones on demand. Daemon threads don't keep
     * the process alive for a pending download.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "aiqu-image");
            t.setDaemon(true);
            return t;
        }
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** @param sampleSize the decode's inSampleSize: 1 keeps the full size, 2 halves it. */
    public static void load(final String url, final ImageView imageView, final int sampleSize) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize divides each dimension, so a 1000×800 image at 2 decodes to
                    // 500×400 and uses a quarter of the memory.
                    options.inSampleSize = sampleSize;
                    final Bitmap bitmap;
                    // The stream is closed by try-with-resources, and finally disconnects even
                    // when decoding throws.
                    try (InputStream in = conn.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in, null, options);
                    } finally {
                        conn.disconnect();
                    }
                    // decodeStream returns null when the bytes are not an image it can decode.
                    if (bitmap == null) {
                        Logger.msg("ImageLoader: 不是图片 " + url);
                        return;
                    }
                    // Views may only be changed on the main thread, so the bitmap is handed over
                    // through MAIN.
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    Logger.msg("ImageLoader: 图片加载失败 " + url + " " + e);
                }
            }
        });
    }
}
