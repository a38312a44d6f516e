package eu.allara.benedict.base.lifecycle;

/**
 * Lifecycle methods that should be supported by all components, will be extended by Fragment/Activity live cycle methods.
 */
public interface BaseLifeCycle {

    /**
     * When created.
     */
    void onCreate();

    /**
     * When resumed.
     */
    void onResume();

    /**
     * When paused.
     */
    void onPause();

    /**
     * When destroyed.
     */
    void onDestroy();

}
