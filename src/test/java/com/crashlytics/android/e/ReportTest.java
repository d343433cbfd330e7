/*
 * Robolectric test that builds a z over two temporary files that share the name crash-1. It
 * compares its accessors with that name, the file array, the first file and its name, o0.a.JAVA
 * and the header map filled through p0.g, then calls remove and expects both files to be gone.
 */
package com.crashlytics.android.e;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void reportOfFilesCopiesHeadersAndRemovesItsFiles() throws Exception {
        File first = folder.newFile("crash-1.cls");
        File second = folder.newFile("crash-1.log");
        p0.g.put("X-Report", "1");
        z report = new z("crash-1", new File[]{first, second});
        // Put after the report is built, so the containsKey assertion below shows whether the
        // report took its headers at construction.
        p0.g.put("X-Later", "2");

        assertEquals("crash-1", report.g());
        assertArrayEquals(new File[]{first, second}, report.i());
        assertEquals(first, report.h());
        assertEquals("crash-1.cls", report.j());
        assertEquals(o0.a.JAVA, report.e());
        assertEquals("1", report.f().get("X-Report"));
        assertFalse(report.f().containsKey("X-Later"));

        report.remove();
        assertFalse(first.exists());
        assertFalse(second.exists());
    }
}
