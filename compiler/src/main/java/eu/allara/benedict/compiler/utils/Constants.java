package eu.allara.benedict.compiler.utils;

/**
 * Each package extends the previous one, e.g. PACKAGE_ACTIVITY is
 * "eu.allara.benedict.mvp.activity".
 */
public final class Constants {
    public static final String PACKAGE_NAME = "eu.allara.benedict";
    public static final String PACKAGE_MVP = PACKAGE_NAME + ".mvp";
    public static final String PACKAGE_ACTIVITY = PACKAGE_MVP + ".activity";
    public static final String PACKAGE_FRAGMENT = PACKAGE_MVP + ".fragment";

    private Constants(){

    }
}
