/*
 * Declares a create method plus a ClassKey enum that doubles as a process-wide key-to-object store
 * shared by all callers.
 */
package com.ixlevia.util.reflectTools;

import java.util.HashMap;

public interface WMSClassInterface {

    public Object create();

    public static enum ClassKey {
        ClassType,
        ClassName;

        /**
         * Static, so one map is shared by every caller; keys are the two ClassKey constants.
         */
        static HashMap<ClassKey, Object> classStore;

        static {
            classStore = new HashMap<ClassKey, Object>();
        }

        public static Object getItemForKey(ClassKey key) {
            return classStore.get(key);
        }

        /**
         * Putting an object under an existing key replaces the earlier one.
         */
        public static void setItemForKey(ClassKey key,
                Object object) {
            classStore.put(key, object);
        }

    }

}
