package resources;

import com.lorlebex.R;

public final class RawRes {
    public static final int splashVideo = R.raw.splash_video;
}
