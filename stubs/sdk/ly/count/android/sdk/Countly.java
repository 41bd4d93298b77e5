/*
 * Stand-in for the Countly SDK, which no registry serves at the version the code uses: it has no
 * Countly server here, so it writes each event to the log (tag "countly").
 */
package ly.count.android.sdk;

import android.util.Log;

import java.util.Map;

public class Countly {

    private static final Countly instance = new Countly();

    public static Countly sharedInstance() {
        return instance;
    }

    public void recordEvent(String key, Map<String, String> segmentation, int count) {
        Log.d("countly", key + " " + segmentation + " x" + count);
    }

    public void recordEvent(String key, Map<String, String> segmentation, int count, double sum) {
        Log.d("countly", key + " " + segmentation + " x" + count + " " + sum);
    }
}
