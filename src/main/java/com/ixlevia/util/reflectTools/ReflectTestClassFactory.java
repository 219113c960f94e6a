/*
 * Package-private static create method taking a WMSClassInterface.ClassKey; it returns null.
 */
package com.ixlevia.util.reflectTools;

public class ReflectTestClassFactory {
    static Object create(WMSClassInterface.ClassKey typeToCreate) {
        return null;
    }
}
