/*
 * Opens one document by passing its asset path and display name as intent extras, then hosts a
 * MarkdownListDocumentFragment that renders that asset. The two start helpers build the same
 * intent for an Activity or a Fragment caller. onCreate reads the extras back and adds the
 * fragment to the content container.
 */
package com.soltavik.ncalc.programming.document;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.soltavik.ncalc.programming.BaseProgrammingActivity;
import com.soltavik.ncalc.programming.document.functions.FunctionDocumentItem;

import symja.scientific.calculator.R;

/**
 * Shows a single markdown document loaded from the app's assets.
 */
public class MarkdownDocumentActivity extends BaseProgrammingActivity {
    /**
     * The keys carry the class name as a prefix so they cannot collide with other extras on the
     * intent.
     */
    private static final String EXTRA_ASSET_PATH = "MarkdownDocumentActivity.EXTRA_ASSET_PATH";
    private static final String EXTRA_DOCUMENT_NAME = "MarkdownDocumentActivity.EXTRA_DOCUMENT_NAME";

    public static void startFromActivity(Activity activity, FunctionDocumentItem item) {
        Intent intent = new Intent(activity, MarkdownDocumentActivity.class);
        intent.putExtra(EXTRA_ASSET_PATH, item.getAssetPath());
        intent.putExtra(EXTRA_DOCUMENT_NAME, item.getName());
        // Started for a result with request code 0; the code here never sets a result.
        activity.startActivityForResult(intent, 0);
    }

    public static void startFromFragment(Fragment fragment, FunctionDocumentItem item) {
        Intent intent = new Intent(fragment.getContext(), MarkdownDocumentActivity.class);
        intent.putExtra(EXTRA_ASSET_PATH, item.getAssetPath());
        intent.putExtra(EXTRA_DOCUMENT_NAME, item.getName());
        fragment.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.programming_markdown_document_activity);
        setupToolbar();
        showUpButton();
        String assetPath = getIntent().getStringExtra(EXTRA_ASSET_PATH);
        // With no asset path the activity keeps its toolbar and up button but shows no content.
        if (assetPath == null) {
            return;
        }
        setTitle(getIntent().getStringExtra(EXTRA_DOCUMENT_NAME));
        // The path goes through the fragment's arguments rather than a setter, so the fragment
        // gets it back if the system recreates it.
        MarkdownListDocumentFragment fragment = MarkdownListDocumentFragment.newInstance(assetPath);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content, fragment);
        transaction.commit();
    }
}
