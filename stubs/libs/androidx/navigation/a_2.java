// Stand-in for an R8 outline class that the code calls as androidx.navigation.a_2 (R8 placed the
// synthetic class in Navigation's package; Navigation has no such class). Members as the callers
// use them:
//  y(lang)         the current locale's language is lang (y("ar") = the UI is in Arabic);
//  n(key, value)   a new mutable map holding one entry (request headers);
//  d(key, value)   a new Bundle holding one string (fragment arguments);
//  g(e, message)   the message builder with the exception's message appended, as a string.
package androidx.navigation;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Locale;

public final class a_2 {
    private a_2() {
    }

    public static boolean y(String language) {
        return Locale.getDefault().getLanguage().equals(language);
    }

    public static HashMap<String, String> n(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static Bundle d(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public static String g(Throwable e, StringBuilder message) {
        message.append(e.getMessage());
        return message.toString();
    }
}
