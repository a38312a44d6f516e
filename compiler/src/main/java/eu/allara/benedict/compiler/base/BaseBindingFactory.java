/*
 * Implements the shared part of binding generation. The setters record the view and controller
 * elements and append extra and shared fields. build then runs the subclass's init and
 * generateCode hooks in that order and writes whatever type specs they produced into packageName.
 * Subclasses fill the name and spec fields in those hooks; the base class only reads them when
 * writing files.
 */
package eu.allara.benedict.compiler.base;

import com.squareup.javapoet.FieldSpec;
import com.squareup.javapoet.JavaFile;
import com.squareup.javapoet.MethodSpec;
import com.squareup.javapoet.TypeSpec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.util.Elements;
import javax.tools.Diagnostic;

public abstract class BaseBindingFactory implements BaseBinding {

    // Suffixes
    public static final String BASE = "Base";
    public static final String BINDING_SUFFIX = "Binding";
    public static final String BUILDER_SUFFIX = "Builder";
    public static final String IMPL = "Impl";
    public static final String SHARED = "SharedElements";
    public static final String CONTRACT = "Contract";

    // Android dependencies
    public static final String ANDROID_OS = "android.os";
    public static final String ANDROID_CONTENT = "android.content";

    // Messager gets passed to children
    protected Messager messager;

    // Shared elements
    protected List<VariableElement> sharedElements;

    // Extra elements
    protected List<VariableElement> extraElements;

    // Base name of the MVP component
    protected String mvpName;

    /**
     * Package of the view or controller, resolved in init; both generated files are written there.
     */
    protected String packageName;

    // Name of generated binding class
    protected String bindingClassName;

    // Name of generated shared element class
    protected String sharedClassName;

    // Name of the controller or presenter impl that the binding casts to
    protected String implClassName;

    // View and controller classes
    protected TypeElement viewClass;

    protected TypeElement controllerClass;

    protected TypeSpec bindingSpec;

    protected TypeSpec sharedSpec;

    /**
     * Both element lists start empty and grow in call order; duplicates are kept.
     */
    public BaseBindingFactory(String className) {
        this.mvpName = className;
        this.sharedElements = new ArrayList<>();
        this.extraElements = new ArrayList<>();
    }

    @Override
    public BaseBinding setViewClass(TypeElement typeElement) {
        this.viewClass = typeElement;
        return this;
    }

    @Override
    public BaseBinding setControlClass(TypeElement typeElement) {
        this.controllerClass = typeElement;
        return this;
    }

    @Override
    public BaseBinding addExtraElement(VariableElement variableElement) {
        extraElements.add(variableElement);
        return this;
    }

    @Override
    public BaseBinding addSharedElement(VariableElement variableElement) {
        sharedElements.add(variableElement);
        return this;
    }

    /**
     * Must set packageName and may set messager, since build and print read them afterwards.
     */
    protected abstract void init(Messager messager, Elements elements);

    protected abstract void generateCode();

    @Override
    public void build(Filer filer, Messager messager, Elements elements) throws IOException {
        init(messager, elements);
        generateCode();

        // Each spec is written only if generateCode assigned it, so a subclass can skip either
        // generated class.
        if (bindingSpec != null) {
            JavaFile.builder(packageName, bindingSpec).build().writeTo(filer);
        }

        if (sharedSpec != null) {
            JavaFile.builder(packageName, sharedSpec).build().writeTo(filer);
        }

        // Printed even when neither file was written; for an mvpName of Login the note reads
        // LoginBinding/SharedElements generated.
        messager.printMessage(Diagnostic.Kind.NOTE, mvpName + BINDING_SUFFIX + "/" + SHARED + " generated");
    }

    protected abstract void buildSharedElementClassSpec();

    protected abstract void buildSharedElementClass(String className, List<FieldSpec> fieldSpecList);

    protected abstract void buildBindingClass(String className, List<FieldSpec> fieldSpecList,
                                              MethodSpec methodSpecMapping,
                                              MethodSpec methodSpecSharedElement);

    /**
     * Uses the messager field, not the one passed to build, so it works only after init has stored
     * it.
     */
    protected void print(String message) {
        messager.printMessage(Diagnostic.Kind.NOTE, message);
    }
}
