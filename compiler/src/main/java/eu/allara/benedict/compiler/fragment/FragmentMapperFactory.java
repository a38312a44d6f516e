/*
 * Generates, from an annotated contract interface, a Java source class named from the contract
 * plus Mapper that implements BaseFragmentMapper for the contract's nested presenter interface.
 * init stores the contract, collects annotated methods from nested interfaces whose name contains
 * presenter, and derives the names that generateCode later reads. The generated map method reads
 * each recorded method's arguments from a Bundle and calls the method whenever the bundle is
 * non-null. One public static String key constant is emitted per distinct uppercased parameter
 * name. A nested Builder subclass of BaseFragmentBuilder is emitted alongside.
 */
package eu.allara.benedict.compiler.fragment;

import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.FieldSpec;
import com.squareup.javapoet.JavaFile;
import com.squareup.javapoet.MethodSpec;
import com.squareup.javapoet.ParameterSpec;
import com.squareup.javapoet.ParameterizedTypeName;
import com.squareup.javapoet.TypeName;
import com.squareup.javapoet.TypeSpec;

import eu.allara.benedict.compiler.exceptions.ProcessingException;
import eu.allara.benedict.compiler.utils.AnnotationDataUtils;
import eu.allara.benedict.compiler.utils.BuilderUtils;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.PackageElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.DeclaredType;
import javax.lang.model.type.MirroredTypeException;
import javax.lang.model.util.Elements;
import javax.tools.Diagnostic;

public class FragmentMapperFactory {
    private static final String SUFFIX = "Mapper";
    private static final String CONTRACT = "Contract";
    /**
     * Compared against lowercased nested interface names to choose which interfaces to scan.
     */
    private static final String PRESENTER = "presenter";
    private final List<String> annotationList;
    /**
     * Set by init and read by FragmentMapperValidator as the contract to check.
     */
    public TypeElement annotatedElement;

    private String qualifiedClassName;
    private String mvpName;
    /**
     * Each annotated method with its checkType key, in declaration order; methods may share a key.
     */
    private List<Map.Entry<Integer, ExecutableElement>> presenterMethods = new ArrayList<>();
    private Messager messager;


    public FragmentMapperFactory(Messager messager) {
        this.messager = messager;
        annotationList = AnnotationDataUtils.build();
    }

    /**
     * Must run before generateCode. The method list is never cleared, so each call on the same
     * instance appends to it.
     */
    public FragmentMapperFactory init(TypeElement classElement) throws ProcessingException {
        annotatedElement = classElement;
        getParamFieldsFromElement(classElement);
        try {
            mvpName = BuilderUtils.getShortName(classElement.getSimpleName().toString(), CONTRACT);
            qualifiedClassName = classElement.getQualifiedName().toString();

        } catch (MirroredTypeException mte) {
            DeclaredType classTypeMirror = (DeclaredType) mte.getTypeMirror();

            TypeElement classTypeElement = (TypeElement) classTypeMirror.asElement();

            qualifiedClassName = classTypeElement.getQualifiedName().toString();
        }

        return this;
    }

    /**
     * Only interfaces directly nested in the contract with presenter in their name, in any letter
     * case, are searched. The break records a method once even with several listed annotations,
     * and checkType on the method gives one key shared by all of its parameters.
     */
    private void getParamFieldsFromElement(TypeElement annotatedClassElement) throws ProcessingException {

        List<? extends Element> list = annotatedClassElement.getEnclosedElements();

        for (Element element : list) {
            if (element.getKind() == ElementKind.INTERFACE) {
                if (element.getSimpleName().toString().toLowerCase().contains(PRESENTER)) {
                    TypeElement presenter = (TypeElement) element;
                    List<? extends Element> presenterList = presenter.getEnclosedElements();
                    for (Element presenterElement : presenterList) {
                        for (AnnotationMirror annotationMirror : presenterElement.getAnnotationMirrors()) {
                            DeclaredType annotationType = annotationMirror.getAnnotationType();
                            TypeElement annotationElement = (TypeElement) annotationType.asElement();
                            if (annotationList.contains(annotationElement.getSimpleName().toString())) {
                                ExecutableElement executableElement = (ExecutableElement) presenterElement;
                                presenterMethods.add(new AbstractMap.SimpleEntry<>(BuilderUtils.checkType(presenterElement), executableElement));
                                break;
                            }
                        }


                    }
                }
            }
        }
    }


    /**
     * Builds the mapper with JavaPoet and writes it into the contract's package; writing the same
     * type twice through the Filer raises an IOException.
     */
    public void generateCode(Elements elementUtils, Filer filer) throws IOException {
        List<FieldSpec> fieldSpecList = new ArrayList<>();
        TypeElement classElement = elementUtils.getTypeElement(qualifiedClassName);
        String builderClassName = mvpName + SUFFIX;

        PackageElement pkg = elementUtils.getPackageOf(classElement);
        String packageName = pkg.isUnnamed() ? pkg.getSimpleName().toString() : pkg.getQualifiedName().toString();

        ClassName bundle = ClassName.get("android.os", "Bundle");
        // An mvpName of Home gives HomeContract.HomePresenter in the contract's package.
        ClassName presenterClassName = ClassName.get(packageName, mvpName + CONTRACT + "." + mvpName + "Presenter");
        ClassName baseBuilder = ClassName.get("eu.allara.benedict.mvp.fragment", "BaseFragmentBuilder");
        ClassName baseMapperClassName = ClassName.get("eu.allara.benedict.mvp.fragment", "BaseFragmentMapper");
        ParameterizedTypeName superinterface = ParameterizedTypeName.get(baseMapperClassName, presenterClassName);

        ParameterSpec.Builder presenterSpec = ParameterSpec.builder(presenterClassName, "presenter");
        ParameterSpec.Builder bundleSpec = ParameterSpec.builder(bundle, "bundle");
        MethodSpec.Builder mapMethod = MethodSpec.methodBuilder("map")
                .addAnnotation(Override.class)
                .addModifiers(Modifier.PUBLIC)
                .addParameter(presenterSpec.build())
                .addParameter(bundleSpec.build());

        // With no recorded methods, map is generated with an empty body and no bundle null check.
        if(presenterMethods.size() >0) {
            mapMethod.beginControlFlow("if (bundle != null)");

            for (Map.Entry<Integer, ExecutableElement> entry : presenterMethods) {

                List<? extends VariableElement> parameterList = entry.getValue().getParameters();
                // One builder per method, so its statement passes every parameter's getter call.
                StringBuilder stringBuilder = new StringBuilder();
                for (VariableElement variableElement : parameterList) {

                    ParameterSpec parameter = ParameterSpec.get(variableElement);
                    TypeName typeName = TypeName.get(variableElement.asType());
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(", ");
                    }
                    // PARCEL_TYPE is read back with an explicit cast to the parameter type
                    if (entry.getKey() == BuilderUtils.PARCEL_TYPE) {
                        stringBuilder.append("(").append(typeName.toString()).append(") ");
                    }

                    // Emits bundle.get, then the prefix for the method's key, then the uppercased
                    // name, with no Extra suffix; key INT_TYPE and parameter age give
                    // bundle.get…(AGE, 0).
                    stringBuilder.append("bundle.get").append(BuilderUtils.getTypePrefix(entry.getKey())).append("(").append(parameter.name.toUpperCase());



                    // INT_TYPE and LONG_TYPE default to 0, DOUBLE_TYPE to 1.0, FLOAT_TYPE to 1.0f and
                    // BOOL_TYPE to false.
                    // Other keys pass only the name.
                    if (entry.getKey() == BuilderUtils.INT_TYPE) {
                        stringBuilder.append(", 0)");
                    } else if (entry.getKey() == BuilderUtils.LONG_TYPE) {
                        stringBuilder.append(", 0)");
                    } else if (entry.getKey() == BuilderUtils.DOUBLE_TYPE) {
                        stringBuilder.append(", 1.0)");
                    } else if (entry.getKey() == BuilderUtils.FLOAT_TYPE) {
                        stringBuilder.append(", 1.0f)");
                    } else if (entry.getKey() == BuilderUtils.BOOL_TYPE) {
                        stringBuilder.append(", false)");
                    } else {
                        stringBuilder.append(")");
                    }

                    // The constant's name is the uppercased parameter name and its value is the
                    // lowercased name, so userId gives USERID = "userid".
                    FieldSpec.Builder field = FieldSpec.builder(String.class, parameter.name.toUpperCase(),
                            Modifier.PUBLIC, Modifier.STATIC, Modifier.FINAL)
                            .initializer("$S", parameter.name.toLowerCase());

                    // Methods may share a parameter name; its constant is added once.
                    FieldSpec fieldSpec = field.build();
                    if (!fieldSpecList.contains(fieldSpec)) {
                        fieldSpecList.add(fieldSpec);
                    }
                }
                // No per-key presence check is generated, so with a non-null bundle each method
                // with parameters is called. An absent key yields the default passed above or
                // whatever the default-less getter returns. A parameterless method produces no
                // statement.
                if (stringBuilder.length() > 0) {
                    mapMethod.addStatement("presenter." + entry.getValue().getSimpleName() + "(" + stringBuilder.toString() + ")");
                }
            }
            // Closes the bundle null check opened before the loop.
            mapMethod.endControlFlow();
        }



        // Builder declares no constructor, so its implicit one calls BaseFragmentBuilder's
        // no-argument constructor.
        TypeSpec.Builder builderClass = TypeSpec.classBuilder("Builder")
                .addModifiers(Modifier.PUBLIC)
                .addModifiers(Modifier.STATIC)
                .superclass(baseBuilder);
        TypeSpec builderSpec = TypeSpec.classBuilder(builderClassName)
                .addJavadoc("Generated by benedict compiler. DO NOT CHANGE!\n")
                .addModifiers(Modifier.PUBLIC)
                .addSuperinterface(superinterface)
                .addFields(fieldSpecList)
                .addMethod(mapMethod.build())
                .addType(builderClass.build())
                .build();
        // The file goes into the same package as the contract, next to the nested presenter type
        // it refers to.
        JavaFile.builder(packageName, builderSpec).build().writeTo(filer);
        messager.printMessage(Diagnostic.Kind.NOTE, mvpName + SUFFIX + " generated");
    }

}
