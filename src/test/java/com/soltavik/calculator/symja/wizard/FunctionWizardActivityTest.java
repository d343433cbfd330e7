/*
 * Robolectric tests that open FunctionWizardActivity for one function signature at a time, fill
 * its argument fields, run Calculate and inspect the result list. open stores the controller that
 * every helper reads, so it must run first, and a second open in the same test moves all helpers
 * to the new activity. Fields are found by walking the argument container in child order and are
 * filled by position. calculate polls the main looper until the adapter gains an item, while
 * result and latex bind item views straight through the adapter. The tests expect the newest
 * result at position 0.
 */
package com.soltavik.calculator.symja.wizard;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.soltavik.calculator.symja.wizard.arguments.MatrixArgument;
import com.soltavik.calculator.symja.wizard.signature.FunctionSignature;
import com.soltavik.calculator.symja.wizard.signature.FunctionSignatures;
import com.soltavik.ncalc.programming.document.MarkdownDocumentActivity;
import com.soltavik.ncalc.programming.item.CalculationItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import symja.scientific.calculator.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FunctionWizardActivityTest {
    /**
     * Replaced by each open without the earlier activity being destroyed, unless a test destroys
     * it itself.
     */
    private ActivityController<FunctionWizardActivity> controller;

    private FunctionWizardActivity open(FunctionSignature signature) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FunctionWizardActivity.class)
                .putExtra("FunctionWizardFragment.EXTRA_FUNCTION_PROPERTIES", signature);
        // setup runs create, start and resume, visible makes the window visible, and idle then
        // runs whatever the activity posted while starting.
        controller = Robolectric.buildActivity(FunctionWizardActivity.class, intent).setup().visible();
        idle();
        return controller.get();
    }

    static void idle() {
        // Robolectric's paused main looper runs queued tasks only when idled, so posted click work
        // and results sent back to the main thread wait for this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first in child order. A view of the wanted type is added without its children being
     * searched, so type() fills fields in the order they appear on screen, row by row for a matrix
     * grid.
     */
    private static void collect(View view, Class<?> type, List<View> out) {
        if (type.isInstance(view)) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    private List<EditText> fields() {
        List<View> views = new ArrayList<>();
        collect(controller.get().findViewById(R.id.container_argument), EditText.class, views);
        List<EditText> fields = new ArrayList<>();
        for (View view : views) {
            fields.add((EditText) view);
        }
        return fields;
    }

    /**
     * A null skips a field and keeps its text, while an empty string clears it; for example, after
     * 5 and 2, type(null, "3") leaves 5 and 3. More values than fields throws
     * IndexOutOfBoundsException.
     */
    private void type(String... values) {
        List<EditText> fields = fields();
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                fields.get(i).setText(values[i]);
            }
        }
    }

    private RecyclerView.Adapter<RecyclerView.ViewHolder> results() {
        RecyclerView list = controller.get().findViewById(R.id.calculation_result_recycler_view);
        //noinspection unchecked
        return list.getAdapter();
    }

    /**
     * Presses Calculate and waits for the background evaluation to give its result.
     */
    private void calculate() throws InterruptedException {
        // The count is taken before the click because a new item is the only sign of completion.
        // Input that adds no item, such as a syntax error, needs a direct click instead.
        int count = results().getItemCount();
        controller.get().findViewById(R.id.btn_calculate).performClick();
        // Both buttons are expected to be disabled straight after the click, before the looper is
        // idled.
        assertFalse(controller.get().findViewById(R.id.btn_calculate).isEnabled());
        assertFalse(controller.get().findViewById(R.id.btn_clear).isEnabled());
        // Polls at most 3000 times 10 ms, about 30 seconds. If no item arrives, the loop ends
        // without failing on its own.
        for (int i = 0; i < 3000 && results().getItemCount() == count; i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(controller.get().findViewById(R.id.btn_calculate).isEnabled());
    }

    /**
     * The view of the result at the position, made and bound by the wizard's adapter.
     */
    private View result(int position) {
        RecyclerView list = controller.get().findViewById(R.id.calculation_result_recycler_view);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = results();
        // The holder is created and bound outside the RecyclerView's own layout pass, so items at
        // any position can be read whether or not they would be on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * The LaTeX that the result at the position holds, once its view has typeset it.
     */
    private String latex(int position) {
        View view = result(position).findViewById(R.id.latex_view);
        // A spec of 0 means UNSPECIFIED with size 0, so the view takes the size of its content; a
        // positive size shows that a formula was typeset.
        view.measure(0, 0);
        assertTrue(view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0);
        // The text comes from the adapter's private items field by reflection, so renaming that
        // field breaks this helper.
        List<CalculationItem> items = ReflectionHelpers.getField(results(), "items");
        return items.get(position).getData();
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /**
     * Binomial(5,2) = 10. After only the second field is changed to 3, the list holds two items,
     * with Binomial(5,3) above Binomial(5,2).
     */
    @Test
    public void binomialResultsComeOnTop() throws Exception {
        open(FunctionSignatures.binomial());
        assertEquals("Binomial", controller.get().getTitle().toString());
        assertEquals(2, fields().size());
        type("5", "2");
        calculate();
        assertEquals("Binomial(5,2)", text(result(0), R.id.txt_title));
        assertEquals("10", latex(0));
        type(null, "3");
        calculate();
        assertEquals(2, results().getItemCount());
        assertEquals("Binomial(5,3)", text(result(0), R.id.txt_title));
        assertEquals("Binomial(5,2)", text(result(1), R.id.txt_title));
    }

    @Test
    public void factorIntegerGivesLatexAndDiagramBelow1024() throws Exception {
        open(FunctionSignatures.factorInteger());
        type("60");
        calculate();
        assertEquals(2, results().getItemCount());
        assertEquals("{2}^{2}\\,{3}^{1}\\,{5}^{1}", latex(0));
        assertEquals(View.VISIBLE, result(1).findViewById(R.id.factor_diagram_view).getVisibility());
        type("1024");
        calculate();
        assertEquals(3, results().getItemCount());
        assertNotNull(result(0).findViewById(R.id.latex_view));
        assertNotNull(result(1).findViewById(R.id.latex_view));
    }

    @Test
    public void solveListGrowsAndShrinksButNeverBelowOneRow() throws Exception {
        FunctionWizardActivity activity = open(FunctionSignatures.solve());
        // Child 0 of the argument container is the equation list; its first two buttons are taken
        // as add and remove.
        ViewGroup equations = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.container_argument)).getChildAt(0);
        List<View> buttons = new ArrayList<>();
        collect(equations, android.widget.Button.class, buttons);
        View add = buttons.get(0);
        View remove = buttons.get(1);
        // One equation row is two fields, left side and right side, and the variable and domain
        // fields bring the total to four. Add gives six, and two removes stop at four, which is
        // one row.
        assertEquals(4, fields().size());
        add.performClick();
        assertEquals(6, fields().size());
        remove.performClick();
        remove.performClick();
        assertEquals(4, fields().size());
        // The right side defaults to 0, so typing only the left side x^2-4 gives the equation
        // x^2-4==0.
        assertEquals("0", fields().get(1).getText().toString());
        type("x^2-4");
        calculate();
        assertEquals("Solve({x^2-4==0},{x},Complexes)", text(result(0), R.id.txt_title));
        // The pattern needs the LaTeX x\to -2 and then x\to 2, in that order.
        assertTrue(latex(0).matches(".*x\\\\to -2.*x\\\\to 2.*"));

        // This open moves every helper to a Factor wizard, whose argument buttons are all expected
        // to be hidden.
        open(FunctionSignatures.factor());
        buttons.clear();
        collect(controller.get().findViewById(R.id.container_argument), android.widget.Button.class, buttons);
        for (View button : buttons) {
            assertEquals(View.GONE, button.getVisibility());
        }
    }

    /**
     * The fields are, in order, the expression, the variable, the point and, at index 4, the
     * direction; the skipped variable keeps its default x. With the direction untouched the title
     * has no Direction option. Typing -1 adds Direction->-1, and the limit of 1/x at 0 is then
     * \infty.
     */
    @Test
    public void limitLeavesOutAnAutomaticDirection() throws Exception {
        open(FunctionSignatures.limit());
        type("1/x", null, "0");
        calculate();
        assertEquals("Limit(1/x,x->0)", text(result(0), R.id.txt_title));
        type(null, null, null, null, "-1");
        calculate();
        assertEquals("Limit(1/x,x->0,Direction->-1)", text(result(0), R.id.txt_title));
        assertEquals("\\infty", latex(0));
    }

    @Test
    public void wrongFieldIsMarkedAndEmptyFieldLeftOut() throws Exception {
        open(FunctionSignatures.binomial());
        // 5+ fails to parse and no item is added, so Calculate is clicked directly rather than
        // through calculate(). The error is set on the first field and the button is enabled again
        // at once.
        type("5+", "2");
        controller.get().findViewById(R.id.btn_calculate).performClick();
        assertTrue(fields().get(0).getError().toString().startsWith("Syntax error"));
        assertTrue(controller.get().findViewById(R.id.btn_calculate).isEnabled());
        assertEquals(0, results().getItemCount());
        // Empty fields are dropped rather than kept in place: 5 and empty give Binomial(5), and
        // empty and 2 give Binomial(2).
        type("5", "");
        calculate();
        assertEquals("Binomial(5)", text(result(0), R.id.txt_title));
        type("", "2");
        calculate();
        assertEquals("Binomial(2)", text(result(0), R.id.txt_title));
    }

    /**
     * Clear needs no looper idling. The equation side becomes empty, and the right side, variable
     * and domain return to 0, x and Complexes.
     */
    @Test
    public void clearPutsBackTheDefaults() {
        open(FunctionSignatures.solve());
        type("x", "1", "y", "Reals");
        controller.get().findViewById(R.id.btn_clear).performClick();
        assertEquals("", fields().get(0).getText().toString());
        assertEquals("0", fields().get(1).getText().toString());
        assertEquals("x", fields().get(2).getText().toString());
        assertEquals("Complexes", fields().get(3).getText().toString());
    }

    /**
     * recreate keeps the typed text. After the activity is destroyed, a Fibonacci wizard opens
     * empty and a new Binomial wizard gets 7 and 3 back, so input is expected to be stored per
     * function beyond the life of the activity.
     */
    @Test
    public void inputIsKeptPerFunction() {
        open(FunctionSignatures.binomial());
        type("7", "3");
        controller.recreate();
        idle();
        assertEquals("7", fields().get(0).getText().toString());
        assertEquals("3", fields().get(1).getText().toString());
        controller.pause().stop().destroy();

        open(FunctionSignatures.fibonacci());
        assertEquals("", fields().get(0).getText().toString());
        open(FunctionSignatures.binomial());
        assertEquals("7", fields().get(0).getText().toString());
        assertEquals("3", fields().get(1).getText().toString());
    }

    /**
     * Binomial has a document, so the item is visible and opens MarkdownDocumentActivity. For a
     * signature named Undocumented the item is hidden and clicking it starts nothing.
     */
    @Test
    public void documentationItemOnlyWithADocument() {
        FunctionWizardActivity activity = open(FunctionSignatures.binomial());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.action_open_document).isVisible());
        shadowOf(activity).clickMenuItem(R.id.action_open_document);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MarkdownDocumentActivity.class.getName(), started.getComponent().getClassName());

        activity = open(new FunctionSignature("Undocumented"));
        toolbar = activity.findViewById(R.id.toolbar);
        assertFalse(toolbar.getMenu().findItem(R.id.action_open_document).isVisible());
        shadowOf(activity).clickMenuItem(R.id.action_open_document);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void matrixArgumentIsAGridBetweenBrackets() throws Exception {
        FunctionWizardActivity activity = open(new FunctionSignature("Det").addArgument(new MatrixArgument("matrix", 2, 3)));
        List<View> tables = new ArrayList<>();
        collect(activity.findViewById(R.id.container_argument), TableLayout.class, tables);
        TableLayout table = (TableLayout) tables.get(0);
        assertEquals(2, table.getChildCount());
        assertEquals(3, ((TableRow) table.getChildAt(0)).getChildCount());
        type("1", "2", "0", "3", "4", "1");
        calculate();
        assertEquals("Det({{1,2,0},{3,4,1}})", text(result(0), R.id.txt_title));
    }

    /**
     * The page is the data last passed to loadDataWithBaseURL on the item's WebView, read through
     * its shadow.
     */
    private String page(int position) {
        return shadowOf((android.webkit.WebView) result(position).findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void resultKindsShowAsTheirItems() throws Exception {
        open(FunctionSignatures.expandAll());
        type("Plot(Sin(x),{x,0,1})");
        calculate();
        assertTrue(page(0).contains("JXG.JSXGraph.initBoard('jxgbox'"));
        type("TreeForm(a+b)");
        calculate();
        assertTrue(page(0).contains("{id: 1, label: 'Plus', level: 0}"));
        assertTrue(page(0).contains("hierarchical"));
        type("Graph({1->2})");
        calculate();
        assertTrue(page(0).contains("var nodes = new vis.DataSet"));
        type("ToString(x)");
        calculate();
        assertEquals("x", text(result(0), R.id.txt_result));
    }
}
