/*
 * Robolectric tests of CalculatorActivity on a fixed 360 by 640 dp screen. setUp gives each test a
 * fresh visible activity. press clicks keys by view id and idles the main looper once after all
 * the clicks, and the tests read the display EditText and the result TextView. Templates are
 * chosen from the latest shown dialog, and some tests call the activity, its keyboard fragment or
 * MathEvaluator directly. Preferences written during a test, such as the mode and vibrate
 * settings, are read back by activities built later in the same test.
 */
package com.soltavik.ncalc.calculator;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.soltavik.calculator.symja.wizard.FunctionWizardActivity;
import com.soltavik.calculator.symja.wizard.signature.FunctionSignature;
import com.soltavik.ncalc.calculator.history.HistoryEntry;
import com.soltavik.ncalc.programming.document.MarkdownDocumentActivity;
import com.soltavik.ncalc.programming.document.ProgrammingDocumentActivity;
import com.soltavik.ncalc.view.text.span.FadedTextSpan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

import lib.common.math.engine.EvaluateConfig;
import lib.common.math.engine.MathEvaluator;
import symja.scientific.calculator.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifiers pin the screen size, so the same size-dependent resources are picked on every
 * run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CalculatorActivityTest {
    /**
     * Reassigned in modeKeyFlipsSymbolicAndNumeric; after that the helpers act on the second
     * activity.
     */
    private CalculatorActivity activity;

    @Before
    public void setUp() {
        // Idling after setup runs the work posted during startup before any test step.
        activity = Robolectric.buildActivity(CalculatorActivity.class).setup().visible().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks run in order with a single idle at the end, so work posted by all of them runs
     * together after the last click.
     */
    private void press(int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
        idle();
    }

    private String display() {
        return ((EditText) activity.findViewById(R.id.txt_display)).getText().toString();
    }

    private String result() {
        return ((TextView) activity.findViewById(R.id.txt_result)).getText().toString();
    }

    /**
     * setExpression replaces the display text, and equals then puts the result in the text view
     * that is returned.
     */
    private String evaluate(String expression) {
        activity.setExpression(expression);
        press(R.id.btn_equal);
        return result();
    }

    /**
     * The clicked view comes from the dialog's own adapter, and the position also serves as the
     * item id. The dialog is returned so the caller can check that picking an item dismissed it.
     */
    private AlertDialog pickTemplate(int position) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
        return dialog;
    }

    @Test
    public void digitsOperatorsDeleteAndClear() {
        press(R.id.btn_one, R.id.btn_plus, R.id.btn_two, R.id.btn_mul, R.id.btn_three, R.id.btn_equal);
        assertEquals("1+2*3", display());
        assertEquals("7", result());
        press(R.id.btn_delete);
        assertEquals("1+2*", display());
        press(R.id.btn_clear);
        assertEquals("", display());
        assertEquals("", result());
        press(R.id.btn_four, R.id.btn_shift, R.id.btn_delete);
        assertEquals("", display());
    }

    @Test
    public void shiftAndAlphaLastOneKeyAndLongPressGivesShift() {
        // Shift acts on the next key only: 4 under Shift inserts Re(, and the second 4 inserts 4.
        // Alpha with + inserts Ceiling(, and the next + inserts +.
        press(R.id.btn_shift, R.id.btn_four, R.id.btn_four);
        assertEquals("Re(4", display());
        press(R.id.btn_alpha, R.id.btn_plus, R.id.btn_plus);
        assertEquals("Re(4Ceiling(+", display());
        // A long press on 5 followed by one press appends Im(5.
        activity.findViewById(R.id.btn_five).performLongClick();
        press(R.id.btn_five);
        assertEquals("Re(4Ceiling(+Im(5", display());
        // a key without a SHIFT action falls back to its default one
        press(R.id.btn_shift, R.id.btn_two);
        assertEquals("Re(4Ceiling(+Im(52", display());
        // Shift with logn inserts 10^. Alpha with the sum key inserts the whole Sum template with
        // three (** **) placeholders, with no dialog.
        press(R.id.btn_clear, R.id.btn_shift, R.id.btn_logn, R.id.btn_alpha, R.id.btn_sum_product);
        assertEquals("10^Sum((**expr**),{i,(**imin**),(**imax**)})", display());
    }

    @Test
    public void answerCombinationsPermutationsAndLn() {
        // 2*3 = 6 becomes Ans, and Ans+1 gives 7 after Clear, so clearing keeps the answer.
        evaluate("2*3");
        press(R.id.btn_clear, R.id.btn_ans, R.id.btn_plus, R.id.btn_one, R.id.btn_equal);
        assertEquals("7", result());

        // Digits add one character each and Right moves the cursor one place, so the comma and the
        // closing parenthesis of Comb(5,2) come from Shift with ×. C(5,2) = 10 and P(5,2) = 5!/3!
        // = 20.
        press(R.id.btn_clear, R.id.btn_shift, R.id.btn_mul, R.id.btn_five, R.id.btn_right, R.id.btn_two, R.id.btn_equal);
        assertEquals("Comb(5,2)", display());
        assertEquals("10", result());
        press(R.id.btn_clear, R.id.btn_shift, R.id.btn_div, R.id.btn_five, R.id.btn_right, R.id.btn_two, R.id.btn_equal);
        assertEquals("Perm(5,2)", display());
        assertEquals("20", result());
        // Ln inserts Ln(, Alpha with the ×10^ key inserts E, the close key inserts ), and Ln(E) =
        // 1.
        press(R.id.btn_clear, R.id.btn_ln, R.id.btn_alpha, R.id.btn_mul_ten_pow, R.id.btn_close_parentheses, R.id.btn_equal);
        assertEquals("Ln(E)", display());
        assertEquals("1", result());
    }

    @Test
    public void templatesInsertFadedPlaceholdersAndTypingReplacesThem() {
        press(R.id.btn_integral);
        pickTemplate(0);
        assertEquals("Integrate((**f**),x)", display());
        EditText displayView = activity.findViewById(R.id.txt_display);
        // "Integrate(" is 10 characters and the (**f**) placeholder fills positions 10 to 16, so
        // the cursor sits just after it. Alpha with ) then types x, which replaces that faded
        // placeholder, and Integrate(x,x) = x^2/2.
        assertEquals(17, displayView.getSelectionStart());
        assertEquals(1, displayView.getText().getSpans(0, display().length(), FadedTextSpan.class).length);
        press(R.id.btn_alpha, R.id.btn_close_parentheses, R.id.btn_equal);
        assertEquals("Integrate(x,x)", display());
        assertEquals("x^2/2", result());

        press(R.id.btn_clear, R.id.btn_solve);
        pickTemplate(0);
        assertEquals("Solve((**lhs==rhs**),x)", display());

        // Shift with − inserts the polar template with its two placeholders straight away, with no
        // dialog.
        press(R.id.btn_clear, R.id.btn_shift, R.id.btn_minus);
        assertEquals("FromPolarCoordinates({(**r**), (**t**)})", display());

        // Shift with 9 opens the limit dialog; picking item 2 closes it and inserts a template
        // with Direction->1.
        press(R.id.btn_clear, R.id.btn_shift, R.id.btn_nine);
        AlertDialog dialog = pickTemplate(2);
        assertFalse(dialog.isShowing());
        assertEquals("Limit((**fx**),x->(**x0**),Direction->1)", display());
        // Placing the cursor just before ,x-> and typing 1/x replaces the fx placeholder, and the
        // same at ,Direction replaces x0 with 0. With Direction->1, the limit of 1/x at 0 is
        // -Infinity.
        displayView.setSelection(display().indexOf(",x->"));
        press(R.id.btn_one, R.id.btn_div, R.id.btn_alpha, R.id.btn_close_parentheses);
        displayView.setSelection(display().indexOf(",Direction"));
        press(R.id.btn_zero, R.id.btn_equal);
        assertEquals("Limit(1/x,x->0,Direction->1)", display());
        assertEquals("-Infinity", result());
    }

    @Test
    public void modeKeyFlipsSymbolicAndNumeric() {
        // The mode starts symbolic, so 1/3 stays exact; the toggle shows the current result again
        // as 0.333333 without pressing equals.
        assertEquals("Symbolic", ((TextView) activity.findViewById(R.id.btn_symbolic_numeric)).getText().toString());
        assertEquals("1/3", evaluate("1/3"));
        press(R.id.btn_toggle_calc_mode);
        assertEquals("0.333333", result());
        // A second activity starts in numeric mode, so the toggled mode is stored and read at
        // startup; toggling back turns 0.333333 into 1/3.
        activity = Robolectric.buildActivity(CalculatorActivity.class).setup().visible().get();
        assertEquals("Numeric", ((TextView) activity.findViewById(R.id.btn_symbolic_numeric)).getText().toString());
        assertEquals("0.333333", evaluate("1/3"));
        press(R.id.btn_toggle_calc_mode);
        assertEquals("1/3", result());
    }

    @Test
    public void degreesAndDms() {
        TextView unit = activity.findViewById(R.id.txt_angle_unit);
        assertEquals("RAD", unit.getText().toString());
        // DRG switches RAD to DEG, and in degrees Sin(30) = 1/2.
        press(R.id.btn_drg);
        assertEquals("DEG", unit.getText().toString());
        assertEquals("1/2", evaluate("Sin(30)"));
        press(R.id.btn_clear, R.id.btn_dms);
        assertEquals("DMS((**deg**),(**min**),(**sec**))", display());
        // DMS(30,30,0) = 30+30/60 = 61/2, and Shift with DMS shows that result as 30°30'0".
        assertEquals("61/2", evaluate("DMS(30,30,0)"));
        press(R.id.btn_shift, R.id.btn_dms);
        assertEquals("30°30'0\"", result());
        // Back in radians Sin(30) has no exact value and stays as typed.
        press(R.id.btn_drg);
        assertEquals("RAD", unit.getText().toString());
        assertEquals("Sin(30)", evaluate("Sin(30)"));
    }

    @Test
    public void functionListInsertsAndOpensDocument() {
        RecyclerView list = activity.findViewById(R.id.function_recycler_view);
        // The list shows 14 functions, and findViewHolderForAdapterPosition relies on the layout
        // done in setUp. A click inserts the name with an open parenthesis; a long click opens the
        // function's document by name.
        assertEquals(14, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Binomial", ((TextView) first.findViewById(R.id.txt_name)).getText().toString());
        first.performClick();
        assertEquals("Binomial(", display());
        first.performLongClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MarkdownDocumentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Binomial", started.getStringExtra("MarkdownDocumentActivity.EXTRA_DOCUMENT_NAME"));
    }

    @Test
    public void cursorKeysToolbarKeysHistoryReplyAndVibration() {
        activity.setExpression("123");
        EditText displayView = activity.findViewById(R.id.txt_display);
        // setExpression leaves the cursor at the end, position 3, so two Lefts give 1 and Right
        // gives 2.
        press(R.id.btn_left, R.id.btn_left);
        assertEquals(1, displayView.getSelectionStart());
        press(R.id.btn_right);
        assertEquals(2, displayView.getSelectionStart());

        KeyboardFragment keyboard = (KeyboardFragment) activity.getSupportFragmentManager().findFragmentByTag("keyboard");
        // setKeys is expected to show only the keys listed: Left stays visible and Right is gone.
        keyboard.setKeys(R.id.btn_left);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_left).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_right).getVisibility());

        // With request code 1111, a cancelled result leaves the display as it is, and an OK result
        // puts the history entry's expression there.
        keyboard.onActivityResult(1111, Activity.RESULT_CANCELED,
                new Intent().putExtra(Intent.EXTRA_RETURN_RESULT, new HistoryEntry("9")));
        assertEquals("123", display());
        keyboard.onActivityResult(1111, Activity.RESULT_OK,
                new Intent().putExtra(Intent.EXTRA_RETURN_RESULT, new HistoryEntry("2+2")));
        assertEquals("2+2", display());

        Vibrator vibrator = (Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE);
        // Vibration is off by default. commit writes the vibrate preference at once, so the next
        // long press vibrates.
        activity.findViewById(R.id.btn_one).performLongClick();
        assertFalse(shadowOf(vibrator).isVibrating());
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("vibrate", true).commit();
        activity.findViewById(R.id.btn_one).performLongClick();
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void wrongInputShowsTheParserMessage() {
        // Both equals and DMS conversion of 1+ show the parser's message, which starts with Syntax
        // error.
        assertTrue(evaluate("1+").startsWith("Syntax error"));
        activity.setExpression("1+");
        activity.convertToDms();
        assertTrue(result().startsWith("Syntax error"));
    }

    @Test
    public void menuOpensCatalogTutorialsAndEveryWizard() {
        shadowOf(activity).clickMenuItem(R.id.action_catalog);
        Intent catalog = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProgrammingDocumentActivity.class.getName(), catalog.getComponent().getClassName());
        // Each getBooleanExtra default is the opposite of the expected value, so an assertion only
        // passes if the extra is present.
        assertFalse(catalog.getBooleanExtra("EXTRA_OPEN_TUTORIALS", true));
        shadowOf(activity).clickMenuItem(R.id.action_tutorials);
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("EXTRA_OPEN_TUTORIALS", false));

        Set<String> names = new HashSet<>();
        // Menu ids FIRST through FIRST+14 are fifteen items, and each starts
        // FunctionWizardActivity. Only 14 distinct names come back, so two items name the same
        // function.
        for (int id = android.view.Menu.FIRST; id < android.view.Menu.FIRST + 15; id++) {
            shadowOf(activity).clickMenuItem(id);
            Intent wizard = shadowOf(activity).getNextStartedActivity();
            assertEquals(FunctionWizardActivity.class.getName(), wizard.getComponent().getClassName());
            names.add(((FunctionSignature) wizard.getSerializableExtra("FunctionWizardFragment.EXTRA_FUNCTION_PROPERTIES")).getName());
        }
        assertEquals(14, names.size());
    }

    @Test
    public void evaluationModesAndDegreesInNestedCalls() {
        // Uses the shared evaluator directly, with a config built here rather than one loaded from
        // settings.
        MathEvaluator evaluator = MathEvaluator.getInstance();
        EvaluateConfig config = new EvaluateConfig();
        config.setEvalMode(EvaluateConfig.NUMERIC);
        config.setFraction(true);
        // the wizard's fraction flag keeps exact values in numeric mode
        assertEquals("1/3", evaluator.toInfixForm(evaluator.evaluate("1/3", config)));
        config.setAngleUnit(EvaluateConfig.DEGREE);
        // In degrees, Cos(60)+Sin(30)*Tan(45) = 1/2+1/2·1 = 1. In Cos(2*Sin(90)*60), the inner
        // Sin(90) is 1, so the outer value is Cos(120°) = -1/2.
        assertEquals("1", evaluator.toInfixForm(evaluator.evaluate("Cos(60)+Sin(30)*Tan(45)", config)));
        assertEquals("-1/2", evaluator.toInfixForm(evaluator.evaluate("Cos(2*Sin(90)*60)", config)));
    }

    @Test
    public void dmsOfANegativeValue() {
        // -30.5 converts to -30°30'0": the sign stays on the degrees, and the 0.5 becomes 30
        // minutes.
        activity.setExpression("-30.5");
        activity.convertToDms();
        assertEquals("-30°30'0\"", result());
    }
}
