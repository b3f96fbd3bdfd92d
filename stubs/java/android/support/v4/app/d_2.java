// Stand-in for support-v4's ActivityCompat under the obfuscated name the app calls.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class d_2 {
    public static void a(Activity activity, Intent intent, int requestCode, Bundle options) {
        activity.startActivityForResult(intent, requestCode, options);
    }
}
