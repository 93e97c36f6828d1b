/*
 * Wraps a single stored int and a kind code as a two-argument function, so that a composable can
 * be called later with a Composer and an int. The constructor fixes both values, and invoke uses
 * kind to pick one of twenty-one composable targets. Each target gets the stored int followed by
 * invoke's own two arguments. Kinds 0 to 2 reach the pulsating-box and preview screens, 3 to 6 the
 * attribute collector card, 7 to 10 the boolean collector, 11 to 14 the list collector, and 15 to
 * 19, along with every other kind, the text collector.
 */
package io.intercom.android.sdk.ui.component;

import androidx.compose.runtime.Composer;

import io.intercom.android.sdk.ui.preview.ui.PreviewRootScreenKt;
import io.intercom.android.sdk.ui.preview.ui.PreviewTopBarKt;
import io.intercom.android.sdk.views.compose.AttributeCollectorCardKt;
import io.intercom.android.sdk.views.compose.BooleanAttributeCollectorKt;
import io.intercom.android.sdk.views.compose.ListAttributeCollectorKt;
import io.intercom.android.sdk.views.compose.TextAttributeCollectorKt;

import kotlin.jvm.functions.Function2;

public final class AttributeCollectorLambda implements Function2 {
    /**
     * Passed unchanged as the first argument of whichever target invoke selects.
     */
    public final int value;
    // Selects which composable invoke() calls.
    public final int kind;

    /**
     * The first argument becomes value and the second, despite its parameter name, becomes kind;
     * swapping them would select a different target.
     */
    public AttributeCollectorLambda(final int n, final int value) {
        this.kind = value;
        this.value = n;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        // The second argument is cast to int, which unboxes it as an Integer, so a null or
        // non-Integer o2 throws before any target runs.
        switch (this.kind) {
            case 0: {
                return PulsatingBoxKt.b(this.value, (Composer)o, (int)o2);
            }
            case 1: {
                return PreviewRootScreenKt.g(this.value, (Composer)o, (int)o2);
            }
            case 2: {
                return PreviewTopBarKt.d(this.value, (Composer)o, (int)o2);
            }
            case 3: {
                return AttributeCollectorCardKt.e(this.value, (Composer)o, (int)o2);
            }
            case 4: {
                return AttributeCollectorCardKt.a(this.value, (Composer)o, (int)o2);
            }
            case 5: {
                return AttributeCollectorCardKt.f(this.value, (Composer)o, (int)o2);
            }
            case 6: {
                return AttributeCollectorCardKt.d(this.value, (Composer)o, (int)o2);
            }
            case 7: {
                return BooleanAttributeCollectorKt.j(this.value, (Composer)o, (int)o2);
            }
            case 8: {
                return BooleanAttributeCollectorKt.e(this.value, (Composer)o, (int)o2);
            }
            case 9: {
                return BooleanAttributeCollectorKt.c(this.value, (Composer)o, (int)o2);
            }
            case 10: {
                return BooleanAttributeCollectorKt.g(this.value, (Composer)o, (int)o2);
            }
            case 11: {
                return ListAttributeCollectorKt.c(this.value, (Composer)o, (int)o2);
            }
            case 12: {
                return ListAttributeCollectorKt.e(this.value, (Composer)o, (int)o2);
            }
            case 13: {
                return ListAttributeCollectorKt.b(this.value, (Composer)o, (int)o2);
            }
            case 14: {
                return ListAttributeCollectorKt.d(this.value, (Composer)o, (int)o2);
            }
            case 15: {
                return TextAttributeCollectorKt.f(this.value, (Composer)o, (int)o2);
            }
            case 16: {
                return TextAttributeCollectorKt.h(this.value, (Composer)o, (int)o2);
            }
            case 17: {
                return TextAttributeCollectorKt.d(this.value, (Composer)o, (int)o2);
            }
            case 18: {
                return TextAttributeCollectorKt.m(this.value, (Composer)o, (int)o2);
            }
            case 19: {
                return TextAttributeCollectorKt.e(this.value, (Composer)o, (int)o2);
            }
            // Catches kind 20 and any value outside 0 to 19, negatives included, so an unknown
            // kind still reaches a text collector target.
            default: {
                return TextAttributeCollectorKt.b(this.value, (Composer)o, (int)o2);
            }
        }
    }
}
