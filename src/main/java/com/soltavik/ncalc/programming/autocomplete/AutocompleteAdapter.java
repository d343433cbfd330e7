/*
 * Backs an autocomplete drop-down with function documentation entries, matching each typed prefix
 * against entry names without regard to case. The constructor keeps a private copy of the full
 * list in allItems, so every filter pass searches the complete set. Each pass then clears the
 * adapter and refills it with only the matches. Because the list given to the constructor is also
 * the one the adapter displays, getCount and getView read that shrinking list. Rows show the name
 * and an optional description, and the info icon on each row reports the clicked entry to a
 * registered listener.
 */
package com.soltavik.ncalc.programming.autocomplete;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltavik.ncalc.programming.document.functions.FunctionDocumentItem;

import java.util.ArrayList;
import java.util.List;

import symja.scientific.calculator.R;

public class AutocompleteAdapter extends ArrayAdapter<FunctionDocumentItem> {
    private LayoutInflater inflater;
    /**
     * Same list object passed to the ArrayAdapter constructor, so clear() and addAll() in
     * publishResults change it and getCount/getView see only the current matches.
     */
    private List<FunctionDocumentItem> items;
    @NonNull
    private ArrayList<FunctionDocumentItem> filteredItems = new ArrayList<>();
    @NonNull
    private ArrayList<FunctionDocumentItem> allItems;
    private OnInfoClickListener infoClickListener;
    private Filter filter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Inserts the entry's name, not its toString(), into the text field when a suggestion
            // is picked.
            return super.convertResultToString(((FunctionDocumentItem) resultValue).getName());
        }

        @Override
        protected FilterResults performFiltering(CharSequence keyword) {
            // A new list is made on every pass rather than clearing the old one, because the
            // previous results may still be held by publishResults.
            filteredItems = new ArrayList<>();
            FilterResults results = new FilterResults();
            if (keyword != null) {
                for (FunctionDocumentItem item : allItems) {
                    // Case-insensitive prefix match on the name only: "si" keeps "Sin" and "Sinh"
                    // but not "ArcSin".
                    if (item.getName().toLowerCase().startsWith(keyword.toString().toLowerCase())) {
                        filteredItems.add(item);
                    }
                }
                results.count = filteredItems.size();
                results.values = filteredItems;
            }
            // A null keyword leaves values null and count 0, which publishResults turns into an
            // empty drop-down.
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            @SuppressWarnings("unchecked")
            ArrayList<FunctionDocumentItem> filtered = (ArrayList<FunctionDocumentItem>) filterResults.values;
            clear();
            if (filtered != null)
                addAll(filtered);
            notifyDataSetChanged();
        }
    };

    public AutocompleteAdapter(Context context, int resource,
                               @NonNull ArrayList<FunctionDocumentItem> items) {
        super(context, resource, items);
        this.items = items;
        this.allItems = new ArrayList<>(items);
        this.inflater = LayoutInflater.from(context);
    }

    public void removeInfoClickListener(OnInfoClickListener listener) {

    }

    public void setInfoClickListener(OnInfoClickListener listener) {
        this.infoClickListener = listener;
    }

    @Override
    public int getCount() {
        // Reads the list the adapter displays, so the count follows the latest filter results.
        return items.size();
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return filter;
    }

    @NonNull
    @Override
    public View getView(int i, @Nullable View view, @NonNull ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_suggest, viewGroup, false);
        }
        final FunctionDocumentItem item = items.get(i);
        TextView txtName = view.findViewById(R.id.txt_name);
        txtName.setText(item.getName());
        TextView txtDescription = view.findViewById(R.id.txt_description);
        // Hidden for both null and empty descriptions; visibility is set on every bind because
        // recycled views keep the previous row's state.
        txtDescription.setVisibility(item.getDescription() == null || item.getDescription().isEmpty() ? View.GONE : View.VISIBLE);
        txtDescription.setText(item.getDescription());
        // The listener is reattached on each bind so a recycled view reports its current item;
        // clicks are ignored while no listener is set.
        view.findViewById(R.id.img_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (infoClickListener != null) infoClickListener.onInfoClick(item);
            }
        });
        return view;
    }

    public interface OnInfoClickListener {
        void onInfoClick(FunctionDocumentItem item);
    }
}
