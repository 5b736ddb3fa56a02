package best.live_wallpapers.funny_tree_live_wallpaper_2014;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
