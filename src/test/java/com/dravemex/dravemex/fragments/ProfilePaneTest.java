package com.dravemex.dravemex.fragments;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.AccountAppTest;

import org.junit.Test;

/** The Account tab's profile pane: its repost package row opens the repost section under it, which shows my package. */
public class ProfilePaneTest extends AccountAppTest {

    @Test
    public void theRepostRowOpensItsSection() throws Exception {
        signIn("55501234");
        ProfileFragment pane = homeTab(R.id.tv_account, ProfileFragment.class);
        waitUntil("my followers count", () -> "1".contentEquals(pane.followersText.getText()));
        Views.tap(pane.profileContainer);
        assertEquals(View.VISIBLE, pane.locationContainer.getVisibility());
    }

    /** Upgrades are not allowed (the setting's default) while I hold a package: the section shows the package without the upgrade link. */
    @Test
    public void theRepostSectionShowsMyPackageWithoutTheUpgrade() throws Exception {
        signIn("55507777");
        ProfileFragment pane = homeTab(R.id.tv_account, ProfileFragment.class);
        waitUntil("my repost package", () -> "10 reposts".contentEquals(pane.repostPackageName.getText()));
        assertEquals("2/10", pane.repostStatusText.getText().toString());
        Views.tap(pane.profileContainer);
        assertTrue(pane.repostPackageName.isShown());
        assertTrue(pane.repostExpiry.isShown());
        assertFalse(pane.repostUpgradeLayout.isShown());
    }
}
