package eu.allara.benedict.annotations.android.binding;

/**
 * Marks a controller or presenter field that the generated binding fills from an intent or bundle
 * extra.
 */
public @interface Extra {
}
