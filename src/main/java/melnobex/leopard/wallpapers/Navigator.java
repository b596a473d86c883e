/*
 * Starts the given intent from an activity; AndromoActivity's Up handling goes through it.
 */
package melnobex.leopard.wallpapers;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {

    public static void open(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
