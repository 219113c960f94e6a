/*
 * Checked exception that carries only a detail message string.
 */
package com.ixlevia.util.reflectTools;

public class ClassException extends java.lang.Exception {

    public ClassException(String string) {
        super(string);
    }
    
}
