package eu.allara.benedict.base;

/**
 * Routing contract with two ways back: the plain back and a forced variant.
 */
public interface BaseRouter {

    /**
     * Go back.
     */
    void back();

    /**
     * Go back by force.
     */
    void backForce();
}
