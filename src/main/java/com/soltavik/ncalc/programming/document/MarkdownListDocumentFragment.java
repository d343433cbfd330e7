/*
 * Renders a markdown asset in a NativeMarkdownView and acts as that view's delegate for user
 * actions. The asset path is stored in the fragment's arguments by newInstance and read back once
 * the view exists. Link taps go to LinkHandler, and code-block taps open the command copy dialog.
 */
package com.soltavik.ncalc.programming.document;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.soltavik.ncalc.programming.document.view.MarkdownDelegate;
import com.soltavik.ncalc.programming.document.view.NativeMarkdownView;

import java.io.IOException;

import symja.scientific.calculator.R;

public class MarkdownListDocumentFragment extends Fragment implements MarkdownDelegate {
    private static final String KEY_ASSET_PATH = "MarkdownListDocumentFragment.KEY_ASSET_PATH";

    public static MarkdownListDocumentFragment newInstance(String assetPath) {
        Bundle args = new Bundle();
        args.putString(KEY_ASSET_PATH, assetPath);
        MarkdownListDocumentFragment fragment = new MarkdownListDocumentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_markdown, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NativeMarkdownView nativeMarkdownView = view.findViewById(R.id.markdown_view);
        // The delegate is set before loading so that link and code-block callbacks reach this
        // fragment for the loaded content.
        nativeMarkdownView.setDelegate(this);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            try {
                nativeMarkdownView.loadMarkdownFromAssets(bundle.getString(KEY_ASSET_PATH));
            } catch (IOException e) {
                // A failed asset read is only logged, which leaves the view empty instead of
                // crashing.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLinkClick(View view, String url) {
        LinkHandler.openLink(getContext(), view, url);
    }

    @Override
    public void onCodeBlockClick(View view, String code) {
        // The tapped view becomes the Snackbar anchor for the copy confirmation.
        CodeCopyDialog.showCopyCodeDialog(getContext(), view, code);
    }
}
