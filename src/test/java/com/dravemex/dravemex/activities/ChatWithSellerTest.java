package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.dravemex.dravemex.testing.UserTest;
import com.dravemex.dravemex.testing.Views;
import com.weldania.activities.ChatActivity;

import org.junit.Test;

/** A signed-in user chats with an ad's seller: the ad's chat button opens the chat about that ad. */
public class ChatWithSellerTest extends UserTest {
    @Test
    public void theChatButtonOpensAChatWithTheSeller() {
        ProductDetailsActivity details = start(ProductDetailsActivity.class, new Intent().putExtra("PRODUCT_ID", 5002));
        View root = details.getWindow().getDecorView();
        Views.await(root, "Nissan Patrol 2021");
        waitUntil("the chat login", () -> details.lastPage != 0);
        Views.tap(details.findViewById(R.id.chat_adv));
        assertNotNull(waitForStart(ChatActivity.class).getStringExtra("conversation_id"));
    }
}
