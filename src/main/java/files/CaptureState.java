package files;

import android.net.Uri;

/** Where the camera writes the photo the visitor is taking. */
public final class CaptureState {
    public static Uri captureUri;

    private CaptureState() {}
}
