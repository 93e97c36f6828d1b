/*
 * Captures the arguments of one of three composable calls so the call can be replayed later as a
 * two-argument function taking a Composer. Each constructor fixes kind at 0, 1 or 2 and spreads
 * its arguments over the same loosely typed fields. Invoke casts those fields back according to
 * kind, so a field only has the type that the matching constructor gave it. Kind 0 forwards the
 * second invoke argument and returns the callee's result; kinds 1 and 2 ignore that argument and
 * return Unit.
 */
package io.intercom.android.sdk.ui.component;

import androidx.compose.foundation.Indication;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.layout.ContentScale;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import z.B_2;
import z.c;
import z.o_2;

public final class ComponentLambda implements Function2 {
    // Chosen by the constructor; selects which composable invoke() calls.
    public final int kind;
    /**
     * An int handed to the target alongside the stored objects; which constructor parameter fills
     * it differs from one constructor to the next.
     */
    public final int changedFlags;
    public final Object indication;
    public final Object value;
    public final Object payload;
    public final Function1 callback;
    public final Object style;
    public final Object onTap;
    public final Object content;
    public final int changedFlags0;
    public final int changedFlags1;

    /**
     * Kind 0: n goes to changedFlags, and the last parameter, named changedFlags, goes to
     * changedFlags1.
     */
    public ComponentLambda(final int n, final Indication indication, final MediaType value, final Set payload, final Function1 callback, final MediaPickerButtonCTAStyle style, final Function0 onTap, final Function2 content, final int changedFlags0, final int changedFlags) {
        this.kind = 0;
        this.changedFlags = n;
        this.indication = indication;
        this.value = value;
        this.payload = payload;
        this.callback = callback;
        this.style = style;
        this.onTap = onTap;
        this.content = content;
        this.changedFlags0 = changedFlags0;
        this.changedFlags1 = changedFlags;
    }

    /**
     * Kind 1: content holds a ColorFilter, and n fills changedFlags.
     */
    public ComponentLambda(final o_2 indication, final String value, final Modifier payload, final Function1 callback, final Alignment style, final ContentScale onTap, final ColorFilter content, final int n, final int changedFlags0, final int changedFlags) {
        this.kind = 1;
        this.indication = indication;
        this.value = value;
        this.payload = payload;
        this.callback = callback;
        this.style = style;
        this.onTap = onTap;
        this.content = content;
        this.changedFlags = n;
        this.changedFlags0 = changedFlags0;
        this.changedFlags1 = changedFlags;
    }

    /**
     * Kind 2: content holds a Function3 instead of a ColorFilter, and the seventh parameter fills
     * changedFlags.
     */
    public ComponentLambda(final o_2 indication, final String value, final Modifier payload, final Function1 callback, final Alignment style, final ContentScale onTap, final int changedFlags, final Function3 content, final int changedFlags0, final int changedFlags1) {
        this.kind = 2;
        this.indication = indication;
        this.value = value;
        this.payload = payload;
        this.callback = callback;
        this.style = style;
        this.onTap = onTap;
        this.changedFlags = changedFlags;
        this.content = content;
        this.changedFlags0 = changedFlags0;
        this.changedFlags1 = changedFlags1;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        switch (this.kind) {
            // Reached only by kind 2, since the constructors set no value other than 0, 1 and 2.
            default: {
                // The low bit is set on changedFlags0 before both flag words pass through
                // updateChangedFlags; o2 is not used.
                B_2.b((o_2)this.indication, (String)this.value, (Modifier)this.payload, this.callback, (Alignment)this.style, (ContentScale)this.onTap, this.changedFlags, (Function3)this.content, (Composer)o, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags0 | 0x1), RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1));
                return Unit.INSTANCE;
            }
            case 1: {
                c.a((o_2)this.indication, (String)this.value, (Modifier)this.payload, this.callback, (Alignment)this.style, (ContentScale)this.onTap, (ColorFilter)this.content, this.changedFlags, (Composer)o, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags0 | 0x1), RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1));
                return Unit.INSTANCE;
            }
            case 0: {
                // Unlike the other kinds, both flag fields are passed raw and o2 is unboxed to
                // int, so a null o2 throws.
                return MediaPickerButtonKt.e(this.changedFlags, (Indication)this.indication, (MediaType)this.value, (Set)this.payload, this.callback, (MediaPickerButtonCTAStyle)this.style, (Function0)this.onTap, (Function2)this.content, this.changedFlags0, this.changedFlags1, (Composer)o, (int)o2);
            }
        }
    }
}
