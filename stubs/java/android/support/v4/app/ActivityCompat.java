// Stand-in for support-v4's ActivityCompat.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActivityCompat {
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        // Passes the options on every API level, whereas support-v4 drops them below API 16.
        activity.startActivityForResult(intent, requestCode, options);
    }
}
