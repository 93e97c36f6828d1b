/*
 * Declares a fragment that adds nothing to BaseFragment; its onCreate only delegates to the
 * superclass.
 */
package com.dravemex.dravemex;

import com.dravemex.dravemex.fragments.BaseFragment;
import android.os.Bundle;

public class BlankFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
