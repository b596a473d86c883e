// Stand-in for the ad service, which can't be had here: it loads no ad and leaves the container empty.
package melnobex.leopard.wallpapers;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {

    public static void load(Activity activity, LinearLayout container) {
    }
}
