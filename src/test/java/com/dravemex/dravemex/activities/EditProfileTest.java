package com.dravemex.dravemex.activities;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.AccountAppTest;
import com.dravemex.utils.AppUtility;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** Edit my profile: the new name, e-mail and description are saved on the server and kept on the device. */
public class EditProfileTest extends AccountAppTest {

    @Test
    public void theEditedProfileIsSaved() throws Exception {
        long id = signIn("55507777");
        EditProfileActivity screen = start(EditProfileActivity.class, new Intent().putExtra("USER", UserHelper.getStoredUser()));
        assertEquals("Pearl Motors", screen.getNameField().getText().toString());
        screen.getNameField().setText("Pearl Motors Doha");
        screen.getEmailField().setText("doha@pearlmotors.example");
        Views.tap(screen.findViewById(R.id.save_search_btn));
        waitUntil("saved", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Pearl Motors Doha", UserHelper.getStoredUser().getUserName());
        JSONObject user = call("/get-user", new JSONObject().put("userId", id));
        assertEquals("Pearl Motors Doha", user.getString("userName"));
        assertEquals("doha@pearlmotors.example", user.getString("userEmail"));
        call("/update-user-profile", new JSONObject().put("userName", "Pearl Motors").put("userEmail", "sales@pearlmotors.example")); // as the seed has it for other tests
    }

    /** A new user (no photo yet) opens Edit profile from their profile page and saves a name. */
    @Test
    public void aNewUserEditsTheirProfile() throws Exception {
        long id = signIn("55509876");
        MyProductsActivity profile = start(MyProductsActivity.class, null);
        waitUntil("my profile", () -> profile.user != null && profile.boostButton.isShown());
        Views.tap(profile.boostButton);
        Intent asked = waitForStart(EditProfileActivity.class);
        EditProfileActivity screen = start(EditProfileActivity.class, asked);
        screen.getNameField().setText("Mariam");
        Views.tap(screen.findViewById(R.id.save_search_btn));
        waitUntil("saved", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Mariam", call("/get-user", new JSONObject().put("userId", id)).getString("userName"));
    }

    /**
     * Edit profile from My profile saves what the server has said since the page opened (a new follower) with the
     * edit, and the page's title shows the new name.
     */
    @Test
    public void anEditKeepsTheServersProfile() throws Exception {
        signIn("55504444");
        String follower = UserHelper.getAccessToken();
        long id = signIn("55509999"); // Sara Ali, one follower
        post("/follow-user", new JSONObject().put("userId", id).put("follow", "1"), "Authorization", follower);
        MyProductsActivity profile = start(MyProductsActivity.class, null);
        waitUntil("the server's count", () -> "2".contentEquals(profile.getFollowersText().getText()));
        Views.tap(profile.boostButton);
        Intent asked = waitForStart(EditProfileActivity.class);
        EditProfileActivity screen = start(EditProfileActivity.class, asked);
        screen.getNameField().setText("Sara Ali Doha");
        Views.tap(screen.findViewById(R.id.save_search_btn));
        waitUntil("saved", screen::isFinishing);
        shadowOf(profile).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("2", profile.getFollowersText().getText().toString());
        assertEquals("Sara Ali Doha", profile.getHeaderNameText().getText().toString());
    }

    /** The user opens the photo picker, turns the device, and picks a photo: the turned screen takes it. */
    @Test
    public void aPhotoPickedAfterTheScreenTurnsReachesTheTurnedScreen() throws Exception {
        signIn("55507777");
        ActivityController<EditProfileActivity> screen = Robolectric.buildActivity(EditProfileActivity.class, new Intent().putExtra("USER", UserHelper.getStoredUser())).setup();
        advance(100);
        Views.tap(screen.get().findViewById(R.id.iconPhoto));
        EditProfileActivity turned = screen.recreate().get();
        String picked = AppUtility.saveImageBitmapToSDCard(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), false);
        turned.onActivityResult(103, Activity.RESULT_OK, new Intent().putExtra("ImagePath", picked));
        assertTrue(turned.getPhotoPath(), new File(turned.getPhotoPath()).isFile());
    }
}
