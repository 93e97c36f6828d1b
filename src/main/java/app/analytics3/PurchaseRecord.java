/*
 * Holder whose final fields, set once in the constructor, pair a purchase amount and currency with
 * a Bundle of extra parameters and a source object.
 */
package app.analytics3;

import android.os.Bundle;

import com.facebook.appevents.t;

import java.math.BigDecimal;
import java.util.Currency;

public final class PurchaseRecord {
    public final BigDecimal amount;
    public final Currency currency;
    public final Bundle params;
    public final t source;

    public PurchaseRecord(BigDecimal amount, Currency currency, Bundle extras, t source) {
        this.amount = amount;
        this.currency = currency;
        this.params = extras;
        this.source = source;
    }
}
