/*
 * Hosts the chat fragment directly in the window's content area and takes the screen title from
 * the intent.
 */
package com.qiyukf.unicorn.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;

/**
 * The chat screen: the session's message fragment under the given title.
 */
public class ServiceMessageActivity extends AppCompatActivity {

    private static final String EXTRA_TITLE = "title";

    /**
     * This only builds the intent and the caller starts it. A non-activity context gets
     * FLAG_ACTIVITY_NEW_TASK, which starting an activity from outside an activity requires.
     */
    public static Intent newIntent(Context context, String title) {
        Intent intent = new Intent(context, ServiceMessageActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        // On recreation the fragment manager restores the existing fragment, so adding another
        // would stack a second copy. commitNow attaches it before onCreate returns.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ServiceMessageFragment())
                    .commitNow();
        }
    }
}
