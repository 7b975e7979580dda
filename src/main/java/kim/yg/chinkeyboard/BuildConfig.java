package kim.yg.chinkeyboard;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
