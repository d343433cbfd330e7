/*
 * Wraps an identifier and an array of files behind accessor methods, with its own header map
 * copied from p0.g. The first file in the array stands for the whole group and supplies the name,
 * and remove() logs and then deletes each file.
 */
package com.crashlytics.android.e;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class z implements o0 {

    private final Map<String, String> headers;
    private final File[] files;
    private final String identifier;

    public z(String identifier, File[] files) {
        this.files = files;
        headers = new HashMap<>(p0.g);
        this.identifier = identifier;
    }

    public o0.a e() {
        return o0.a.JAVA;
    }

    public Map<String, String> f() {
        return Collections.unmodifiableMap(headers);
    }

    public String g() {
        return this.identifier;
    }

    public File h() {
        // Expects a non-empty array; with none, this and j() throw ArrayIndexOutOfBoundsException.
        return this.files[0];
    }

    public File[] i() {
        return this.files;
    }

    public String j() {
        return this.files[0].getName();
    }

    public void remove() {
        for (File file : this.files) {
            h.a.a.a.c_2.p().f("CrashlyticsCore", "Removing invalid report file at " + file.getPath());
            file.delete();
        }
    }
}
