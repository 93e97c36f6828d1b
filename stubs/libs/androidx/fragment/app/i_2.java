// Stand-in for an R8 outline class that the code calls as androidx.fragment.app.i_2 (R8 placed the
// synthetic class in Fragment's package; the library has no such class). Members as the callers
// use them:
//  x(lang)  the current locale's language is lang (x("ar") = the UI is in Arabic).
package androidx.fragment.app;

import java.util.Locale;

public final class i_2 {
    private i_2() {
    }

    public static boolean x(String language) {
        return Locale.getDefault().getLanguage().equals(language);
    }
}
