/*
 * Derives a base name and an activity or fragment kind from class names, going by fixed suffixes
 * and keywords. stripName removes at most one known suffix from the end. getType searches for
 * keywords anywhere in the name, so the two methods can read the same name differently.
 */
package eu.allara.benedict.compiler.utils;

public class NameUtils {

    /**
     * Kinds returned by getType, which returns -1 when neither applies.
     */
    public static final int TYPE_ACTIVITY = 0;
    public static final int TYPE_FRAGMENT = 1;

    public static final String ACTIVITY = "Activity";
    public static final String CONTROLLER = "ControllerImpl";
    public static final String FRAGMENT = "Fragment";
    public static final String PRESENTER = "PresenterImpl";

    /**
     * Suffixes are tried in the order Activity, ControllerImpl, Fragment, PresenterImpl. The first
     * one the name ends with is cut off, e.g. "MainActivity" gives "Main".
     */
    public static String stripName(String fullClassName) {
        // Only the first matching suffix is removed, so "MainFragmentActivity" gives
        // "MainFragment".
        if (fullClassName.endsWith(ACTIVITY)) {
            return fullClassName.substring(0, fullClassName.length() - ACTIVITY.length());
        } else if (fullClassName.endsWith(CONTROLLER)) {
            return fullClassName.substring(0, fullClassName.length() - CONTROLLER.length());

            //FRAGMENT
        } else if (fullClassName.endsWith(FRAGMENT)) {
            return fullClassName.substring(0, fullClassName.length() - FRAGMENT.length());
        } else if (fullClassName.endsWith(PRESENTER)) {
            return fullClassName.substring(0, fullClassName.length() - PRESENTER.length());
        }

        return fullClassName;
    }

    /**
     * Fragment keywords are checked before activity ones, so "FragmentActivity" gives
     * TYPE_FRAGMENT. "MainPresenterImpl" gives TYPE_FRAGMENT, while "MainControllerImpl" gives
     * TYPE_ACTIVITY.
     */
    public static int getType(String name) {
        if (name.contains("Fragment")) {
            return TYPE_FRAGMENT;
        } else if (name.contains("PresenterImpl")) {
            return TYPE_FRAGMENT;
        } else if (name.contains("Activity")) {
            return TYPE_ACTIVITY;
        } else if (name.contains("ControllerImpl")) {
            return TYPE_ACTIVITY;
        }

        // Reached when no keyword matches, as with "Main".
        return -1;
    }
}
