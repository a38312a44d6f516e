/*
 * Collects the unqualified simple names of the seven mapping annotation types into a list of plain
 * strings.
 */
package eu.allara.benedict.compiler.utils;

import eu.allara.benedict.annotations.android.mapping.types.BoolData;
import eu.allara.benedict.annotations.android.mapping.types.DoubleData;
import eu.allara.benedict.annotations.android.mapping.types.FloatData;
import eu.allara.benedict.annotations.android.mapping.types.IntData;
import eu.allara.benedict.annotations.android.mapping.types.LongData;
import eu.allara.benedict.annotations.android.mapping.types.SerialData;
import eu.allara.benedict.annotations.android.mapping.types.StringData;

import java.util.ArrayList;
import java.util.List;

public class AnnotationDataUtils {

    /**
     * Builds a fresh ArrayList on each call, so one caller may change its list without affecting
     * later calls; entries keep the fixed order written below.
     */
    public static List<String> build() {
        List<String> annotationList = new ArrayList<String>();
        // getSimpleName drops the package, so this entry is just "BoolData" rather than its fully
        // qualified name.
        annotationList.add(BoolData.class.getSimpleName());
        annotationList.add(DoubleData.class.getSimpleName());
        annotationList.add(FloatData.class.getSimpleName());
        annotationList.add(IntData.class.getSimpleName());
        annotationList.add(LongData.class.getSimpleName());
        annotationList.add(SerialData.class.getSimpleName());
        annotationList.add(StringData.class.getSimpleName());
        // Always holds exactly seven entries, none null.
        return annotationList;
    }
}
