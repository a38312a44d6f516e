/*
 * Checks an ActivityMapperFactory's contract before code is generated and throws
 * ProcessingException at the first rule it breaks. The contract's simple name must contain
 * Contract, and the contract must be public. It must enclose exactly two members, and each must be
 * an interface whose name contains View or Controller. A View interface must directly extend
 * BaseActivityView, and the other kind must directly extend BaseController.
 */
package eu.allara.benedict.compiler.activity;

import eu.allara.benedict.annotations.android.mapping.ActivityMapper;
import eu.allara.benedict.compiler.exceptions.ProcessingException;

import java.util.List;

import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.Elements;

public class ActivityMapperValidator {

    /**
     * Needs init to have run on the factory, since it reads annotatedElement.
     */
    public static void validate(Elements elementUtils, ActivityMapperFactory item) throws ProcessingException {
        final TypeElement interfaceElement = item.annotatedElement;

        if (!interfaceElement.getSimpleName().toString().contains("Contract")) {
            throw new ProcessingException(interfaceElement, "Invalid mapper annotation. Mapper annotation should be place in contract interface!");
        }

        final List<? extends Element> list = interfaceElement.getEnclosedElements();

        if (!interfaceElement.getModifiers().contains(Modifier.PUBLIC)) {
            throw new ProcessingException(interfaceElement, "The class %s is not public.",
                    interfaceElement.getQualifiedName().toString());
        }

        // Any extra member, such as a constant or a third nested type, fails this count, and so
        // does a contract holding only one interface.
        if (list.size() != 2) {
            throw new ProcessingException(interfaceElement, "No interfaces for mvp architecture");
        }

        for (Element element : list) {
            // Every element enclosed by the contract must be an interface
            if (element.getKind() != ElementKind.INTERFACE) {
                throw new ProcessingException(element, "Only interfaces can be annotated with @%s",
                        ActivityMapper.class.getSimpleName());
            }
            TypeElement subInterface = (TypeElement) element;




            if (!subInterface.getSimpleName().toString().contains("View") && !subInterface.getSimpleName().toString().contains("Controller")) {
                throw new ProcessingException(subInterface, "Missing interfaces for mvp architecture");
            }

            // A name containing both View and Controller is handled as a View. getInterfaces lists
            // only direct superinterfaces, so reaching the base type through an intermediate
            // interface fails.
            if (subInterface.getSimpleName().toString().contains("View")) {
                TypeElement superInterfaceElement = elementUtils.getTypeElement("eu.allara.benedict.mvp.activity.BaseActivityView");
                // A null lookup means BaseActivityView is not among the types visible to this
                // compilation.
                if (superInterfaceElement == null)
                    throw new ProcessingException(subInterface, "BaseActivityView interface not found");
                if (superInterfaceElement.getKind() != ElementKind.INTERFACE
                        || !subInterface.getInterfaces().contains(superInterfaceElement.asType()))
                    throw new ProcessingException(subInterface, "The interface %s must extend from %s",
                            subInterface.getQualifiedName().toString(), "BaseActivityView");
            }else {
                TypeElement superInterfaceElement = elementUtils.getTypeElement("eu.allara.benedict.mvp.activity.BaseController");
                if (superInterfaceElement == null)
                    throw new ProcessingException(subInterface, "BaseController interface not found");
                // The found type must itself be an interface and appear among the subinterface's
                // declared superinterfaces.
                if (superInterfaceElement.getKind() != ElementKind.INTERFACE
                        || !subInterface.getInterfaces().contains(superInterfaceElement.asType()))
                    throw new ProcessingException(subInterface, "The interface %s must extend from %s",
                            subInterface.getQualifiedName().toString(), "BaseController");
            }

        }

    }
}
