package com.dravemex.dravemex;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Paint;
import android.widget.TextView;

import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** The car filter's "know the price by km" page opens with its explanation underlined and closes on back. */
public class KnowPriceKmTest extends AppTest {

    @Test
    public void opensAndClosesOnBack() {
        KnowPriceKm screen = start(KnowPriceKm.class, new Intent());
        TextView explained = screen.findViewById(R.id.txt1);
        assertTrue((explained.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        Views.tap(screen.findViewById(com.lorlerex.R.id.back_btn));
        assertTrue(screen.isFinishing());
    }
}
