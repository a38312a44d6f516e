/*
 * Generates, for one fragment MVP component, a binding class and a shared-element constants class
 * as JavaPoet specs. init resolves the library and Android class names plus the generated names
 * and package. generateCode then builds the transition method and its index constants from the
 * shared fields, and the bundle-reading method and its key constants from the extra fields. Only
 * afterwards does it assemble the two type specs from those accumulated lists and builders. The
 * generated statements are plain source text that casts the fragment to the view class and the
 * presenter to the impl class.
 */
package eu.allara.benedict.compiler.fragment;

import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.FieldSpec;
import com.squareup.javapoet.MethodSpec;
import com.squareup.javapoet.ParameterSpec;
import com.squareup.javapoet.ParameterizedTypeName;
import com.squareup.javapoet.TypeName;
import com.squareup.javapoet.TypeSpec;

import eu.allara.benedict.compiler.base.BaseBindingFactory;
import eu.allara.benedict.compiler.utils.BuilderUtils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.processing.Messager;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.PackageElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.util.Elements;

public class FragmentBindingFactory extends BaseBindingFactory {

    // Suffixes
    private static final String PRESENTER = "Presenter";
    private static final String FRAGMENT = "Fragment";

    // Names of classes we need to build code
    private ClassName basePresenter, baseFragment, baseBinding, bundle, buildName;

    // Method bodies for mapping and shared elements
    private MethodSpec.Builder sharedElementsBuilder, mappingBuilder;

    // Field parameters list passed to Binding class
    private List<FieldSpec> fieldParameterSpecList = new ArrayList<>();

    // Shared element index fields passed to SharedElements class
    private List<FieldSpec> fieldSharedElementsSpecList = new ArrayList<>();

    private ParameterizedTypeName sparseArray;

    public FragmentBindingFactory(String className) {
        super(className);
    }

    @Override
    protected void init(Messager messager, Elements elements) {
        // Stored in the base field so that print can use it after init.
        this.messager = messager;

        baseFragment = ClassName.get("eu.allara.benedict.mvp.fragment", BASE + FRAGMENT);
        basePresenter = ClassName.get("eu.allara.benedict.mvp.fragment", BASE + PRESENTER);
        baseBinding = ClassName.get("eu.allara.benedict.mvp.fragment", BASE + FRAGMENT + BINDING_SUFFIX);

        ClassName simpleTransitionElement = ClassName.get("eu.allara.benedict.base.model", "SimpleTransitionElement");
        bundle = ClassName.get(ANDROID_OS, "Bundle");
        buildName = ClassName.get(ANDROID_OS, "Build");

        ClassName sparseArrayType = ClassName.get("android.util", "SparseArray");

        // For an mvpName of Login these become LoginBinding, LoginPresenterImpl and
        // LoginSharedElements.
        bindingClassName = mvpName + BINDING_SUFFIX;
        implClassName = mvpName + PRESENTER + IMPL;
        sharedClassName = mvpName + SHARED;

        // The view's package is preferred; the controller's is used only when no view class was
        // set.
        PackageElement packageElement = (viewClass == null ? elements.getPackageOf(controllerClass) :
                elements.getPackageOf(viewClass));
        // An unnamed package takes its simple name rather than a qualified one.
        packageName = packageElement.isUnnamed() ? packageElement.getSimpleName().toString()
                : packageElement.getQualifiedName().toString();

        sparseArray = ParameterizedTypeName.get(sparseArrayType, simpleTransitionElement);
    }

    @Override
    public void generateCode() {
        // The two builder steps must come first: they fill the constant lists and the
        // mappingBuilder and sharedElementsBuilder that the class assembly below reads.
        buildSharedElementClassSpec();
        buildBundleMapper();

        buildSharedElementClass(sharedClassName, fieldSharedElementsSpecList);
        buildBindingClass(bindingClassName, fieldParameterSpecList, mappingBuilder.build(), sharedElementsBuilder
                .build());
    }

    @Override
    public void buildSharedElementClassSpec() {
        ParameterSpec.Builder fragment = ParameterSpec.builder(baseFragment, "fragment");
        ParameterSpec.Builder transitionElement = ParameterSpec.builder(sparseArray, "transitionSparseArray");
        sharedElementsBuilder = MethodSpec.methodBuilder("resolveSharedElementTransition")
                .addAnnotation(Override.class)
                .addModifiers(Modifier.PUBLIC)
                .addParameter(fragment.build())
                .addParameter(transitionElement.build());

        // Without shared fields the generated override keeps an empty body and the constants class
        // gets no fields.
        if (sharedElements != null && sharedElements.size() > 0) {
            int sharedIndex = 0;
            // The generated code sets transition names only on Lollipop or newer and when a
            // non-null array was passed.
            String buildStatement = "if ($T.VERSION.SDK_INT >= $T .VERSION_CODES.LOLLIPOP"
                    + " && transitionSparseArray != null)";
            sharedElementsBuilder.beginControlFlow(buildStatement, buildName, buildName);
            for (VariableElement variableElement : sharedElements) {
                String elementName = variableElement.getSimpleName().toString();
                // Each field is guarded on its own, so an index missing from the array skips just
                // that field.
                sharedElementsBuilder.beginControlFlow("if (transitionSparseArray.get(" +
                                sharedClassName + "." + elementName.toUpperCase() + ") != null)");
                StringBuilder stringBuilder = new StringBuilder();
                // Builds ((ViewClass) fragment).field.setTransitionName(...) from the entry's
                // name, so viewClass must be set and must declare a non-private field with the
                // element's name.
                stringBuilder.append("((")
                        .append(viewClass.getSimpleName().toString())
                        .append(") fragment)")
                        .append(".")
                        .append(elementName)
                        .append(".setTransitionName(transitionSparseArray.get(" + sharedClassName + "." +
                                elementName.toUpperCase() + ").name)");
                sharedElementsBuilder.addStatement(stringBuilder.toString());
                sharedElementsBuilder.endControlFlow();
                // Indexes follow addition order: shared fields header then avatar give HEADER = 0
                // and AVATAR = 1, the same constants the guard above refers to.
                FieldSpec.Builder sharedElement = FieldSpec.builder(Integer.class, elementName.toUpperCase(),
                        Modifier.PUBLIC, Modifier.STATIC, Modifier.FINAL)
                        .initializer("$L", sharedIndex++);
                fieldSharedElementsSpecList.add(sharedElement.build());
            }
            sharedElementsBuilder.endControlFlow();
        }
    }

    @Override
    public void buildSharedElementClass(String className, List<FieldSpec> fieldSpecList) {
        // Abstract, so it only serves as a holder for the index constants.
        sharedSpec = TypeSpec
                .classBuilder(className)
                .addJavadoc("Generated by benedict compiler. DO NOT CHANGE!\n")
                .addModifiers(Modifier.PUBLIC, Modifier.ABSTRACT)
                .addFields(fieldSpecList)
                .build();
    }

    @Override
    public void buildBindingClass(String className, List<FieldSpec> fieldSpecList,
                                  MethodSpec methodSpecMapping,
                                  MethodSpec methodSpecSharedElement) {
        // Extends BaseFragmentBinding with the key constants, a public no-argument constructor and
        // the two overriding methods.
        bindingSpec = TypeSpec
                .classBuilder(className)
                .addJavadoc("Generated by benedict compiler. DO NOT CHANGE!\n")
                .addModifiers(Modifier.PUBLIC)
                .superclass(baseBinding)
                .addFields(fieldSpecList)
                .addMethod(constructor())
                .addMethod(methodSpecMapping)
                .addMethod(methodSpecSharedElement)
                .build();
    }

    private MethodSpec constructor() {
        return MethodSpec.constructorBuilder()
                .addModifiers(Modifier.PUBLIC)
                .build();
    }

    /**
     * Builds resolveParameters, which copies each extra from the bundle into the presenter's
     * same-named field, and collects one key constant per extra.
     */
    private void buildBundleMapper() {
        ParameterSpec.Builder presenter = ParameterSpec.builder(basePresenter, "presenter");
        ParameterSpec.Builder bundleParam = ParameterSpec.builder(bundle, "bundle");

        mappingBuilder = MethodSpec.methodBuilder("resolveParameters")
                .addAnnotation(Override.class)
                .addModifiers(Modifier.PUBLIC)
                .addParameter(presenter.build())
                .addParameter(bundleParam.build());

        if (extraElements != null && extraElements.size() > 0) {
            // A null bundle leaves every presenter field untouched.
            mappingBuilder.beginControlFlow("if (bundle != null)");
            for (VariableElement variableElement : extraElements) {
                String field = variableElement.getSimpleName().toString();
                TypeName type = TypeName.get(variableElement.asType());
                // The type code chooses the getter name suffix via getTypePrefix and the default
                // argument below.
                int parameterType = BuilderUtils.resolveType(type);

                StringBuilder appender = new StringBuilder();

                // For an int field userId in Login the statement starts ((LoginPresenterImpl)
                // presenter).userId = and reads the bundle with key USERID and default 0.
                appender.append("((").append(implClassName).append(") presenter).")
                        .append(field).append(" = ");

                // Non-primitive types other than STRING_TYPE need an explicit cast
                if (!type.isPrimitive() && parameterType != BuilderUtils.STRING_TYPE) {
                    appender.append("(").append(type.toString()).append(")").append(" ");
                }

                appender.append("bundle.get").append(BuilderUtils.getTypePrefix(parameterType)).append("(")
                        .append(field.toUpperCase());

                // Type codes from BuilderUtils.resolveType select the default value argument
                if (parameterType == BuilderUtils.INT_TYPE) {
                    appender.append(", 0)");
                } else if (parameterType == BuilderUtils.LONG_TYPE) {
                    appender.append(", 0)");
                } else if (parameterType == BuilderUtils.DOUBLE_TYPE) {
                    // Double and float extras fall back to 1.0, not zero, when the key is absent.
                    appender.append(", 1.0)");
                } else if (parameterType == BuilderUtils.FLOAT_TYPE) {
                    appender.append(", 1.0f)");
                } else if (parameterType == BuilderUtils.BOOL_TYPE) {
                    appender.append(", false)");
                } else {
                    // Strings and all other non-matching types pass only the key, so no default is
                    // given.
                    appender.append(")");
                }

                // The key constant is the upper-cased field name holding the lower-cased name,
                // e.g. userId gives USERID = "userid", the constant the statement above reads
                // with.
                FieldSpec.Builder constant = FieldSpec.builder(String.class, field.toUpperCase(),
                        Modifier.PUBLIC, Modifier.STATIC, Modifier.FINAL)
                        .initializer("$S", field.toLowerCase());
                fieldParameterSpecList.add(constant.build());

                mappingBuilder.addStatement(appender.toString());
            }
            mappingBuilder.endControlFlow();
        }
    }
}
