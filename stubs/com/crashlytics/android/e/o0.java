// Stands in for the Crashlytics SDK (not served by any registry): the report interface.
package com.crashlytics.android.e;

import java.io.File;
import java.util.Map;

interface o0 {
    a e();

    Map<String, String> f();

    String g();

    File h();

    File[] i();

    String j();

    void remove();

    enum a {
        JAVA, NATIVE
    }
}
