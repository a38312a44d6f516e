/*
 * Checks the NameUtils and BuilderUtils rules directly, without running the processor.
 */
package eu.allara.benedict.compiler;

import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.TypeName;

import eu.allara.benedict.compiler.utils.BuilderUtils;
import eu.allara.benedict.compiler.utils.NameUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The name and type rules that the generated class names and extra getters rest on.
 */
public class RulesTest {

    @Test
    public void namesStripToTheMvpNameAndGiveTheType() {
        // stripName drops a trailing Activity, ControllerImpl, Fragment or PresenterImpl, so an
        // activity and its controller share the name Main, while Helper has none of these and is
        // kept as is.
        assertEquals("Main", NameUtils.stripName("MainActivity"));
        assertEquals("Main", NameUtils.stripName("MainControllerImpl"));
        assertEquals("Detail", NameUtils.stripName("DetailFragment"));
        assertEquals("Detail", NameUtils.stripName("DetailPresenterImpl"));
        assertEquals("Helper", NameUtils.stripName("Helper"));

        // getType puts activities and controllers in TYPE_ACTIVITY and fragments and presenters in
        // TYPE_FRAGMENT, and returns -1 for Helper.
        assertEquals(NameUtils.TYPE_ACTIVITY, NameUtils.getType("MainActivity"));
        assertEquals(NameUtils.TYPE_ACTIVITY, NameUtils.getType("MainControllerImpl"));
        assertEquals(NameUtils.TYPE_FRAGMENT, NameUtils.getType("DetailFragment"));
        assertEquals(NameUtils.TYPE_FRAGMENT, NameUtils.getType("DetailPresenterImpl"));
        assertEquals(-1, NameUtils.getType("Helper"));
    }

    @Test
    public void typesResolveToTheirGetterPrefix() {
        // Primitives keep their own prefix, while android.net.Uri resolves to PARCEL_TYPE and
        // reads with the Parcelable prefix.
        assertEquals("Int", BuilderUtils.getTypePrefix(BuilderUtils.resolveType(TypeName.INT)));
        assertEquals("Boolean", BuilderUtils.getTypePrefix(BuilderUtils.resolveType(TypeName.BOOLEAN)));
        assertEquals(BuilderUtils.STRING_TYPE, BuilderUtils.resolveType(ClassName.get(String.class)));
        assertEquals("String", BuilderUtils.getTypePrefix(BuilderUtils.STRING_TYPE));
        assertEquals(BuilderUtils.PARCEL_TYPE, BuilderUtils.resolveType(ClassName.get("android.net", "Uri")));
        assertEquals("Parcelable", BuilderUtils.getTypePrefix(BuilderUtils.PARCEL_TYPE));
    }
}
