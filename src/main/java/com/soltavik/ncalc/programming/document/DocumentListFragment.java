/*
 * Shows a list of function documents taken from the fragment's arguments, with a search field that
 * filters the adapter on every text change. A tapped item opens its markdown document from this
 * fragment. handleBackPressed lets the host clear a search before Back leaves the screen. The list
 * travels as a Serializable in the arguments bundle, so the fragment gets it back when the system
 * re-creates it.
 */
package com.soltavik.ncalc.programming.document;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltavik.ncalc.programming.document.functions.FunctionDocumentItem;

import java.util.ArrayList;

import lib.shared.common.text.SimpleTextWatcher;
import symja.scientific.calculator.R;

/**
 * A searchable list of documents; a tapped item opens its document.
 */
public class DocumentListFragment extends Fragment {
    /**
     * Arguments key for the document list; the prefix keeps it apart from other keys in the same
     * bundle.
     */
    private static final String KEY_DOCUMENTS = "DocumentListFragment.KEY_DOCUMENTS";
    private EditText searchView;

    /**
     * Passing the list through setArguments rather than a constructor lets the system rebuild the
     * fragment with the same list.
     */
    public static DocumentListFragment newInstance(ArrayList<FunctionDocumentItem> documents) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_DOCUMENTS, documents);
        DocumentListFragment fragment = new DocumentListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_document_list, container, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads back the list put in by newInstance; the cast is unchecked, as a Serializable
        // carries no element type.
        ArrayList<FunctionDocumentItem> documents =
                (ArrayList<FunctionDocumentItem>) getArguments().getSerializable(KEY_DOCUMENTS);
        final DocumentListAdapter adapter = new DocumentListAdapter(getContext(), documents);
        // Opening from the fragment rather than its activity keeps the launch tied to this
        // fragment.
        adapter.setOnItemClickListener(item -> MarkdownDocumentActivity.startFromFragment(this, item));
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        searchView = view.findViewById(R.id.txt_search);
        searchView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter is filtered with the whole current search text on each change,
                // including when it is cleared to empty.
                adapter.filter(s.toString());
            }
        });
    }

    /**
     * @return true when a search was cleared, so Back stays on the screen
     */
    public boolean handleBackPressed() {
        // searchView is still null before onViewCreated; in that case, or with an empty field,
        // Back is not consumed.
        if (searchView != null && searchView.length() > 0) {
            searchView.setText("");
            return true;
        }
        return false;
    }
}
