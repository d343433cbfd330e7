/*
 * Hosts the calculator screen: it binds the display, result and angle-unit views, attaches the
 * keypad fragment and acts as its CalculatorController, so each key press arrives here as a call
 * such as insertText, onDelete or onEqual. Evaluation goes through the shared MathEvaluator
 * instance with a config loaded from settings, and the result is handed back to the evaluator as
 * its answer before being shown. The options menu is built by reflection over FunctionSignatures,
 * and the list it fills is what later maps a selected menu id back to a wizard. AppSettings holds
 * the angle unit that both the label and the toggle read.
 */
package com.soltavik.ncalc.calculator;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.TextView;

import com.soltavik.calculator.symja.wizard.FunctionWizardActivity;
import com.soltavik.calculator.symja.wizard.signature.FunctionSignature;
import com.soltavik.calculator.symja.wizard.signature.FunctionSignatures;
import com.soltavik.ncalc.BaseActivity;
import com.soltavik.ncalc.programming.document.MarkdownDocumentActivity;
import com.soltavik.ncalc.programming.document.ProgrammingDocumentActivity;
import com.soltavik.ncalc.programming.document.functions.FunctionDocumentItem;
import com.soltavik.ncalc.settings.AppSettings;
import com.soltavik.ncalc.view.CalculatorEditText;

import org.matheclipse.core.interfaces.IExpr;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import lib.common.math.engine.EvaluateConfig;
import lib.common.math.engine.MathEvaluator;
import symja.scientific.calculator.R;

/**
 * The calculator screen: the display, the result line and the keypad below them.
 */
public class CalculatorActivity extends BaseActivity implements CalculatorController {
    /**
     * Tag under which the keypad fragment is stored, so onCreate can find a fragment the fragment
     * manager restored instead of adding a second one.
     */
    private static final String TAG_KEYBOARD = "keyboard";
    private CalculatorEditText displayView;
    private TextView resultView;
    private TextView angleUnitView;
    private AppSettings settings;
    /**
     * Filled in onCreateOptionsMenu in menu order; entry i belongs to the wizard item whose id is
     * Menu.FIRST + i.
     */
    private final List<FunctionSignature> signatures = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);
        setupToolbar();
        settings = new AppSettings(this);
        displayView = findViewById(R.id.txt_display);
        resultView = findViewById(R.id.txt_result);
        angleUnitView = findViewById(R.id.txt_angle_unit);
        // Must come after settings and angleUnitView are assigned, as it reads the one and writes
        // the other.
        showAngleUnit();

        // After a configuration change the fragment manager re-creates the fragment itself, so
        // looking it up by tag avoids stacking a new one on top.
        KeyboardFragment keyboard = (KeyboardFragment) getSupportFragmentManager().findFragmentByTag(TAG_KEYBOARD);
        if (keyboard == null) {
            keyboard = KeyboardFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.keyboard_container, keyboard, TAG_KEYBOARD).commit();
        }
        // Runs for both a new and a restored fragment, since a restored one does not yet point at
        // this new activity.
        keyboard.setController(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.id.action_catalog, 0, R.string.programming_catalog);
        menu.add(0, R.id.action_tutorials, 0, R.string.programming_tutorials);
        SubMenu wizard = menu.addSubMenu(R.string.function_wizard);
        // Clearing keeps list positions and item ids aligned if the menu is built again.
        signatures.clear();
        Method[] methods = FunctionSignatures.class.getMethods();
        // getMethods gives no fixed order, so sorting by name keeps the submenu order and the ids
        // the same from one build to the next.
        Arrays.sort(methods, Comparator.comparing(Method::getName));
        for (Method method : methods) {
            // Only methods returning FunctionSignature are taken; they are invoked with a null
            // receiver, so they must be static.
            if (method.getReturnType() == FunctionSignature.class) {
                try {
                    signatures.add((FunctionSignature) method.invoke(null));
                    // The id is Menu.FIRST plus the index just added, e.g. the third signature
                    // gets Menu.FIRST + 2; the new list size serves as the order.
                    wizard.add(0, Menu.FIRST + signatures.size() - 1, signatures.size(),
                            signatures.get(signatures.size() - 1).getName());
                } catch (ReflectiveOperationException e) {
                    // A signature whose call fails is not added and gets no item, so the ids of
                    // the items after it stay consecutive.
                    e.printStackTrace();
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_catalog || id == R.id.action_tutorials) {
            Intent intent = new Intent(this, ProgrammingDocumentActivity.class);
            intent.putExtra("EXTRA_OPEN_TUTORIALS", id == R.id.action_tutorials);
            startActivity(intent);
            return true;
        }
        // Ids from Menu.FIRST up to Menu.FIRST + size - 1 are wizard items; the offset from
        // Menu.FIRST is the index into signatures.
        if (id >= Menu.FIRST && id < Menu.FIRST + signatures.size()) {
            FunctionWizardActivity.start(this, signatures.get(id - Menu.FIRST));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Inserts at the cursor; a ✿ in the text marks where the cursor goes and is not inserted.
     */
    @Override
    public void insertText(String text) {
        Editable editable = displayView.getText();
        // The selection ends are put in order because selecting backwards gives start after end; a
        // -1, given when there is no selection, is raised to 0 below.
        int start = Math.min(displayView.getSelectionStart(), displayView.getSelectionEnd());
        int end = Math.max(displayView.getSelectionStart(), displayView.getSelectionEnd());
        start = Math.max(start, 0);
        end = Math.max(end, 0);
        int cursor = text.indexOf('\u273f');
        String clean = text.replace("\u273f", "");
        // Length the text should have after the replacement if nothing else touches it, used below
        // to measure what the watcher removed.
        int lengthBefore = editable.length() - (end - start);
        editable.replace(start, end, clean);
        // a placeholder typed over before the cursor is deleted by the display's watcher
        int removed = lengthBefore + clean.length() - editable.length();
        // Example: inserting "sin(✿)" at 5 over no selection gives cursor 4 and clean "sin()", so
        // the caret lands at 5 - removed + 4, inside the parentheses; with no ✿ it lands after the
        // inserted text.
        displayView.setSelection(start - removed + (cursor >= 0 ? cursor : clean.length()));
    }

    @Override
    public void onEqual() {
        String expression = displayView.getText().toString();
        // A blank display leaves the previous result on screen.
        if (expression.trim().isEmpty()) {
            return;
        }
        try {
            MathEvaluator evaluator = MathEvaluator.getInstance();
            // The config is loaded on every evaluation, so a changed angle unit or mode takes
            // effect on the next one.
            IExpr result = evaluator.evaluate(expression, EvaluateConfig.loadFromSetting(this));
            evaluator.setAnswer(result);
            resultView.setText(evaluator.toInfixForm(result));
        } catch (Exception e) {
            // Any failure is shown in place of the result, and the display keeps its text.
            resultView.setText(e.getMessage());
        }
    }

    @Override
    public void onDelete() {
        Editable editable = displayView.getText();
        int start = displayView.getSelectionStart();
        int end = displayView.getSelectionEnd();
        // A selection is deleted whole; otherwise the character before the caret goes, and at
        // position 0 nothing happens.
        if (start != end) {
            editable.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            editable.delete(start - 1, start);
        }
    }

    @Override
    public void onClear() {
        // The evaluator's stored answer is left as it was.
        displayView.setText("");
        resultView.setText("");
    }

    @Override
    public void changeAngleUnit() {
        // Toggles the unit: DEGREE becomes RADIAN, and any other stored value becomes DEGREE.
        settings.setAngleUnit(settings.getAngleUnit() == EvaluateConfig.DEGREE
                ? EvaluateConfig.RADIAN : EvaluateConfig.DEGREE);
        showAngleUnit();
    }

    private void showAngleUnit() {
        angleUnitView.setText(settings.getAngleUnit() == EvaluateConfig.DEGREE ? R.string.deg : R.string.rad);
    }

    /**
     * Shows the value of the display as degrees, minutes and seconds, e.g. 30.5 as 30°30'0".
     */
    @Override
    public void convertToDms() {
        try {
            double value = MathEvaluator.getInstance().getEvaluator().evalf(displayView.getText().toString());
            double abs = Math.abs(value);
            // Rounding to whole seconds before splitting avoids parts such as 59.9999 seconds;
            // e.g. 1.2575 gives 4527 s, shown as 1°15'27".
            long totalSeconds = Math.round(abs * 3600);
            // The parts come from the absolute value, so the sign is printed once in front of the
            // degrees.
            resultView.setText(String.format("%s%d\u00b0%d'%d\"", value < 0 ? "-" : "",
                    totalSeconds / 3600, totalSeconds % 3600 / 60, totalSeconds % 60));
        } catch (Exception e) {
            resultView.setText(e.getMessage());
        }
    }

    @Override
    public void onCalcModeChanged() {
        // Re-evaluates the display so the shown result follows the new mode.
        onEqual();
    }

    @Override
    public void setExpression(String expression) {
        displayView.setText(expression);
        // Puts the caret after the last character of the new expression.
        displayView.setSelection(displayView.length());
    }

    @Override
    public CalculatorEditText getDisplayView() {
        return displayView;
    }

    @Override
    public void onFunctionLongClick(FunctionDocumentItem item) {
        MarkdownDocumentActivity.startFromActivity(this, item);
    }
}
