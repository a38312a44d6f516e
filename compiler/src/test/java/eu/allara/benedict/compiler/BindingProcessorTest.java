/*
 * Compiles small sources with javac in annotation-processing-only mode and checks which errors the
 * binding processor reports. Each test hands a source string to compile. It builds an in-memory
 * file and a class path from the jars or folders that hold the annotations, the processor and
 * JavaPoet, then returns every diagnostic. assertFieldOnlyError then checks that exactly one error
 * names the annotation and sits on the annotated method's line.
 */
package eu.allara.benedict.compiler;

import com.squareup.javapoet.ClassName;

import eu.allara.benedict.annotations.android.binding.Extra;

import java.io.File;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Runs javac with the processor found on the class path, as an app's build does.
 */
public class BindingProcessorTest {

    @Test
    public void sharedElementOnMethodIsAnErrorAtTheMethod() throws Exception {
        assertFieldOnlyError("SharedElement", "MainActivity",
                "import eu.allara.benedict.annotations.android.transition.SharedElement;\n"
                        + "class MainActivity {\n"
                        + "    @SharedElement void image() {}\n"
                        + "}\n");
    }

    @Test
    public void extraOnMethodIsAnErrorAtTheMethod() throws Exception {
        assertFieldOnlyError("Extra", "MainControllerImpl",
                "import eu.allara.benedict.annotations.android.binding.Extra;\n"
                        + "class MainControllerImpl {\n"
                        + "    @Extra void userId() {}\n"
                        + "}\n");
    }

    @Test
    public void extraOnParameterIsSkipped() throws Exception {
        // A parameter is neither a field nor a method, and the test passes as long as no
        // diagnostic is an error, so warnings and notes are allowed.
        List<Diagnostic<? extends JavaFileObject>> diagnostics = compile("MainControllerImpl",
                "import eu.allara.benedict.annotations.android.binding.Extra;\n"
                        + "class MainControllerImpl {\n"
                        + "    void open(@Extra int userId) {}\n"
                        + "}\n");
        for (Diagnostic<? extends JavaFileObject> diagnostic : diagnostics) {
            assertTrue(diagnostic.toString(), diagnostic.getKind() != Diagnostic.Kind.ERROR);
        }
    }

    private static void assertFieldOnlyError(String annotation, String className, String source)
            throws Exception {
        List<Diagnostic<? extends JavaFileObject>> diagnostics = compile(className, source);
        Diagnostic<? extends JavaFileObject> error = null;
        for (Diagnostic<? extends JavaFileObject> diagnostic : diagnostics) {
            if (diagnostic.getKind() == Diagnostic.Kind.ERROR) {
                // A second error fails here, so the message and line checks below see the only
                // error.
                assertNull("only one error expected", error);
                error = diagnostic;
            }
        }
        // getMessage with a null locale gives the default-locale text.
        assertEquals("Only fields can be annotated with @" + annotation, error.getMessage(null));
        assertEquals(3, error.getLineNumber());
    }

    private static List<Diagnostic<? extends JavaFileObject>> compile(String className, String source)
            throws Exception {
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
        // The string URI names the file after the class, which is the source that diagnostics
        // report; getCharContent ignores the encoding flag and returns the text as given.
        JavaFileObject file = new SimpleJavaFileObject(URI.create("string:///" + className + ".java"),
                JavaFileObject.Kind.SOURCE) {
            @Override
            public CharSequence getCharContent(boolean ignoreEncodingErrors) {
                return source;
            }
        };
        // No processor path is passed, so javac finds the processor on this class path.
        String classPath = location(Extra.class) + File.pathSeparator + location(BindingProcessor.class)
                + File.pathSeparator + location(ClassName.class);
        // -proc:only runs annotation processing without writing class files; the null writer sends
        // other output to System.err, and the null file manager gives javac's standard one.
        javac.getTask(null, null, diagnostics, Arrays.asList("-proc:only", "-classpath", classPath), null,
                Collections.singletonList(file)).call();
        return diagnostics.getDiagnostics();
    }

    private static String location(Class<?> type) throws Exception {
        // The code source location is the jar or class folder the type was loaded from, turned
        // into a file path.
        return new File(type.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    }
}
