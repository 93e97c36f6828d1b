// Stand-in for an R8 outline class that the code calls as androidx.core.text.util.b_2 (R8 placed the
// synthetic class in androidx.core's package; androidx.core has no such class). Its two callers use
// it on API 33+ for the typed getters; the untyped getters read the same values:
//  q(intent)  the "propertyList" parcelable list extra;
//  m(bundle)  the "key_intent" parcelable.
package androidx.core.text.util;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

public final class b_2 {
    private b_2() {
    }

    @SuppressWarnings("deprecation")
    public static ArrayList<Parcelable> q(Intent intent) {
        return intent.getParcelableArrayListExtra("propertyList");
    }

    @SuppressWarnings("deprecation")
    public static Parcelable m(Bundle bundle) {
        return bundle.getParcelable("key_intent");
    }
}
