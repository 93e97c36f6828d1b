/*
 * Kotlin Function0 whose invoke produces one of fifteen values chosen by kind. These are results
 * of no-argument static factories, a map of CharDirectionality entries keyed by their a field, the
 * constant 0L, or a new OkHttpClient.
 */
package app.bridge2;

import androidx.savedstate.compose.LocalSavedStateRegistryOwnerKt;

import collections.ListUtils;
import collections.MapUtils;

import com.inmobi.media.vh;
import com.inmobi.media.w3_2;
import com.inmobi.media.x5;
import com.inmobi.media.yb;
import com.inmobi.media.za;
import com.inmobi.media.zc;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function0;
import kotlin.text.CharDirectionality;
import kotlin.time.AbstractLongTimeSource;

import okhttp3.OkHttpClient;

public final class ValueSupplier implements Function0 {
    public final int kind;

    public ValueSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return vh.a();
            case 1:
                return w3_2.b();
            case 2:
                return x5.A();
            case 3:
                return x5.b();
            case 4:
                return x5.B();
            case 5:
                return x5.c();
            case 6:
                return x5.a();
            case 7:
                return yb.a();
            case 8:
                return za.a();
            case 9:
                return zc.d();
            case 10:
                return zc.b();
            case 11:
                Iterable<CharDirectionality> iterable = CharDirectionality.c;
                // The capacity comes from MapUtils.mapCapacity applied to ListUtils.sizeOrDefault
                // with a fallback of 10, and is then raised to at least 16.
                int capacity = MapUtils.mapCapacity(ListUtils.sizeOrDefault(iterable, 10));
                if (capacity < 16) {
                    capacity = 16;
                }
                LinkedHashMap linkedHashMap = new LinkedHashMap(capacity);
                for (Object obj : iterable) {
                    // Entries keep the iteration order of CharDirectionality.c. An entry whose key
                    // is already present replaces the earlier value but keeps the earlier
                    // position.
                    linkedHashMap.put(((CharDirectionality) obj).a, obj);
                }
                return linkedHashMap;
            case 12:
                return 0L;
            case 13:
                return LocalSavedStateRegistryOwnerKt.a();
            default:
                // Any kind above 13, or below 0, builds a new OkHttpClient on every invoke, each
                // with its own connection pool and dispatcher.
                return new OkHttpClient();
        }
    }

    /**
     * The time source is ignored and only kind 12 is fixed, so invoke returns 0L boxed as a Long.
     */
    public ValueSupplier(AbstractLongTimeSource source) {
        this.kind = 12;
    }
}
