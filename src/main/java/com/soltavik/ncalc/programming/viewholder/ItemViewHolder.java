/*
 * Base row holder for calculation results: bind fills the shared title, error, remove and
 * overflow-menu views, and each subclass calls it before rendering its own payload. The title
 * shows the item title or, when there is none, the input followed by a bracket-balance warning in
 * the theme's error color. The overflow menu is built on each click from the item's non-empty
 * fields, and each copy goes through ClipboardUtils followed by a toast.
 */
package com.soltavik.ncalc.programming.viewholder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.soltavik.ncalc.programming.result.ItemListener;
import com.soltavik.ncalc.programming.item.CalculationItem;
import com.soltavik.ncalc.utils.ClipboardUtils;
import com.soltavik.ncalc.utils.ViewUtils;

import org.matheclipse.parser.client.Scanner;

import symja.scientific.calculator.R;

public abstract class ItemViewHolder extends RecyclerView.ViewHolder {
    private final TextView titleView;
    private final TextView errorView;
    private final View removeButton;
    private final View moreButton;

    /**
     * Every subclass layout needs these four view ids, since bind uses the looked-up views without
     * null checks.
     */
    ItemViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.txt_title);
        errorView = itemView.findViewById(R.id.txt_error);
        removeButton = itemView.findViewById(R.id.btn_remove);
        moreButton = itemView.findViewById(R.id.btn_more);
    }

    /**
     * Builds the menu fresh for this item. Input and infix result entries appear only when
     * non-empty, and the data entry only for non-empty data of kinds with a matching label; other
     * kinds, such as HTML or APPLICATION_JAVA, get no data entry.
     */
    private void showPopupMenu(View view, final CalculationItem item) {
        final Context context = view.getContext();
        PopupMenu popup = new PopupMenu(context, view);
        Menu menu = popup.getMenu();
        if (!item.getInput().isEmpty())
            menu.add(0, R.id.action_copy_input, 0, R.string.copy_input);
        if (item.getInfixResult() != null && !item.getInfixResult().isEmpty())
            menu.add(0, R.id.action_copy_result, 0, R.string.copy_result);
        if (!item.getData().isEmpty()) {
            switch (item.getType()) {
                case TEXT_PLAIN:
                case APPLICATION_SYMJA:
                    menu.add(0, R.id.action_copy_data, 0, R.string.copy_result);
                    break;
                case TEXT_MATHML:
                    menu.add(0, R.id.action_copy_data, 0, R.string.copy_mathml);
                    break;
                case TEXT_LATEX:
                case LATEX:
                    menu.add(0, R.id.action_copy_data, 0, R.string.copy_latex);
                    break;
                case MARKDOWN:
                    menu.add(0, R.id.action_copy_data, 0, R.string.copy_markdown);
                    break;
            }

        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Each copy entry is followed by the copied toast; unknown ids return false before
                // reaching it.
                switch (menuItem.getItemId()) {
                    case R.id.action_copy_input:
                        ClipboardUtils.setClipboard(context, item.getInput());
                        break;
                    case R.id.action_copy_result:
                        ClipboardUtils.setClipboard(context, item.getInfixResult());
                        break;
                    case R.id.action_copy_data:
                        ClipboardUtils.setClipboard(context, item.getData());
                        break;
                    default:
                        return false;
                }
                Toast.makeText(context, R.string.copied, Toast.LENGTH_SHORT).show();
                return false;
            }
        });
        popup.show();
    }

    /**
     * Listeners are reassigned on every bind because the holder is recycled and each closure must
     * capture the item now shown.
     */
    public void bind(final CalculationItem item, final ItemListener listener) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (item.getTitle() == null || item.getTitle().isEmpty()) {
            builder.append(item.getInput());
            // balanceCode yields null or an empty string when the input needs no warning;
            // otherwise the warning is appended after the input and colored with the theme's error
            // color.
            String warning = Scanner.balanceCode(item.getInput());
            if (warning != null && warning.length() > 0) {
                SpannableString ss2 = new SpannableString(warning);
                ss2.setSpan(new ForegroundColorSpan(
                                ViewUtils.getColorFromAttr(itemView.getContext(),
                                        R.attr.colorError)),
                        0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(ss2);
            }

        } else
            builder.append(item.getTitle());
        titleView.setText(builder);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, item);
            }
        });

        // The error view collapses for null or empty error text so rows without errors take no
        // space.
        if (item.getError() == null || item.getError().isEmpty()) {
            errorView.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(item.getError());
        }

        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onRemoveClick(ItemViewHolder.this);
            }
        });

        // Shown when input or data is non-empty; an item with only an infix result gets no more
        // button, so its copy-result entry cannot be reached.
        if (!item.getInput().isEmpty() || !item.getData().isEmpty()) {
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPopupMenu(view, item);
                }
            });
        } else {
            moreButton.setVisibility(View.GONE);
        }
    }
}
