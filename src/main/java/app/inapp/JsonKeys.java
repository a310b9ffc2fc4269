/*
 * Holds a fixed set of JSON key names that the library reserves for its own use. The set is
 * wrapped as unmodifiable, so any attempt to add or remove a key throws
 * UnsupportedOperationException.
 */
package app.inapp;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class JsonKeys {
    /**
     * Set of reserved JSON keys used by the library.
     */
    public static final Set<String> reservedKeys = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(
            "timestamp",
            ".d", ".on", ".ov", ".an", ".av", ".mbv", ".s",
            "userId", "company", "action", ".ri", ".top", "_ak", "_ds", ".se", "_anon", ".anonId", ".aaId",
            ".testMessages", ".cStat", ".pv", ".item", ".itemAction", ".lineItem", ".order", ".review"
    )));
}
