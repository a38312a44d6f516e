/*
 * Declares a static check over a fragment binding factory, given element utilities, declared to
 * throw ProcessingException.
 */
package eu.allara.benedict.compiler.fragment;

import eu.allara.benedict.compiler.exceptions.ProcessingException;

import javax.lang.model.util.Elements;

public class FragmentBindingValidator {

    public static void validate(Elements elementUtils, FragmentBindingFactory item) throws ProcessingException {

    }
}
