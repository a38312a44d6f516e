/*
 * Holds a static validation hook for an activity binding factory. Its body is empty, so it never
 * throws.
 */
package eu.allara.benedict.compiler.activity;

import eu.allara.benedict.compiler.exceptions.ProcessingException;

import javax.lang.model.util.Elements;

/**
 * Activity binding validator class.
 */
public class ActivityBindingValidator {

    public static void validate(Elements elementUtils,
                                ActivityBindingFactory item) throws ProcessingException {

    }
}
