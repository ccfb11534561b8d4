package my.com.ixnomex;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
