// Stand-in for an R8 outline class that the code calls as com.mp4parser.iso14496.part15.b_2 (R8
// placed the synthetic class in mp4parser's package; the library has no such class). Members as
// the callers use them:
//  g(data, errorKey, errors, key)  removes the result's error message (extra errorKey) from the
//                                  list of unfilled filters, then answers the result's extra key.
package com.mp4parser.iso14496.part15;

import android.content.Intent;

import java.util.ArrayList;

public final class b_2 {
    private b_2() {
    }

    public static String g(Intent data, String errorKey, ArrayList errors, String key) {
        errors.remove(data.getStringExtra(errorKey));
        return data.getStringExtra(key);
    }
}
