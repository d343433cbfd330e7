package com.google.android.gms.common.l;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Process;

import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.common.wrappers.InstantApps;

public class b {
    private final Context a_4;

    public b(Context context) {
        this.a_4 = context;
    }

    public int a(String permission) {
        return this.a_4.checkCallingOrSelfPermission(permission);
    }

    public ApplicationInfo b(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.a_4.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public CharSequence c(String packageName) throws PackageManager.NameNotFoundException {
        return this.a_4.getPackageManager().getApplicationLabel(this.a_4.getPackageManager().getApplicationInfo(packageName, 0));
    }

    public PackageInfo d(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.a_4.getPackageManager().getPackageInfo(packageName, flags);
    }

    public final String[] e(int uid) {
        return this.a_4.getPackageManager().getPackagesForUid(uid);
    }

    public boolean f() {
        if (Binder.getCallingUid() == Process.myUid()) {
            return InstantApps.isInstantApp(this.a_4);
        }
        if (!PlatformVersion.isAtLeastO()) {
            return false;
        }
        String nameForUid = this.a_4.getPackageManager().getNameForUid(Binder.getCallingUid());
        return nameForUid != null && this.a_4.getPackageManager().isInstantApp(nameForUid);
    }

    public final PackageInfo g(String packageName, int flags, int uid) throws PackageManager.NameNotFoundException {
        return this.a_4.getPackageManager().getPackageInfo(packageName, 64);
    }

    @TargetApi(19)
    public final boolean h(int uid, String packageName) {
        if (PlatformVersion.isAtLeastKitKat()) {
            try {
                ((AppOpsManager) this.a_4.getSystemService("appops")).checkPackage(uid, packageName);
                return true;
            } catch (SecurityException e) {
                return false;
            }
        }
        String[] packageNames = this.a_4.getPackageManager().getPackagesForUid(uid);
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
