/*
 * Generates, from an annotated contract interface, a Java source class named from the contract
 * plus Mapper that implements BaseActivityMapper for the contract's nested controller interface.
 * init stores the contract and scans its nested controller interfaces for methods that carry a
 * listed annotation. It also derives the short and qualified names, and generateCode later reads
 * all of this state. The generated map method hands Intent extras to each recorded controller
 * method, and each call is guarded by hasExtra checks. Each distinct uppercased parameter name of
 * those methods becomes a public static String constant used as the extra key, and a nested
 * Builder subclass of BaseActivityBuilder is emitted alongside.
 */
package eu.allara.benedict.compiler.activity;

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

public class ActivityMapperFactory {
    private static final String SUFFIX = "Mapper";
    private static final String CONTRACT = "Contract";
    private static final String CONTROLLER = "controller";
    /**
     * Simple names of the annotations that mark a controller method for mapping; matching is by
     * simple name only, so an annotation with the same simple name in any package also counts.
     */
    private final List<String> annotationList;
    /**
     * Set by init and read by ActivityMapperValidator as the contract interface to check.
     */
    public TypeElement annotatedElement;

    /**
     * Used by generateCode to look the contract up again and find its package.
     */
    private String qualifiedClassName;
    /**
     * Prefix for the generated class name, the nested controller type name and the NOTE message.
     */
    private String mvpName;
    /**
     * Each annotated method with its BuilderUtils.checkType key, in declaration order, which also
     * sets the order of the generated statements. Methods may share a key.
     */
    private List<Map.Entry<Integer, ExecutableElement>> controllerMethods = new ArrayList<>();
    private Messager messager;


    /**
     * Loads the annotation name list once per factory; no contract is held until init is called.
     */
    public ActivityMapperFactory(Messager messager) {
        this.messager = messager;
        annotationList = AnnotationDataUtils.build();
    }

    /**
     * Must run before generateCode, which relies on the fields set here. The method list is never
     * cleared, so each call on the same instance appends to it.
     */
    public ActivityMapperFactory init(TypeElement classElement) throws ProcessingException {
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
     * Only interfaces directly nested in the contract whose name contains controller in any letter
     * case are searched, for example LoginController; members of other nested types are ignored.
     * The break records a method once even if it carries several listed annotations. Its key comes
     * from BuilderUtils.checkType on the method itself, so all of its parameters later share one
     * getter.
     */
    private void getParamFieldsFromElement(TypeElement annotatedClassElement) throws ProcessingException {

        List<? extends Element> list = annotatedClassElement.getEnclosedElements();

        for (Element element : list) {
            if (element.getKind() == ElementKind.INTERFACE) {
                if (element.getSimpleName().toString().toLowerCase().contains(CONTROLLER)) {
                    TypeElement controller = (TypeElement) element;
                    List<? extends Element> controllerList = controller.getEnclosedElements();
                    for (Element controllerElement : controllerList) {
                        for (AnnotationMirror annotationMirror : controllerElement.getAnnotationMirrors()) {
                            DeclaredType annotationType = annotationMirror.getAnnotationType();
                            TypeElement annotationElement = (TypeElement) annotationType.asElement();
                            if (annotationList.contains(annotationElement.getSimpleName().toString())) {
                                ExecutableElement executableElement = (ExecutableElement) controllerElement;
                                controllerMethods.add(new AbstractMap.SimpleEntry<>(BuilderUtils.checkType(controllerElement), executableElement));
                                break;
                            }
                        }


                    }
                }
            }
        }
    }


    /**
     * Builds the mapper with JavaPoet and writes it through the Filer into the contract's package;
     * the Filer reports an IOException if the same type is written twice in one run.
     */
    public void generateCode(Elements elementUtils, Filer filer) throws IOException {
        List<FieldSpec> fieldSpecList = new ArrayList<>();
        TypeElement classElement = elementUtils.getTypeElement(qualifiedClassName);
        String builderClassName = mvpName + SUFFIX;

        PackageElement pkg = elementUtils.getPackageOf(classElement);
        // An unnamed package contributes its simple name instead of a qualified one.
        String packageName = pkg.isUnnamed() ? pkg.getSimpleName().toString() : pkg.getQualifiedName().toString();

        ClassName intent = ClassName.get("android.content", "Intent");
        ClassName context = ClassName.get("android.content", "Context");
        // The controller is addressed as a type nested in the contract: an mvpName of Login gives
        // LoginContract.LoginController in the same package.
        ClassName controllerClassName = ClassName.get(packageName, mvpName + CONTRACT + "." + mvpName + "Controller");
        ClassName baseBuilder = ClassName.get("eu.allara.benedict.mvp.activity", "BaseActivityBuilder");
        ClassName baseMapperClassName = ClassName.get("eu.allara.benedict.mvp.activity", "BaseActivityMapper");
        // The mapper implements BaseActivityMapper parameterized by that controller type, which
        // matches map's first parameter.
        ParameterizedTypeName superinterface = ParameterizedTypeName.get(baseMapperClassName, controllerClassName);

        ParameterSpec.Builder controllerSpec = ParameterSpec.builder(controllerClassName, CONTROLLER);
        ParameterSpec.Builder intentParameterSpec = ParameterSpec.builder(intent, "intent");
        MethodSpec.Builder mapMethod = MethodSpec.methodBuilder("map")
                .addAnnotation(Override.class)
                .addModifiers(Modifier.PUBLIC)
                .addParameter(controllerSpec.build())
                .addParameter(intentParameterSpec.build());
        // With no recorded methods, the generated map has an empty body and no intent null check.
        if(controllerMethods.size() >0) {
            mapMethod.beginControlFlow("if (intent != null)");

            for (Map.Entry<Integer, ExecutableElement> entry : controllerMethods) {

                List<? extends VariableElement> parameterList = entry.getValue().getParameters();
                StringBuilder stringBuilder = new StringBuilder();
                StringBuilder conditionBuilder = new StringBuilder();
                int parameterIndex = 0;
                for (VariableElement variableElement : parameterList) {

                    ParameterSpec parameter = ParameterSpec.get(variableElement);
                    TypeName typeName = TypeName.get(variableElement.asType());

                    // The arguments, and the checks that their extras are present, are joined.
                    if (parameterIndex++ > 0) {
                        stringBuilder.append(", ");
                        conditionBuilder.append(" && ");
                    }
                    // Each key is the uppercased parameter name, which refers to the constant
                    // generated below; userId gives intent.hasExtra(USERID).
                    conditionBuilder.append("intent.hasExtra(").append(parameter.name.toUpperCase()).append(")");

                    // PARCEL_TYPE is read back with an explicit cast to the parameter type
                    if (entry.getKey() == BuilderUtils.PARCEL_TYPE) {
                        stringBuilder.append("(").append(typeName.toString()).append(") ");
                    }

                    // The getter is intent.get, then the prefix getTypePrefix returns for the
                    // method's key, then Extra. The key belongs to the method, not to this
                    // parameter's own type.
                    stringBuilder.append("intent.get").append(BuilderUtils.getTypePrefix(entry.getKey())).append("Extra(").append(parameter.name.toUpperCase());

                    // INT_TYPE and LONG_TYPE get default 0, DOUBLE_TYPE gets 1.0, FLOAT_TYPE gets 1.0f
                    // and BOOL_TYPE gets false. Any other key calls the getter with the name only.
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
                // A method without parameters leaves the builder empty and so gets no call at all.
                if (stringBuilder.length() > 0) {
                    // Each call is skipped when one of its extras is absent, so a controller method
                    // is never called with a default for a missing extra.
                    mapMethod.beginControlFlow("if (" + conditionBuilder.toString() + ")");
                    // For setAge(int age) with key INT_TYPE, this emits if (intent.hasExtra(AGE))
                    // { controller.setAge(intent.get…Extra(AGE, 0)); }, with the getter prefix
                    // taken from getTypePrefix.
                    mapMethod.addStatement("controller." + entry.getValue().getSimpleName() + "(" + stringBuilder.toString() + ")");
                    mapMethod.endControlFlow();
                }
            }
            // Closes the intent null check opened before the loop.
            mapMethod.endControlFlow();
        }



        ParameterSpec.Builder contextParam = ParameterSpec.builder(context, "from");
        ParameterSpec.Builder toParam = ParameterSpec.builder(ParameterizedTypeName.get(Class.class), "to");

        // The nested Builder takes the starting Context and the target class and passes both
        // unchanged to BaseActivityBuilder's constructor.
        MethodSpec.Builder construtor = MethodSpec.constructorBuilder()
                .addModifiers(Modifier.PUBLIC)
                .addParameter(contextParam.build())
                .addParameter(toParam.build())
                .addStatement("super(from, to)");
        TypeSpec.Builder builderClass = TypeSpec.classBuilder("Builder")
                .addModifiers(Modifier.PUBLIC)
                .addModifiers(Modifier.STATIC)
                .superclass(baseBuilder)
                .addMethod(construtor.build());
        // The mapper gathers the deduplicated key constants, map and the nested Builder under the
        // name mvpName plus Mapper.
        TypeSpec builderSpec = TypeSpec.classBuilder(builderClassName)
                .addJavadoc("Generated by benedict compiler. DO NOT CHANGE!\n")
                .addModifiers(Modifier.PUBLIC)
                .addSuperinterface(superinterface)
                .addFields(fieldSpecList)
                .addMethod(mapMethod.build())
                .addType(builderClass.build())
                .build();
        JavaFile.builder(packageName, builderSpec).build().writeTo(filer);
        // Reports a compiler NOTE naming the mapper just written.
        messager.printMessage(Diagnostic.Kind.NOTE, mvpName + SUFFIX + " generated");
    }

}
