package quateza.app.schoolapp;

/** What the Android build would generate from its build type and product flavour. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "quateza.app.schoolapp";
    public static final String FLAVOR = "goodShepherd";
    /** The flavour's choice: the splash screen shows the school's logo and name. */
    public static final boolean hidePharosLogo = false;
}
