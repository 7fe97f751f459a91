package stubs;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the ad network that the app shows full-screen ads through. The network is not
 * rebuilt here: asking for an ad shows none.
 */
public class AdNetwork {

    public static void showInterstitial(Activity activity) {
        Log.i("AdNetwork", "stand-in: no ad shown on " + activity.getClass().getSimpleName());
    }
}
