package eu.allara.benedict.base.lifecycle;

/**
 * Lifecycle methods that should be supported by all activities.
 */
public interface BaseActivityBaseLifeCycle extends BaseLifeCycle {

    /**
     * onStart is activity-only; fragments get just the shared BaseLifeCycle callbacks.
     */
    void onStart();
}
