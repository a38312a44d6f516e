package eu.allara.benedict.mvp.fragment;

/**
 * Presenter of a fragment; the generated binding casts it to the app's XPresenterImpl.
 */
public interface BasePresenter {
}
