package eu.allara.benedict.compiler.exceptions;

import javax.lang.model.element.Element;

/**
 * Thrown when an annotated element is misused; the processor reports the message as a compile
 * error at the element.
 */
public class ProcessingException extends Exception {

    private final Element element;

    public ProcessingException(Element element, String msg, Object... args) {
        super(String.format(msg, args));
        this.element = element;
    }

    public Element getElement() {
        return element;
    }
}
