/*
 * Checks that WMSLog appends each written string as its own line in the named file, and that
 * ClassKey keeps one object per key while ReflectTestClass.create returns a fresh instance.
 */
package com.ixlevia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixlevia.util.reflectTools.ReflectTestClass;
import com.ixlevia.util.reflectTools.WMSClassInterface.ClassKey;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class UtilTest {

    @Test
    public void logAppendsLinesAndAFailureToWriteDoesNotStopTheCaller() throws Exception {
        File folder = Files.createTempDirectory("wmslog").toFile();
        WMSLog log = new WMSLog(folder.getPath(), "test.log");
        log.write("first");
        log.write("second");
        // Two writes give two lines in order, so write appends rather than overwrites.
        assertEquals(List.of("first", "second"), Files.readAllLines(new File(folder, "test.log").toPath()));
        // The folder is never created, so the test passes only if write returns without throwing.
        new WMSLog(new File(folder, "missing").getPath(), "test.log").write("lost");
    }

    @Test
    public void classKeyStoresOneObjectPerKeyAndCreateGivesANewInstance() {
        ReflectTestClass maker = new ReflectTestClass();
        Object made = maker.create();
        assertTrue(made instanceof ReflectTestClass);
        assertNotSame(maker, made);
        ClassKey.setItemForKey(ClassKey.ClassType, maker);
        // A second set for the same key replaces the first.
        ClassKey.setItemForKey(ClassKey.ClassType, made);
        assertSame(made, ClassKey.getItemForKey(ClassKey.ClassType));
        // ClassName is never set here, so it reads null.
        assertNull(ClassKey.getItemForKey(ClassKey.ClassName));
    }
}
