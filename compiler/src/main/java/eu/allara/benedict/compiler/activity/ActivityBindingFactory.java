/*
 * Turns the annotated fields of one activity into JavaPoet specs for two generated classes: a
 * binding class that extends BaseActivityBinding, and an abstract SharedElements class holding
 * index constants. init resolves the referenced class names, the generated class names and the
 * package. generateCode first fills the two method builders and the two field lists, then
 * assembles them into sharedSpec and bindingSpec. The builders and lists are instance state that
 * the later build steps read, so the build order in generateCode matters.
 */
package eu.allara.benedict.compiler.activity;

import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.FieldSpec;
import com.squareup.javapoet.MethodSpec;
import com.squareup.javapoet.ParameterSpec;
import com.squareup.javapoet.ParameterizedTypeName;
import com.squareup.javapoet.TypeName;
import com.squareup.javapoet.TypeSpec;

import eu.allara.benedict.compiler.base.BaseBinding;
import eu.allara.benedict.compiler.base.BaseBindingFactory;
import eu.allara.benedict.compiler.utils.BuilderUtils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.processing.Messager;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.PackageElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.util.Elements;

/**
 * Builder class.
 */

@SuppressWarnings("Duplicates")
public class ActivityBindingFactory extends BaseBindingFactory implements BaseBinding {


    private static final String CONTROLLER = "Controller";
    private static final String ACTIVITY = "Activity";

    private ClassName baseController;
    private ClassName baseActivity;
    private ClassName baseBinding;
    private ClassName intent;
    private ClassName buildName;
    private ClassName context;
    private MethodSpec.Builder sharedElementsBuilder;
    private MethodSpec.Builder mappingBuilder;
    private List<FieldSpec> fieldParameterSpecList = new ArrayList<>();
    private List<FieldSpec> fieldSharedElementsSpecList = new ArrayList<>();
    private ParameterizedTypeName sparseArray;

    public ActivityBindingFactory(String mvpName) {
        super(mvpName);
    }

    @Override
    protected void init(Messager messager, Elements elementUtils) {
        this.messager = messager;

        baseActivity = ClassName.get("eu.allara.benedict.mvp.activity", "BaseActivity");
        baseController = ClassName.get("eu.allara.benedict.mvp.activity", "BaseController");
        baseBinding = ClassName.get("eu.allara.benedict.mvp.activity", "BaseActivityBinding");

        ClassName simpleTransitionElement = ClassName.get("eu.allara.benedict.base.model", "SimpleTransitionElement");

        intent = ClassName.get("android.content", "Intent");
        context = ClassName.get("android.content", "Context");
        buildName = ClassName.get("android.os", "Build");

        ClassName sparseArrayType = ClassName.get("android.util", "SparseArray");

        // For example, mvpName "Login" gives LoginBinding, LoginControllerImpl and
        // LoginSharedElements.
        bindingClassName = mvpName + "Binding";
        implClassName = mvpName + CONTROLLER + "Impl";
        sharedClassName = mvpName + "SharedElements";
        PackageElement pkg = null;
        // The package comes from viewClass when set, otherwise from controllerClass, so at least
        // one of them must be non-null before init runs.
        if (viewClass != null) {
            pkg = elementUtils.getPackageOf(viewClass);
        } else {
            pkg = elementUtils.getPackageOf(controllerClass);
        }
        packageName = pkg.isUnnamed() ? pkg.getSimpleName().toString() : pkg.getQualifiedName().toString();

        // The parameter type is SparseArray of SimpleTransitionElement, keyed by the index
        // constants emitted into the SharedElements class.
        sparseArray = ParameterizedTypeName.get(sparseArrayType,
                simpleTransitionElement);
    }

    @Override
    protected void generateCode() {
        // Both spec builders must run first: they create mappingBuilder and sharedElementsBuilder
        // and fill the field lists that the two class builders read, and calling build() on a null
        // builder would fail.
        buildSharedElementClassSpec();
        buildIntentMapper();
        buildSharedElementClass(sharedClassName, fieldSharedElementsSpecList);
        buildBindingClass(bindingClassName, fieldParameterSpecList, mappingBuilder.build(), sharedElementsBuilder.build());
    }


    @Override
    protected void buildSharedElementClassSpec() {

        ParameterSpec.Builder activityParameter = ParameterSpec.builder(baseActivity, "activity");
        ParameterSpec.Builder transitionElementParameter = ParameterSpec.builder(sparseArray, "transitionSparseArray");

        sharedElementsBuilder = MethodSpec.methodBuilder("resolveSharedElementTransition")
                .addAnnotation(Override.class)
                .addModifiers(Modifier.PUBLIC)
                .addParameter(activityParameter.build())
                .addParameter(transitionElementParameter.build());

        // With no shared elements the override is still emitted, but with an empty body.
        if (sharedElements != null && sharedElements.size() > 0) {

            int i = 0;

            // Every per-element statement sits inside this guard, so transition names are set only
            // on Lollipop or later and only when a sparse array was passed.
            sharedElementsBuilder.beginControlFlow("if ($T.VERSION.SDK_INT >= $T " +
                            ".VERSION_CODES.LOLLIPOP && transitionSparseArray != null)",
                    buildName, buildName);

            for (VariableElement variableElement : sharedElements) {
                String name = variableElement.getSimpleName().toString();

                // For fields avatar and title this emits a check on XSharedElements.AVATAR and
                // then one on XSharedElements.TITLE. Each matching entry's name is set as that
                // view's transition name.
                sharedElementsBuilder.beginControlFlow("if (transitionSparseArray.get(" + sharedClassName + "." +
                        name.toUpperCase() + ") != null)");

                // The activity is cast to the annotated class and the field is read directly, so
                // each annotated field must be accessible from the generated class.
                String transitionStatement = "((" + viewClass.getSimpleName().toString() + ") activity)."
                        + name + ".setTransitionName(transitionSparseArray.get(" + sharedClassName + "." + name
                        .toUpperCase() + ").name)";

                sharedElementsBuilder.addStatement(transitionStatement);
                sharedElementsBuilder.endControlFlow();

                // Indices follow the iteration order of sharedElements, so the first field gets 0
                // and the second gets 1. These are the keys callers must use in the sparse array.
                FieldSpec.Builder indexField = FieldSpec
                        .builder(Integer.class, name.toUpperCase(), Modifier.PUBLIC, Modifier.STATIC,
                                Modifier.FINAL).initializer("$L", i++);

                fieldSharedElementsSpecList.add(indexField.build());
            }

            // Close the SDK version check
            sharedElementsBuilder.endControlFlow();
        }

    }

    @Override
    protected void buildSharedElementClass(String sharedClassName, List<FieldSpec> sharedFieldSpec) {

        // The class is abstract and holds only the index constants, so it is never instantiated.
        sharedSpec = TypeSpec.classBuilder(sharedClassName)
                .addJavadoc("Generated by benedict compiler. DO NOT CHANGE!\n")
                .addModifiers(Modifier.PUBLIC, Modifier.ABSTRACT)
                .addFields(sharedFieldSpec)
                .build();
    }

    @Override
    protected void buildBindingClass(String bindingClassName, List<FieldSpec> bindingFields, MethodSpec mappingMethod, MethodSpec sharedMethod) {
        // Both methods are annotated with Override, so the superclass must declare
        // resolveParameters and resolveSharedElementTransition with matching parameters.
        bindingSpec = TypeSpec.classBuilder(bindingClassName)
                .addJavadoc("Generated by benedict compiler. DO NOT CHANGE!\n")
                .addModifiers(Modifier.PUBLIC)
                .superclass(baseBinding)
                .addFields(bindingFields)
                .addMethod(constructor())
                .addMethod(mappingMethod)
                .addMethod(sharedMethod)
                .build();
    }

    private MethodSpec constructor() {
        return MethodSpec.constructorBuilder()
                .addModifiers(Modifier.PUBLIC)
                .build();
    }


    /**
     * Build mapping between intent and MVP.
     */
    private void buildIntentMapper() {
        ParameterSpec.Builder controllerParameter = ParameterSpec.builder(baseController, "controller");
        ParameterSpec.Builder intentParameter = ParameterSpec.builder(intent, "intent");

        mappingBuilder = MethodSpec.methodBuilder("resolveParameters")
                .addAnnotation(Override.class)
                .addModifiers(Modifier.PUBLIC)
                .addParameter(controllerParameter.build())
                .addParameter(intentParameter.build());

        if (extraElements != null && extraElements.size() > 0) {

            // Without an intent every controller field keeps its current value.
            mappingBuilder.beginControlFlow("if (intent != null)");

            for (VariableElement variableElement : extraElements) {
                String name = variableElement.getSimpleName().toString();

                TypeName variableType = TypeName.get(variableElement.asType());

                int parameterType = BuilderUtils.resolveType(variableType);
                StringBuilder builder = new StringBuilder();

                // Each extra is assigned straight onto the controller after a cast to the Impl
                // class, so the field must be accessible from the binding's package.
                builder.append("((").append(implClassName).append(") controller).").append(name).append(" = ");

                // Only reference types get a cast, because the non-defaulted getters return a
                // wider type. For example, a String field gets "(java.lang.String) ".
                if (!variableType.isPrimitive()) {
                    builder.append("(").append(variableType.toString()).append(") ");
                }

                builder.append("intent.get").append(BuilderUtils.getTypePrefix(parameterType)).append("Extra(")
                        .append(name.toUpperCase());

                // Default values per resolved parameter type
                if (parameterType == BuilderUtils.INT_TYPE) {
                    builder.append(", 0)");
                } else if (parameterType == BuilderUtils.LONG_TYPE) {
                    builder.append(", 0)");
                } else if (parameterType == BuilderUtils.DOUBLE_TYPE) {
                    builder.append(", 1.0)");
                } else if (parameterType == BuilderUtils.FLOAT_TYPE) {
                    builder.append(", 1.0f)");
                } else if (parameterType == BuilderUtils.BOOL_TYPE) {
                    builder.append(", false)");
                } else {
                    builder.append(")");
                }

                // For a field userId this emits USERID = "userid", and the getter call refers to
                // USERID. Two fields that differ only in case map to the same constant name.
                FieldSpec.Builder stringField = FieldSpec
                        .builder(String.class, name.toUpperCase(), Modifier.PUBLIC, Modifier.STATIC,
                                Modifier.FINAL).initializer("$S", name.toLowerCase());

                fieldParameterSpecList.add(stringField.build());

                mappingBuilder.addStatement(builder.toString());
            }

            // Close the intent null check
            mappingBuilder.endControlFlow();
        }
    }

}
