/*
 * Shows one message's content as plain text in a bare TextView that fills the fragment.
 */
package com.qiyukf.unicorn.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

/**
 * Shows the text of one message full screen.
 */
public class TranslateFragment extends Fragment {

    private static final String ARG_TEXT = "text";

    public static TranslateFragment newInstance(IMMessage message) {
        TranslateFragment fragment = new TranslateFragment();
        Bundle args = new Bundle();
        // Only the text is stored, not the message, so the Bundle can rebuild the fragment after
        // recreation. A null content shows empty text.
        args.putString(ARG_TEXT, message.getContent());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(inflater.getContext());
        textView.setText(getArguments().getString(ARG_TEXT));
        return textView;
    }
}
