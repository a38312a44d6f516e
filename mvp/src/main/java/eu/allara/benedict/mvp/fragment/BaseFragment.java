package eu.allara.benedict.mvp.fragment;

import android.support.v4.app.Fragment;

import eu.allara.benedict.base.views.BaseFragmentView;

/**
 * Fragment that app fragments extend.
 */
public abstract class BaseFragment extends Fragment implements BaseFragmentView {
}
