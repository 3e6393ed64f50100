package resources;

import com.lorlebex.R;

public final class IdRes {
    public static final int videoView = R.id.videoView;
}
