/*
 * Declares the chainable setup a binding generator receives (view class, controller class, extra
 * and shared field elements) before build writes its generated sources through the given Filer.
 */
package eu.allara.benedict.compiler.base;

import java.io.IOException;

import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.util.Elements;

public interface BaseBinding {

    BaseBinding setViewClass(TypeElement typeElement);

    BaseBinding setControlClass(TypeElement typeElement);

    BaseBinding addExtraElement(VariableElement variableElement);

    BaseBinding addSharedElement(VariableElement variableElement);

    void build(Filer filer, Messager messager, Elements elementUtils) throws IOException;

}
