/*
 * Implements WMSClassInterface; create returns a fresh ReflectTestClass on each call.
 */
package com.ixlevia.util.reflectTools;

public class ReflectTestClass implements WMSClassInterface {

    @Override
    public Object create() {
        return new ReflectTestClass();
    }

}
