// Stand-in for the older chat kit's chat screen (com.applozic.mobicomkit, the Applozic SDK).
// The kit's chat UI and server are not part of this build (the app's chat is com.weldania's
// ChatActivity); this plain screen only names the conversation it was opened for.
package com.applozic.mobicomkit.uiwidgets.conversation.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ConversationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        String name = getIntent().getStringExtra("groupName");
        if (name == null) {
            name = getIntent().getStringExtra("clientGroupId");
        }
        view.setText(name != null ? name : "");
        setContentView(view);
    }
}
