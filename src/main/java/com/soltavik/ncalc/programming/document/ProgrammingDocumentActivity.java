/*
 * Chooses between the tutorial index and the full function catalog based on a boolean intent
 * extra, and sets the matching toolbar title. It loads that set of documents and shows it in a
 * DocumentListFragment. The fragment reference is kept so back presses reach it first. A feedback
 * button opens the feedback flow.
 */
package com.soltavik.ncalc.programming.document;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.soltavik.ncalc.BaseActivity;
import com.soltavik.ncalc.feedback.FeedbackHelper;
import com.soltavik.ncalc.programming.document.functions.FunctionDocumentItem;
import com.soltavik.ncalc.programming.document.functions.FunctionDocumentLoader;

import java.util.ArrayList;

import symja.scientific.calculator.R;

/**
 * Shows the list of programming tutorials or the programming catalog.
 */
public class ProgrammingDocumentActivity extends BaseActivity {
    private DocumentListFragment listFragment;

    @Override
    public void onBackPressed() {
        // The list fragment handles Back first; when it returns true the press is consumed and the
        // activity stays open.
        if (listFragment.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_programming_document);
        setupToolbar();
        ArrayList<FunctionDocumentItem> documents;
        // Tutorials are shown only when the extra exists and is true; a missing or false extra
        // falls through to the catalog.
        if (getIntent().hasExtra("EXTRA_OPEN_TUTORIALS")
                && getIntent().getBooleanExtra("EXTRA_OPEN_TUTORIALS", false)) {
            setTitle(R.string.programming_tutorials);
            documents = FunctionDocumentLoader.getIndexItems(this);
        } else {
            setTitle(R.string.programming_catalog);
            documents = FunctionDocumentLoader.getAll(this);
        }
        // The fragment is kept in a field because onBackPressed calls it directly.
        listFragment = DocumentListFragment.newInstance(documents);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content, listFragment);
        transaction.commit();
        findViewById(R.id.btn_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackHelper.openFeedback(ProgrammingDocumentActivity.this);
            }
        });
    }
}
