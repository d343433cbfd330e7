/*
 * Adapter for the list of calculation results: it maps each item's type to one of six view types
 * and the matching view holder, and serves as the ItemListener for every holder it binds. The list
 * is the caller's own ArrayList, changed in place by onRemoveClick, so the caller sees removals
 * too. A null entry gets the empty view type and a bare View. Taps copy an item's input to the
 * clipboard, and expanding opens the HTML in a full-window dialog.
 */
package com.soltavik.ncalc.programming.results;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.soltavik.ncalc.programming.item.CalculationItem;
import com.soltavik.ncalc.programming.result.ItemListener;
import com.soltavik.ncalc.programming.viewholder.CodeViewHolder;
import com.soltavik.ncalc.programming.viewholder.EmptyViewHolder;
import com.soltavik.ncalc.programming.viewholder.FactorDiagramViewHolder;
import com.soltavik.ncalc.programming.viewholder.ItemViewHolder;
import com.soltavik.ncalc.programming.viewholder.LatexViewHolder;
import com.soltavik.ncalc.programming.viewholder.MarkdownViewHolder;
import com.soltavik.ncalc.programming.viewholder.WebViewHolder;
import com.soltavik.ncalc.utils.ClipboardUtils;

import java.util.ArrayList;

import symja.scientific.calculator.R;

/**
 * Shows the calculation results, newest first; ItemFactory gives a null item when it fails.
 */
public class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemListener {
    /**
     * View type ids, used only between getItemViewType and onCreateViewHolder to pick a holder.
     */
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_LATEX = 1;
    private static final int TYPE_FACTOR_DIAGRAM = 2;
    private static final int TYPE_CODE = 3;
    private static final int TYPE_WEB = 4;
    private static final int TYPE_MARKDOWN = 5;
    private final Context context;
    private final ArrayList<CalculationItem> items;

    public ResultAdapter(Context context, ArrayList<CalculationItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        CalculationItem item = items.get(position);
        // Checked before item.getType(), which would otherwise throw on the null item.
        if (item == null) {
            return TYPE_EMPTY;
        }
        switch (item.getType()) {
            case LATEX:
                return TYPE_LATEX;
            case FACTOR_DIAGRAM:
                return TYPE_FACTOR_DIAGRAM;
            case MARKDOWN:
                return TYPE_MARKDOWN;
            // All of these types are shown in a web view.
            case VI_JS:
            case VI_JS_TREEFORM:
            case MATH_CELL:
            case JSX_GRAPH:
            case IFRAME:
            case HTML:
            case SVG:
                return TYPE_WEB;
            default:
                // Any type not named above is shown as code.
                return TYPE_CODE;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case TYPE_LATEX:
                return new LatexViewHolder(inflater.inflate(R.layout.list_item_result_latex, parent, false));
            case TYPE_FACTOR_DIAGRAM:
                return new FactorDiagramViewHolder(inflater.inflate(R.layout.list_item_result_factor_diagram, parent, false));
            case TYPE_CODE:
                return new CodeViewHolder(inflater.inflate(R.layout.list_item_result_code, parent, false));
            case TYPE_WEB:
                return new WebViewHolder(inflater.inflate(R.layout.list_item_result_web, parent, false));
            case TYPE_MARKDOWN:
                return new MarkdownViewHolder(inflater.inflate(R.layout.list_item_result_markdown, parent, false));
            default:
                // Also covers TYPE_EMPTY; the holder wraps a plain View with nothing in it.
                return new EmptyViewHolder(new View(context));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders that are not ItemViewHolders are left unbound.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bind(items.get(position), this);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A tap on the title copies the item's input.
     */
    @Override
    public void onItemClick(View view, CalculationItem item) {
        ClipboardUtils.setClipboard(context, item.getInput());
        Toast.makeText(context, R.string.copied, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRemoveClick(ItemViewHolder holder) {
        // The position is read at click time, since earlier removals shift rows; NO_POSITION means
        // the holder no longer maps to a row, and nothing is removed.
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            items.remove(position);
            // Notifying just this row lets the list animate the removal and shift the rows below
            // it.
            notifyItemRemoved(position);
        }
    }

    /**
     * Shows the page full size in a dialog.
     */
    @Override
    public void onExpandClick(String html, String baseUrl, String mimeType) {
        WebView webView = new WebView(context);
        // The base URL is what relative references inside the HTML resolve against.
        webView.loadDataWithBaseURL(baseUrl, html, mimeType, null, null);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(webView).create();
        dialog.show();
        // The window size is set after show(), once the dialog's window is laid out, so it fills
        // the screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
