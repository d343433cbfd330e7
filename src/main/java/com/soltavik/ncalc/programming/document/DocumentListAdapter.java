/*
 * Shows function documents in a RecyclerView and narrows them by a search term. filter() rebuilds
 * the visible list from the full list, keeping names that contain the term without regard to case,
 * and stores the lowercased term. Each bind then underlines every occurrence of that term in the
 * name and description. The fast-scroll bubble shows the first character of each visible name, and
 * a row click passes its item to the registered listener.
 */
package com.soltavik.ncalc.programming.document;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltavik.ncalc.programming.document.functions.FunctionDocumentItem;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import symja.scientific.calculator.R;

/**
 * list view of document item
 */

public class DocumentListAdapter extends RecyclerView.Adapter<DocumentListAdapter.DocumentViewHolder>
        implements FastScrollRecyclerView.SectionedAdapter {
    /**
     * all document
     */
    private ArrayList<FunctionDocumentItem> documents;
    /**
     * filtered document
     */
    private ArrayList<FunctionDocumentItem> filteredDocuments;
    private LayoutInflater inflater;
    /**
     * Lowercased search term from the last filter() call; it is null before the first call, and
     * then no highlighting is done.
     */
    private String query;
    private OnItemClickListener listener;

    DocumentListAdapter(Context context, ArrayList<FunctionDocumentItem> documents) {
        this.inflater = LayoutInflater.from(context);
        this.documents = documents;
        // Starts as a copy so that filter() can clear and refill it without touching the full
        // list.
        this.filteredDocuments = new ArrayList<>(documents);
    }

    private CharSequence highlightMatch(String originalText) {
        if (query == null || query.isEmpty()) {
            return originalText;
        } else {
            SpannableString result = new SpannableString(originalText);
            // Pattern.quote makes characters like "(" or "+" in the query match literally;
            // CASE_INSENSITIVE lets the lowercased query match mixed-case text.
            Pattern p = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE);
            Matcher matcher = p.matcher(result);
            // Underlines every occurrence, not just the first: query "in" on "Sinh" spans indices
            // 1 to 3.
            while (matcher.find()) {
                int startIndex = matcher.start();
                int endIndex = matcher.end();
                result.setSpan(new UnderlineSpan(), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return result;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DocumentViewHolder documentViewHolder, int i) {
        final FunctionDocumentItem item = filteredDocuments.get(i);
        documentViewHolder.titleView.setText(highlightMatch(item.getName()));
        // Only null hides the description; an empty string still shows an empty view. Visibility
        // is reset both ways because holders are recycled.
        if (item.getDescription() == null) {
            documentViewHolder.descriptionView.setVisibility(View.GONE);
        } else {
            documentViewHolder.descriptionView.setText(highlightMatch(item.getDescription()));
            documentViewHolder.descriptionView.setVisibility(View.VISIBLE);
        }
        documentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onItemClick(item);
            }
        });
    }

    @NonNull
    @Override
    public DocumentViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.programming_list_item_document, viewGroup, false);
        return new DocumentViewHolder(view);
    }


    /**
     * The query must be non-null. Only names are matched, though the highlighting is also applied
     * to descriptions.
     */
    public void filter(String query) {
        this.query = query.toLowerCase();
        filteredDocuments.clear();
        for (FunctionDocumentItem document : documents) {
            if (document.getName().toLowerCase().contains(this.query)) {
                filteredDocuments.add(document);
            }
        }
        // A full refresh is needed because the visible list changes in place, with no per-item
        // change events.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public String getSectionName(int pos) {
        // The fast-scroll label is the name's first character, e.g. "Sin" gives "S"; this relies
        // on each name being non-empty.
        return filteredDocuments.get(pos).getName().substring(0, 1);
    }

    @Override
    public int getItemCount() {
        return filteredDocuments.size();
    }

    public interface OnItemClickListener {
        void onItemClick(FunctionDocumentItem documentModel);
    }

    static class DocumentViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView descriptionView;

        public DocumentViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txt_name);
            descriptionView = itemView.findViewById(R.id.txt_description);
        }
    }
}
