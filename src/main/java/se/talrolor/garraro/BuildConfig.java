package se.talrolor.garraro;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "se.talrolor.garraro";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "3.18.1";
    public static final int VERSION_CODE = 31801334;
}
