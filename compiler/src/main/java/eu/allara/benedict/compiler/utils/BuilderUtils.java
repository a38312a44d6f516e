/*
 * Maps JavaPoet type names to int type codes and turns those codes into name prefixes, with string
 * helpers for building names. resolveType produces a code that getTypePrefix turns into "Int",
 * "Boolean" and so on. Codes with no case of their own there (parcel, char, short, byte) all give
 * "Parcelable".
 */
package eu.allara.benedict.compiler.utils;

import com.squareup.javapoet.TypeName;

public class BuilderUtils {

    /**
     * Type codes returned by resolveType and read by getTypePrefix; each value from 0 to 9 is
     * distinct.
     */
    public static final int INT_TYPE = 0;
    public static final int DOUBLE_TYPE = 1;
    public static final int LONG_TYPE = 2;
    public static final int FLOAT_TYPE = 3;
    public static final int STRING_TYPE = 4;
    public static final int BOOL_TYPE = 5;
    public static final int PARCEL_TYPE = 6;
    public static final int CHAR_TYPE = 7;
    public static final int SHORT_TYPE = 8;
    public static final int BYTE_TYPE = 9;

    /**
     * Drops postFix from the end when className ends with it. For example,
     * "MainPresenter" with "Presenter" gives "Main".
     */
    public static String getShortName(String className, String postFix) {
        if(className.endsWith(postFix)) {
            return className.substring(0,className.length() - postFix.length());
        } else {
            return className;
        }
    }

    /**
     * text must be non-empty, since an empty string has no c[0] and throws
     * ArrayIndexOutOfBoundsException. For example, "MainActivity" gives "mainActivity".
     */
    public static String firstCharToLowerCase(String text) {
        char c[] = text.toCharArray();
        c[0] = Character.toLowerCase(c[0]);
        return new String(c);
    }

    public static String getTypePrefix(int type) {
        switch (type) {
            case INT_TYPE :
                return "Int";
            case DOUBLE_TYPE :
                return "Double";
            case LONG_TYPE :
                return "Long";
            case FLOAT_TYPE :
                return "Float";
            case STRING_TYPE :
                return "String";
            case BOOL_TYPE :
                return "Boolean";
            // Codes 6 to 9 and any unknown value end up here.
            default :
                return "Parcelable";
        }
    }

    public static int resolveType(TypeName type) {
        // Primitives are compared by reference against JavaPoet's primitive constants, so a boxed
        // type such as java.lang.Integer does not match TypeName.INT and falls through to later
        // branches.
        if(type == TypeName.BOOLEAN) {
            return BOOL_TYPE;
        } else if(type == TypeName.BYTE) {
            return BYTE_TYPE;
        } else if(type == TypeName.SHORT) {
            return SHORT_TYPE;
        } else if(type == TypeName.INT) {
            return INT_TYPE;
        } else if(type == TypeName.LONG) {
            return LONG_TYPE;
        } else if(type == TypeName.CHAR) {
            return CHAR_TYPE;
        } else if(type == TypeName.FLOAT) {
            return FLOAT_TYPE;
        } else if(type == TypeName.DOUBLE) {
            return DOUBLE_TYPE;
        } else if(String.class.toString().contains(type.toString())) {
            return STRING_TYPE;
        } else if(type == TypeName.OBJECT) {
            return PARCEL_TYPE;
        } else {
            return PARCEL_TYPE;
        }
    }
}
