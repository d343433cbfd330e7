/*
 * Wraps a Context's PackageManager and AppOps to answer questions about installed packages and
 * about the app calling in over Binder. It covers permissions, application and package info,
 * labels, the packages sharing a uid, whether the caller is an instant app, and whether a uid owns
 * a package name. The only state is the Context given at construction. Every method reads through
 * it afresh, so nothing is cached and results follow the system's current view.
 */
package com.google.android.gms.common.l;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Process;

import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.common.wrappers.InstantApps;

public class b {
    private final Context context;

    public b(Context context) {
        this.context = context;
    }

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED; outside a Binder call the
     * calling identity is this app, so its own permission is checked.
     */
    public int a(String permission) {
        return this.context.checkCallingOrSelfPermission(permission);
    }

    public ApplicationInfo b(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public CharSequence c(String packageName) throws PackageManager.NameNotFoundException {
        // The package is looked up with flags 0 before its label is asked for, so an unknown
        // package throws NameNotFoundException.
        return this.context.getPackageManager().getApplicationLabel(this.context.getPackageManager().getApplicationInfo(packageName, 0));
    }

    public PackageInfo d(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public final String[] e(int uid) {
        // getPackagesForUid returns null when no package is known for the uid, and callers must
        // handle that.
        return this.context.getPackageManager().getPackagesForUid(uid);
    }

    public boolean f() {
        // When the calling uid equals this process's uid, as it does outside a Binder call, the
        // question is about this app itself.
        if (Binder.getCallingUid() == Process.myUid()) {
            return InstantApps.isInstantApp(this.context);
        }
        // Before Android O there is no PackageManager.isInstantApp for another package, so a
        // foreign caller is reported as not instant.
        if (!PlatformVersion.isAtLeastO()) {
            return false;
        }
        String nameForUid = this.context.getPackageManager().getNameForUid(Binder.getCallingUid());
        // getNameForUid gives null for an unknown uid, and that case yields false.
        return nameForUid != null && this.context.getPackageManager().isInstantApp(nameForUid);
    }

    public final PackageInfo g(String packageName, int flags, int uid) throws PackageManager.NameNotFoundException {
        // Returns the package's info together with its signing certificates.
        return this.context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final boolean h(int uid, String packageName) {
        // On KitKat and later, AppOpsManager.checkPackage throws SecurityException when the
        // package does not belong to the uid, so returning normally means a match.
        if (PlatformVersion.isAtLeastKitKat()) {
            try {
                ((AppOpsManager) this.context.getSystemService(Context.APP_OPS_SERVICE)).checkPackage(uid, packageName);
                return true;
            } catch (SecurityException e) {
                return false;
            }
        }
        // Older releases fall back to a linear search over the packages sharing the uid; a null
        // name or an unknown uid gives false.
        String[] packageNames = this.context.getPackageManager().getPackagesForUid(uid);
        if (packageName == null || packageNames == null) {
            return false;
        }
        for (int i = 0; i < packageNames.length; i++) {
            if (packageName.equals(packageNames[i])) {
                return true;
            }
        }
        return false;
    }
}
