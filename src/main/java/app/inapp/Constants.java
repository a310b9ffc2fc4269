package app.inapp;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Holds shared constants: a UTF-8 charset and a fixed locale for case conversion, so results do
 * not depend on the device locale.
 */
@SuppressWarnings("WeakerAccess")
public class Constants {
    /**
     * UTF-8 Charset.
     */
    public static final Charset utf8Charset = Charset.forName("UTF-8");

    /**
     * US Locale with the POSIX variant, used for locale-independent string conversion.
     */
    public static final Locale posixLocale = new Locale("en", "US", "POSIX");
}
