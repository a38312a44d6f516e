package eu.allara.benedict.base.views;

import android.util.SparseArray;

import eu.allara.benedict.base.model.SimpleTransitionElement;

/**
 * View interface implemented by base fragments.
 */
public interface BaseFragmentView extends BaseView {

    /**
     * Get title of the fragment.
     *
     * @return title of view.
     */
    String getTitle();

    /**
     * Set transition elements for animation support between fragments.
     *
     * @param transitionElements {@link SparseArray} of elements which need to be transitioned between fragments.
     */
    void setTransitionElements(SparseArray<SimpleTransitionElement> transitionElements);

}
