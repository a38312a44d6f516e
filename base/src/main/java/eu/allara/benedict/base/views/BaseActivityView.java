package eu.allara.benedict.base.views;

import android.support.v7.app.AppCompatActivity;

/**
 * View interface implemented by base activities.
 */
public interface BaseActivityView extends BaseView {

    /**
     * Provide fragment container resource id.
     *
     * @return container resource id.
     */
    int provideFragmentContainerId();

    /**
     * Return the activity.
     *
     * @return activity.
     */
    AppCompatActivity get();

}
