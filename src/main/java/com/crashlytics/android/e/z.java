package com.crashlytics.android.e;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A crash report made of one or more files; the first file stands for the whole report.
 */
class z implements o0 {

    private final Map<String, String> b;
    private final File[] a_4;
    private final String c;

    public z(String identifier, File[] files) {
        this.a_4 = files;
        // Copy of p0.g, so this instance's map is separate from p0.g.
        b = new HashMap(p0.g);
        this.c = identifier;
    }

    public o0.a e() {
        return o0.a.JAVA;
    }

    public Map<String, String> f() {
        return Collections.unmodifiableMap(b);
    }

    public String g() {
        return this.c;
    }

    /**
     * Needs a non-empty files array.
     */
    public File h() {
        return this.a_4[0];
    }

    public File[] i() {
        return this.a_4;
    }

    public String j() {
        return this.a_4[0].getName();
    }

    public void remove() {
        // Deletes every file; a failed delete is not reported.
        for (File file : this.a_4) {
            h.a.a.a.c_2.p().f("CrashlyticsCore", "Removing invalid report file at " + file.getPath());
            file.delete();
        }
    }
}
