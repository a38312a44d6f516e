package eu.allara.benedict.compiler;

import eu.allara.benedict.annotations.android.binding.Extra;
import eu.allara.benedict.annotations.android.transition.SharedElement;
import eu.allara.benedict.compiler.activity.ActivityBindingFactory;
import eu.allara.benedict.compiler.base.BaseBinding;
import eu.allara.benedict.compiler.exceptions.ProcessingException;
import eu.allara.benedict.compiler.fragment.FragmentBindingFactory;
import eu.allara.benedict.compiler.utils.NameUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.util.Elements;
import javax.tools.Diagnostic;

/**
 * Processes annotations and generate model for each intent.
 */

@SuppressWarnings("Duplicates")
public final class BindingProcessor extends AbstractProcessor {

    private Messager messager;
    private Elements elementUtils;
    private Filer filer;
    private Map<String, BaseBinding> bindingFactoryMap;

    @Override
    public synchronized void init(ProcessingEnvironment processingEnv) {
        super.init(processingEnv);
        messager = processingEnv.getMessager();
        elementUtils = processingEnv.getElementUtils();
        filer = processingEnv.getFiler();
        // The map lives across rounds but is emptied after every build. Each round therefore only
        // generates the classes found in that round.
        bindingFactoryMap = new HashMap<>();
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations,
                           RoundEnvironment roundEnv) {
        try {
            // Both scans must fill the factory map before buildBindings runs, because
            // buildBindings generates code from the map and then empties it.
            findSharedElements(roundEnv);
            findExtraElements(roundEnv);
            buildBindings();
        } catch (ProcessingException e) {
            error(e.getElement(), e.getMessage());
        } catch (Exception e) {
            // With a null element the error is not tied to any source position.
            error(null, e.getMessage());
        }
        // Returning true claims these annotations for this processor. Failures are reported as
        // compiler errors through the messager rather than thrown, so the method always returns.
        return true;
    }

    @Override
    public Set<String> getSupportedAnnotationTypes() {
        // LinkedHashSet keeps the declared order of the supported annotation names.
        Set<String> annotations = new LinkedHashSet<>();
        annotations.add(SharedElement.class.getCanonicalName());
        annotations.add(Extra.class.getCanonicalName());
        return annotations;
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }

    /**
     * Find and validate field elements for {@link SharedElement} annotation.
     *
     * @param roundEnvironment Round environment.
     * @throws ProcessingException Exception thrown if some field has incorrect properties.
     */
    private void findSharedElements(RoundEnvironment roundEnvironment) throws ProcessingException {
        for (Element annotatedElement : roundEnvironment.getElementsAnnotatedWith(SharedElement.class)) {
            if (annotatedElement.getKind() != ElementKind.FIELD) {
                throw new ProcessingException(annotatedElement, "Only fields can be annotated with @%s",
                        SharedElement.class.getSimpleName());
            }
            // Element is validated and found, we will add it do class model.
            VariableElement variableElement = (VariableElement) annotatedElement;
            // A field's enclosing element is its declaring type, so this cast holds once the FIELD
            // check has passed.
            TypeElement typeElement = (TypeElement) variableElement.getEnclosingElement();
            // First check is this an activity or fragment.
            int type = NameUtils.getType(typeElement.getSimpleName().toString());
            // Lets get strip simple name.
            String className = NameUtils.stripName(typeElement.getSimpleName().toString());
            // Factories are keyed by the stripped name, so a view class and a controller class
            // whose names strip to the same value share one factory. Shared elements set its view
            // class and extras set its controller class.
            if (!bindingFactoryMap.containsKey(className)) {
                // Put factory into map in order to continue chain call and put views into right instance of class model.
                if (type == NameUtils.TYPE_ACTIVITY) {
                    bindingFactoryMap.put(className, new ActivityBindingFactory(className));
                } else if (type == NameUtils.TYPE_FRAGMENT) {
                    bindingFactoryMap.put(className, new FragmentBindingFactory(className));
                }
            }
            bindingFactoryMap.get(className)
                    .addSharedElement(variableElement)
                    .setViewClass(typeElement);
        }
    }

    /**
     * Find and validate field elements for {@link Extra} annotation.
     *
     * @param roundEnvironment Round environment.
     * @throws ProcessingException Exception thrown if some field has incorrect properties.
     */
    private void findExtraElements(RoundEnvironment roundEnvironment) throws ProcessingException {
        for (Element annotatedElement : roundEnvironment.getElementsAnnotatedWith(Extra.class)) {
            // Extra on a method parameter is ignored here instead of being rejected like other
            // non-field uses.
            if (annotatedElement.getKind() == ElementKind.PARAMETER) {
                // Annotated parameters are skipped.
                continue;
            }
            if (annotatedElement.getKind() != ElementKind.FIELD) {
                throw new ProcessingException(annotatedElement, "Only fields can be annotated with @%s",
                        Extra.class.getSimpleName());
            }
            // Element is validated and found, we will add it do class model.
            VariableElement variableElement = (VariableElement) annotatedElement;
            TypeElement typeElement = (TypeElement) variableElement.getEnclosingElement();
            // First check is this an activity or fragment.
            int type = NameUtils.getType(typeElement.getSimpleName().toString());
            // Lets get strip simple name.
            String className = NameUtils.stripName(typeElement.getSimpleName().toString());
            // This uses the same keying as the shared-element scan, so extras and shared elements
            // of matching classes land in the same factory.
            if (!bindingFactoryMap.containsKey(className)) {
                // Put factory into map in order to continue chain call and put views into right instance of class model.
                if (type == NameUtils.TYPE_ACTIVITY) {
                    bindingFactoryMap.put(className, new ActivityBindingFactory(className));
                } else if (type == NameUtils.TYPE_FRAGMENT) {
                    bindingFactoryMap.put(className, new FragmentBindingFactory(className));
                }
            }
            bindingFactoryMap.get(className)
                    .addExtraElement(variableElement)
                    .setControlClass(typeElement);
        }
    }

    /**
     * Build binding classes.
     *
     * @throws IOException Exception thrown if output is not valid.
     */
    private void buildBindings() throws IOException {
        for (Map.Entry<String, BaseBinding> entry : bindingFactoryMap.entrySet()) {
            print(entry.getKey() + " Building...");
            entry.getValue().build(filer, messager, elementUtils);
        }
        // All builds are completed. Now flush the map
        bindingFactoryMap.clear();
    }

    private void print(String note) {
        messager.printMessage(Diagnostic.Kind.NOTE, note);
    }

    private void error(Element e, String msg) {
        messager.printMessage(Diagnostic.Kind.ERROR, msg, e);
    }
}
