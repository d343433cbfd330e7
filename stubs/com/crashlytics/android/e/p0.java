// Stands in for the Crashlytics SDK (not served by any registry): the headers of every report.
package com.crashlytics.android.e;

import java.util.HashMap;
import java.util.Map;

class p0 {
    static final Map<String, String> g = new HashMap<>();
}
