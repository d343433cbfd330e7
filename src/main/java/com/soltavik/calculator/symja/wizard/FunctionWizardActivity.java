/*
 * Activity that hosts an ArgumentViewFactory for the FunctionSignature passed in its intent. It
 * offers a menu item to open that function's documentation when one is found by name. start() and
 * the fragment use the same extra key for the signature, and onCreate finishes at once if the
 * signature is missing.
 */
package com.soltavik.calculator.symja.wizard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.soltavik.calculator.symja.wizard.signature.FunctionSignature;
import com.soltavik.ncalc.programming.BaseProgrammingActivity;
import com.soltavik.ncalc.programming.document.MarkdownDocumentActivity;
import com.soltavik.ncalc.programming.document.functions.FunctionDocumentItem;
import com.soltavik.ncalc.programming.document.functions.FunctionDocumentLoader;

import symja.scientific.calculator.R;

public class FunctionWizardActivity extends BaseProgrammingActivity {
    private FunctionDocumentItem document;
    private FunctionSignature functionProperties;

    public static void start(Activity activity, FunctionSignature signature) {
        Intent starter = new Intent(activity, FunctionWizardActivity.class);
        starter.putExtra("FunctionWizardFragment.EXTRA_FUNCTION_PROPERTIES", signature);
        activity.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_fragment_content);
        setupToolbar();
        showUpButton();
        functionProperties = (FunctionSignature) getIntent().getSerializableExtra("FunctionWizardFragment.EXTRA_FUNCTION_PROPERTIES");
        // Without a signature the activity closes before loading documents or adding a fragment,
        // so document stays null.
        if (functionProperties == null) {
            finish();
            return;
        }
        document = FunctionDocumentLoader.findByName(this, functionProperties.getName());
        Fragment fragment;
        String fragmentTag = functionProperties.getName();

        // The function name doubles as the fragment tag, so after recreation the fragment the
        // manager already restored is found and replaced with itself, keeping its state, rather
        // than a new instance being made.
        fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment == null) {
            fragment = ArgumentViewFactory.newInstance(functionProperties);
        }
        FragmentTransaction ft =  getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content, fragment, fragmentTag);
        ft.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_function_wizard, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When document is null, the first case has no return and falls through to default, which
        // leaves the item to the superclass.
        switch (item.getItemId()) {
            case R.id.action_open_document: {
                if (document != null) {
                    MarkdownDocumentActivity.startFromActivity(this, document);
                    return true;
                }
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides the documentation item when no document was found, which matches the fall-through
        // in onOptionsItemSelected.
        menu.findItem(R.id.action_open_document).setVisible(document != null);
        return super.onPrepareOptionsMenu(menu);
    }
}
