/*
 * Sample fragment whose two package-private @SharedElement views the generated DetailBinding, in
 * the same package, can reach; setTransitionElements does nothing because the test calls the
 * binding directly.
 */
package eu.allara.benedict.sample;

import android.util.SparseArray;
import android.view.View;

import eu.allara.benedict.annotations.android.transition.SharedElement;
import eu.allara.benedict.base.model.SimpleTransitionElement;
import eu.allara.benedict.mvp.fragment.BaseFragment;

public class DetailFragment extends BaseFragment {

    @SharedElement
    View image;

    @SharedElement
    View title;

    @Override
    public String getTitle() {
        return "Detail";
    }

    @Override
    public void setTransitionElements(SparseArray<SimpleTransitionElement> transitionElements) {
    }
}
