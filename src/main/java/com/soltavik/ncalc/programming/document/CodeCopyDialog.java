/*
 * Turns a documentation code block into a picker dialog of runnable commands and copies the chosen
 * one to the clipboard. Only lines that begin with the ">>" prompt become dialog items, with the
 * prompt removed. Feedback appears as a Snackbar on the given anchor view, or as a Toast when
 * there is no anchor.
 */
package com.soltavik.ncalc.programming.document;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import com.soltavik.ncalc.utils.ClipboardUtils;

import symja.scientific.calculator.R;

public class CodeCopyDialog {
    public static void showCopyCodeDialog(final Context context, final View anchor, String code) {
        if (context == null) return;
        if (code == null) return;
        // Only lines starting with ">>" are offered as copyable commands
        final List<CharSequence> commands = new ArrayList<>();
        // Splits on either CR or LF, so "\r\n" also produces an empty piece; it is skipped because
        // it lacks the prompt.
        for (final String line : code.split("[\n\r]")) {
            if (line.startsWith(">>")) {
                // Drops the two prompt characters and trims the rest, e.g. ">>  Sin(x) " becomes
                // "Sin(x)".
                commands.add(line.substring(2).trim());
            }
        }
        new MaterialAlertDialogBuilder(context).setTitle(context.getString(R.string.title_copy_code))
                .setItems(commands.toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The dialog items come from this same list in the same order, so the
                        // clicked index selects the matching command.
                        String command = commands.get(i).toString();
                        ClipboardUtils.setClipboard(context, command);
                        if (anchor != null)
                            Snackbar.make(anchor, R.string.copied, Snackbar.LENGTH_SHORT).show();
                        else
                            Toast.makeText(context, R.string.copied, Toast.LENGTH_SHORT).show();
                    }
                }).create().show();
    }
}
