package eu.allara.benedict.base.model;

import android.view.View;

/**
 * Simple wrapper used to store view references and the transitionName/viewName used for supporting transitions.
 */
public class SimpleTransitionElement {

    /**
     * Both fields are public and reassignable, and the constructor stores whatever it is given,
     * null included.
     */
    public View view;
    public String name;

    /**
     * Constructor.
     * @param view shared element view's for which we set transition.
     * @param name transition's name.
     */
    public SimpleTransitionElement(View view, String name) {
        this.view = view;
        this.name = name;
    }
}
