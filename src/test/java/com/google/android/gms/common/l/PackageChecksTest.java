/*
 * Robolectric tests that call the methods of b, built over the test application, with the app's
 * own package name, the process uid and platform permissions. They compare the answers with what
 * the shadow application and the shadow package manager were set up to hold. The second test
 * registers the package for the uid before any uid check runs.
 */
package com.google.android.gms.common.l;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PackageChecksTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final b checks = new b(app);
    private final String own = app.getPackageName();

    @Test
    public void permissionsAndPackageInfoOfTheOwnApp() throws Exception {
        // Only VIBRATE is granted on the shadow application; CAMERA is left ungranted to give the
        // denied case.
        shadowOf(app).grantPermissions(Manifest.permission.VIBRATE);
        assertEquals(PackageManager.PERMISSION_GRANTED, checks.a(Manifest.permission.VIBRATE));
        assertEquals(PackageManager.PERMISSION_DENIED, checks.a(Manifest.permission.CAMERA));
        assertEquals(own, checks.b(own, 0).packageName);
        assertEquals("Scientific Calculator", checks.c(own).toString());
        assertEquals(own, checks.d(own, 0).packageName);
        assertEquals(own, checks.g(own, 0, Process.myUid()).packageName);
        assertFalse(checks.f());
    }

    @Test
    public void uidAndPackageChecks() {
        // Registers the own package for the process uid. The uid one higher is never registered by
        // the test, so it serves as the mismatch case.
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), own);
        assertTrue(Arrays.asList(checks.e(Process.myUid())).contains(own));
        assertTrue(checks.h(Process.myUid(), own));
        assertFalse(checks.h(Process.myUid() + 1, own));
    }
}
