package eu.allara.benedict.mvp.fragment;

import android.os.Bundle;
import android.util.SparseArray;

import eu.allara.benedict.base.model.SimpleTransitionElement;

/**
 * Base of the XBinding classes that the compiler writes for a fragment.
 */
public abstract class BaseFragmentBinding {

    /**
     * Copies the bundle's values into the presenter's @Extra fields.
     */
    public abstract void resolveParameters(BasePresenter presenter, Bundle bundle);

    /**
     * Sets the transition name of each @SharedElement view whose XSharedElements index is in the
     * array.
     */
    public abstract void resolveSharedElementTransition(BaseFragment fragment,
                                                        SparseArray<SimpleTransitionElement> transitionSparseArray);
}
