// Stand-in for an R8 lambda class that the code calls as com.google.android.material.chip.a_2
// (R8 placed the synthetic class in Material's package; Material has no such class). Kind 2 is the
// save-card toggle of the card payment form (CustomLannotixActivity); what the toggle changed is
// not recoverable from the caller, so the stand-in is plain: the toggle only shows its state.
package com.google.android.material.chip;

import android.widget.CompoundButton;

public final class a_2 implements CompoundButton.OnCheckedChangeListener {
    private final Object target;
    private final int kind;

    public a_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
