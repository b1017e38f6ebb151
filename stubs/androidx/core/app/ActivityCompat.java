// Stand-in for androidx.core.app.ActivityCompat (androidx is not served here): from Android 6 on
// the activity asks for the permissions itself.
package androidx.core.app;

import android.app.Activity;
import android.os.Build;

public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below M nothing happens here, while androidx reports the result through
            // onRequestPermissionsResult.
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
