package eu.allara.benedict.annotations.android.transition;

/**
 * Marks an activity or fragment view field that takes part in a shared element transition.
 */
public @interface SharedElement {
}
