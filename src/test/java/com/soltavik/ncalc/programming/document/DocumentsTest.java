/*
 * Robolectric tests that drive the programming documentation screens from list to document.
 * openList starts ProgrammingDocumentActivity, and the EXTRA_OPEN_TUTORIALS flag chooses between
 * the function catalog and the tutorials. openDocument clicks a laid-out row and builds
 * MarkdownDocumentActivity from the intent that click started. idle drains the main looper after
 * each step so that posted work, such as filtering and list updates, is done before anything is
 * asserted. The counts and names asserted (14 functions, 2 tutorials, "Binomial" first) are tied
 * to the help documents that FunctionDocumentLoader reads.
 */
package com.soltavik.ncalc.programming.document;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.soltavik.ncalc.programming.autocomplete.AutocompleteAdapter;
import com.soltavik.ncalc.programming.document.functions.FunctionDocumentItem;
import com.soltavik.ncalc.programming.document.functions.FunctionDocumentLoader;
import com.soltavik.ncalc.programming.document.view.NativeMarkdownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import symja.scientific.calculator.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    /**
     * Runs the tasks queued on the main looper; without it, results posted there by filters or
     * adapters would not yet show in the views.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the activity through create, start and resume, and visible() attaches its
     * window so the RecyclerView lays out rows that names() and openDocument() can read.
     */
    private static ProgrammingDocumentActivity openList(boolean tutorials) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProgrammingDocumentActivity.class)
                .putExtra("EXTRA_OPEN_TUTORIALS", tutorials);
        ProgrammingDocumentActivity activity = Robolectric.buildActivity(ProgrammingDocumentActivity.class, intent)
                .setup().visible().get();
        idle();
        return activity;
    }

    /**
     * Reads only the rows the RecyclerView has attached as children, not the adapter's whole data,
     * so callers that need every match must make sure the list has been laid out large enough.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_name)).getText().toString());
        }
        return names;
    }

    /**
     * position is a child index among the attached rows; the click must start an activity, because
     * the intent taken from the shadow is what the document activity is built with.
     */
    private static MarkdownDocumentActivity openDocument(ProgrammingDocumentActivity list, int position) {
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        recycler.getChildAt(position).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        MarkdownDocumentActivity document = Robolectric.buildActivity(MarkdownDocumentActivity.class, intent)
                .setup().visible().get();
        idle();
        return document;
    }

    @Test
    public void catalogAndTutorialsList() {
        ProgrammingDocumentActivity catalog = openList(false);
        assertEquals("Programming catalog", catalog.getTitle().toString());
        RecyclerView list = catalog.findViewById(R.id.recycler_view);
        // Fourteen function pages; the loader test below counts the same 14 plus 2 tutorials,
        // giving 16.
        assertEquals(14, list.getAdapter().getItemCount());
        List<String> names = names(list);
        // Comparing the shown names with a sorted copy checks that the catalog is listed
        // alphabetically.
        List<String> sorted = new ArrayList<>(names);
        java.util.Collections.sort(sorted);
        assertEquals(sorted, names);
        assertEquals("Binomial", names.get(0));
        // Catalog rows show their description line.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.txt_description).getVisibility());

        ProgrammingDocumentActivity tutorials = openList(true);
        assertEquals("Programming tutorials", tutorials.getTitle().toString());
        assertEquals(java.util.Arrays.asList("Getting started", "Lists and rules"),
                names(tutorials.findViewById(R.id.recycler_view)));
    }

    @Test
    public void searchUnderlinesMatchesAndBackClearsItFirst() {
        ProgrammingDocumentActivity catalog = openList(false);
        ((EditText) catalog.findViewById(R.id.txt_search)).setText("fact");
        idle();
        RecyclerView list = catalog.findViewById(R.id.recycler_view);
        // Measuring and laying out the list makes it rebind its rows to the filtered data before
        // they are read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(java.util.Arrays.asList("Factor", "FactorInteger"), names(list));
        Spanned name = (Spanned) ((TextView) list.getChildAt(1).findViewById(R.id.txt_name)).getText();
        // The underline on "FactorInteger" covers offsets 0 to 4, exactly the four letters of
        // "fact".
        UnderlineSpan underline = name.getSpans(0, name.length(), UnderlineSpan.class)[0];
        assertEquals(0, name.getSpanStart(underline));
        assertEquals(4, name.getSpanEnd(underline));

        // The first back press only clears the search and restores all 14 rows, so the activity
        // does not finish; only the second back press finishes it.
        catalog.onBackPressed();
        assertFalse(catalog.isFinishing());
        assertEquals(0, ((EditText) catalog.findViewById(R.id.txt_search)).length());
        assertEquals(14, list.getAdapter().getItemCount());
        catalog.onBackPressed();
        assertTrue(catalog.isFinishing());
    }

    @Test
    public void documentShowsStyledMarkdownAndOpensLinks() {
        // Position 0 in the tutorials list is "Getting started".
        MarkdownDocumentActivity document = openDocument(openList(true), 0);
        assertEquals("Getting started", document.getTitle().toString());
        NativeMarkdownView view = document.findViewById(R.id.markdown_view);
        Spanned text = (Spanned) view.getText();
        // The heading's markdown markers are removed, and the heading text is followed by a
        // newline.
        assertTrue(text.toString().startsWith("Getting started\n"));
        // List items are rendered with a bullet character, U+2022.
        assertTrue(text.toString().contains("\u2022 Sin(x), Sqrt(2), Log(E)"));
        StyleSpan[] styles = text.getSpans(0, text.length(), StyleSpan.class);
        // The first style span found is bold and starts at offset 0, which is the heading; the
        // last one found is italic.
        assertEquals(Typeface.BOLD, styles[0].getStyle());
        assertEquals(0, text.getSpanStart(styles[0]));
        assertEquals(Typeface.ITALIC, styles[styles.length - 1].getStyle());
        assertTrue(text.getSpans(0, text.length(), TypefaceSpan.class).length > 0);

        ClickableSpan[] clickable = text.getSpans(0, text.length(), ClickableSpan.class);
        // The last clickable span is the link; clicking it must start an ACTION_VIEW intent
        // carrying the link's URL.
        clickable[clickable.length - 1].onClick(view);
        Intent link = shadowOf(document).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://en.wikipedia.org/wiki/Computer_algebra", link.getDataString());
    }

    @Test
    public void codeBlockOffersItsLinesForCopy() {
        // Catalog position 0 is the Binomial page, and its last clickable span belongs to its code
        // block.
        MarkdownDocumentActivity document = openDocument(openList(false), 0);
        NativeMarkdownView view = document.findViewById(R.id.markdown_view);
        Spanned text = (Spanned) view.getText();
        ClickableSpan[] blocks = text.getSpans(0, text.length(), ClickableSpan.class);
        blocks[blocks.length - 1].onClick(view);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView lines = dialog.getListView();
        // The dialog lists the block line by line: 2 lines, with "Binomial(5,2)" first.
        assertEquals(2, lines.getAdapter().getCount());
        assertEquals("Binomial(5,2)", lines.getAdapter().getItem(0).toString());
        // Clicking list position 1 copies the second line to the clipboard.
        lines.performItemClick(null, 1, 1);
        ClipboardManager clipboard = (ClipboardManager) document.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Binomial(10,3)", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void feedbackStartsAMail() {
        ProgrammingDocumentActivity catalog = openList(false);
        catalog.findViewById(R.id.btn_feedback).performClick();
        Intent mail = shadowOf(catalog).getNextStartedActivity();
        // ACTION_SENDTO with a bare "mailto:" URI, and a subject extra is set.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertNotNull(mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void autocompleteKeepsNamesStartingWithTheText() {
        Context context = RuntimeEnvironment.getApplication();
        // Resource id 0 is passed as the layout argument; the adapter is given every function page
        // from the loader.
        AutocompleteAdapter adapter = new AutocompleteAdapter(context, 0, FunctionDocumentLoader.getAll(context));
        // A one-element array lets the lambda record the clicked item, since the lambda cannot
        // assign to a local variable.
        final FunctionDocumentItem[] clicked = new FunctionDocumentItem[1];
        adapter.setInfoClickListener(item -> clicked[0] = item);
        // The uppercase query "FACT" keeps "Factor" and "FactorInteger", so the prefix match
        // ignores case.
        adapter.getFilter().filter("FACT");
        idle();
        assertEquals(2, adapter.getCount());
        assertEquals("FactorInteger", adapter.getItem(1).getName());
        // A real parent is passed so the row view can be inflated and its info icon clicked.
        View row = adapter.getView(1, null, new android.widget.FrameLayout(context));
        row.findViewById(R.id.img_info).performClick();
        assertEquals("FactorInteger", clicked[0].getName());
        // An empty query brings back all 14 function pages.
        adapter.getFilter().filter("");
        idle();
        assertEquals(14, adapter.getCount());
    }

    @Test
    public void loaderKeepsTutorialsApartFromFunctions() {
        Context context = RuntimeEnvironment.getApplication();
        // Tutorials sit directly under help/functions_md, while function pages sit in its
        // functions subfolder.
        List<FunctionDocumentItem> tutorials = FunctionDocumentLoader.getIndexItems(context);
        assertEquals(2, tutorials.size());
        assertEquals("help/functions_md/getting-started.md", tutorials.get(0).getAssetPath());
        List<FunctionDocumentItem> functions = FunctionDocumentLoader.getAll(context);
        assertEquals("help/functions_md/functions/Binomial.md", functions.get(0).getAssetPath());
        // load returns both kinds together: 14 functions plus 2 tutorials make 16.
        assertEquals(16, FunctionDocumentLoader.load(context).size());
        // The lowercase name "solve" finds "Solve", so the lookup ignores case.
        assertEquals("Solve", FunctionDocumentLoader.findByName(context, "solve").getName());
    }
}
