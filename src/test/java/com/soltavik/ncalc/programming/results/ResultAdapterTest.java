/*
 * Tests that ResultAdapter rows react to their buttons, that CalculationItem survives a JSON round
 * trip, that ItemFactory picks a type and renderer for each result, and that FactorDiagramView
 * places its dots by prime factors. setUp gives each test a host activity whose content is a
 * RecyclerView. show swaps the shared items list's contents, installs a new ResultAdapter over
 * that list and forces a layout so that rows exist. The remove test then reads items directly,
 * relying on the adapter editing the list it was given. clipboard returns the text of the primary
 * clip that copy actions leave.
 */
package com.soltavik.ncalc.programming.results;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltavik.ncalc.programming.item.CalculationItem;
import com.soltavik.ncalc.programming.item.CalculationItem.ItemType;
import com.soltavik.ncalc.programming.item.ItemFactory;
import com.soltavik.ncalc.programming.viewholder.WebViewHolder;
import com.soltavik.ncalc.view.FactorDiagramView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.common.math.engine.MathEvaluator;
import symja.scientific.calculator.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultAdapterTest {
    private AppCompatActivity activity;
    private RecyclerView list;
    /**
     * The same list object is handed to every adapter, so what a row removes can be seen here.
     */
    private final ArrayList<CalculationItem> items = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(AppCompatActivity.class);
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
    }

    /**
     * The exact 1000 by 4000 measure and layout make the RecyclerView create its rows now; without
     * them getChildAt(0) would return null.
     */
    private View show(CalculationItem... shown) {
        items.clear();
        items.addAll(Arrays.asList(shown));
        list.setAdapter(new ResultAdapter(activity, items));
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.getChildAt(0);
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void moreMenuCopiesInputResultAndData() {
        // Each case pairs an ItemType name with the label expected for the third menu entry, which
        // copies the item's data field.
        String[][] cases = {{"LATEX", "Copy LaTeX"}, {"TEXT_MATHML", "Copy MathML"}, {"MARKDOWN", "Copy markdown"}};
        for (String[] c : cases) {
            View item = show(new CalculationItem("input", "result", null, ItemType.valueOf(c[0]), "data"));
            String[] labels = {"Copy input", "Copy result", c[1]};
            String[] copied = {"input", "result", "data"};
            for (int i = 0; i < 3; i++) {
                // The menu is opened afresh for each entry, so each click is made on the newest
                // popup.
                item.findViewById(R.id.btn_more).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                ListView menu = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
                assertEquals(3, menu.getAdapter().getCount());
                assertEquals(labels[i], menu.getAdapter().getItem(i).toString());
                menu.performItemClick(null, i, i);
                assertEquals(copied[i], clipboard());
                assertEquals("Copied", ShadowToast.getTextOfLatestToast());
            }
        }
    }

    @Test
    public void removeTitleClickAndExpand() {
        // The graph item is shown first, so the row returned is the Plot row, and the LaTeX item
        // stays behind after the removal.
        View item = show(new CalculationItem("Plot(x,{x,0,1})", "", null, ItemType.JSX_GRAPH, "board.create()"),
                new CalculationItem("1+1", "2", null, ItemType.LATEX, "2"));
        item.findViewById(R.id.txt_title).performClick();
        assertEquals("Plot(x,{x,0,1})", clipboard());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        // Expanding shows a dialog whose WebView loads HTML containing the item's script data.
        item.findViewById(R.id.btn_expand).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<View> webViews = new ArrayList<>();
        find(dialog.getWindow().getDecorView(), webViews);
        assertTrue(shadowOf((WebView) webViews.get(0)).getLastLoadDataWithBaseURL().data.contains("board.create()"));

        item.findViewById(R.id.btn_remove).performClick();
        assertEquals(1, items.size());
        assertEquals("1+1", items.get(0).getInput());
    }

    /**
     * Depth-first collection of WebViews. The WebView test comes first because WebView is itself a
     * ViewGroup, and a WebView's own children are not searched.
     */
    private static void find(View view, List<View> out) {
        if (view instanceof WebView) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void errorItemShowsItsMessageAndNullItemIsEmpty() {
        // An item with an error message shows that message in txt_error; a null item still gets a
        // row, but that row has no title view.
        View item = show(new CalculationItem("1/0", "", "Division by zero", ItemType.TEXT_PLAIN, ""));
        TextView error = item.findViewById(R.id.txt_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Division by zero", error.getText().toString());
        assertNull(show((CalculationItem) null).findViewById(R.id.txt_title));
    }

    @Test
    public void itemSurvivesJson() throws Exception {
        // This item has every field set, including a title, while the second item has no title and
        // no error; each one must come back from the JSON text with the same toString().
        CalculationItem titled = new CalculationItem("x", "y", "e", ItemType.MATH_CELL, "d");
        titled.setTitle("t");
        // as the wizard makes it: no title
        for (CalculationItem item : new CalculationItem[]{titled,
                new CalculationItem("Mod(17,5)", "2", null, ItemType.LATEX, "2")}) {
            JSONObject json = new JSONObject();
            item.writeTo(json);
            assertEquals(item.toString(), new CalculationItem(new JSONObject(json.toString())).toString());
        }
    }

    @Test
    public void itemFactoryChoosesTheTypeOfEachResult() throws Exception {
        // with the page's folder where its renderer must be
        String[][] cases = {{"Plot(Sin(x),{x,0,1})", "JSX_GRAPH", "graph/"}, {"Plot3D(x*y,{x,0,1},{y,0,1})", "MATH_CELL"},
                {"TreeForm(a+b)", "VI_JS_TREEFORM", "vis-network-6.0.0/"}, {"Graph({1->2})", "VI_JS", "vis-network-6.0.0/"},
                {"ToString(x)", "TEXT_PLAIN"}, {"MathMLForm(x)", "TEXT_MATHML"}, {"TeXForm(x^2)", "TEXT_LATEX"}, {"x^2", "LATEX"}};
        for (String[] c : cases) {
            // The expression's text is passed along with its evaluated result.
            CalculationItem item = ItemFactory.create(activity, MathEvaluator.getInstance().getEvaluator().eval(c[0]), c[0]);
            // The expression is the assertion message, so a failure names the case.
            assertEquals(c[0], c[1], item.getType().name());
            // Only cases with a folder entry render through a web page; Plot3D's MATH_CELL case
            // has none and skips the script check.
            if (c.length > 2) {
                // the script that the page names, from the base URL file:///android_asset/ that bind gives it
                Matcher script = Pattern.compile("<script src=\"([^\"]+)\"").matcher(WebViewHolder.buildHtml(activity, item));
                assertTrue(c[0], script.find());
                assertTrue(script.group(1), script.group(1).startsWith(c[2]));
                // Opening the asset throws if no such file is bundled, which fails the test.
                activity.getAssets().open(script.group(1)).close();
            }
        }
    }

    /**
     * Records the dots that the diagram draws.
     */
    private static List<float[]> dots(int number) {
        // A 200 by 200 layout puts the centre at (100,100). The Canvas subclass records each
        // circle as its offset from that centre plus its radius, and draws nothing.
        FactorDiagramView view = new FactorDiagramView(Robolectric.setupActivity(AppCompatActivity.class), null);
        view.layout(0, 0, 200, 200);
        view.setNumber(number);
        List<float[]> dots = new ArrayList<>();
        view.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                dots.add(new float[]{cx - 100, cy - 100, radius});
            }
        });
        return dots;
    }

    @Test
    public void factorDiagramGroupsDotsByPrimeFactors() {
        // a prime: its dots on one circle
        double sin = Math.sin(Math.PI / 7);
        for (float[] dot : dots(7)) {
            assertEquals(100 * sin / (1 + sin), dot[2], 1e-3);
            assertEquals(100 - dot[2], Math.hypot(dot[0], dot[1]), 1e-3);
        }
        assertEquals(7, dots(7).size());
        // a prime power: halves three times
        assertEquals(8, dots(8).size());
        assertEquals(12.5, dots(8).get(0)[2], 1e-3);
        // a product, largest factor outermost: three groups of two, the first group on top
        List<float[]> six = dots(6);
        assertEquals(6, six.size());
        // The factor 3 gives outer circles of radius 100·0.8660/1.8660 ≈ 46.41, and each holds two
        // dots of radius outer/2 ≈ 23.2.
        double outer = 100 * Math.sin(Math.PI / 3) / (1 + Math.sin(Math.PI / 3));
        assertEquals(outer / 2, six.get(0)[2], 1e-3);
        // The first group's two dots are stacked on the vertical axis, at y = -100 + outer/2 and y
        // = -100 + 1.5·outer.
        assertEquals(0, six.get(0)[0], 1e-3);
        assertEquals(0, six.get(1)[0], 1e-3);
        assertEquals(-100 + outer / 2, six.get(0)[1], 1e-3);
        assertEquals(-100 + outer * 1.5, six.get(1)[1], 1e-3);
    }
}
