package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;

import com.dravemex.dravemex.testing.AccountAppTest;

import org.junit.Test;

/** My profile page: the server's profile (name, followers) is shown, with my ads. */
public class MyProductsTest extends AccountAppTest {

    @Test
    public void myProfileIsShown() throws Exception {
        signIn("55501234");
        MyProductsActivity screen = start(MyProductsActivity.class, null);
        waitUntil("the profile", () -> "Ahmed Saleh".contentEquals(screen.getUserNameText().getText()));
        assertEquals("1", screen.getFollowersText().getText().toString());
    }
}
