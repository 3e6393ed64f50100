package resources;

import com.lorlebex.R;

public final class LayoutRes {
    public static final int splash = R.layout.splash;
}
