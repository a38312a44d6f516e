package eu.allara.benedict.base.lifecycle;

/**
 * Lifecycle methods that should be supported by all fragments.
 */
public interface BaseFragmentLifeCycle extends BaseLifeCycle {

}
