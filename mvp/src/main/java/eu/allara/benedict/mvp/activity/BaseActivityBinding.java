package eu.allara.benedict.mvp.activity;

import android.content.Intent;
import android.util.SparseArray;

import eu.allara.benedict.base.model.SimpleTransitionElement;

/**
 * Base of the XBinding classes that the compiler writes for an activity.
 */
public abstract class BaseActivityBinding {

    /**
     * Copies the intent's extras into the controller's @Extra fields.
     */
    public abstract void resolveParameters(BaseController controller, Intent intent);

    /**
     * Sets the transition name of each @SharedElement view whose XSharedElements index is in the
     * array.
     */
    public abstract void resolveSharedElementTransition(BaseActivity activity,
                                                        SparseArray<SimpleTransitionElement> transitionSparseArray);
}
