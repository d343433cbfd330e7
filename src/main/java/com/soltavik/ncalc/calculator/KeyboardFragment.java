/*
 * Shows a calculator keypad and a grid of documented functions, and turns each key press into a
 * call on a CalculatorController supplied through setController. Each CalcButton gets one action
 * per ButtonState (DEFAULT, SHIFT, ALPHA), and most actions forward a fixed piece of expression
 * text. onViewCreated creates the settings, finds the expression toolbar and then wires the keys
 * and the function grid, in that order. Every click on a key goes through onClick, which runs the
 * button's action and then puts all keys back in DEFAULT unless the key is a modifier. A long
 * press replays a shift click before the key's own click, and any touch-down gives haptic
 * feedback. Every call into the controller first checks that one has been set.
 */
package com.soltavik.ncalc.calculator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltavik.ncalc.calculator.history.HistoryEntry;
import com.soltavik.ncalc.programming.document.functions.FunctionDocumentItem;
import com.soltavik.ncalc.programming.document.functions.FunctionDocumentLoader;
import com.soltavik.ncalc.settings.AppSettings;
import com.soltavik.ncalc.view.button.ButtonState;
import com.soltavik.ncalc.view.button.CalcButton;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import symja.scientific.calculator.R;

public class KeyboardFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener,
        KeypadView, View.OnTouchListener {
    /**
     * Every key passed to registerButton, in registration order; setButtonsState walks it and
     * onLongClick searches it for the shift key, and setupButtons empties it first so keys from an
     * earlier view do not remain.
     */
    private final List<CalcButton> buttons = new ArrayList<>();
    /**
     * The controller that receives text, edits and commands; it stays null until setController is
     * called, and every use checks for null, so key presses before then are ignored.
     */
    private CalculatorController listener;
    /**
     * Created in onViewCreated; vibrateKey checks it for null, but setupButtons and toggleCalcMode
     * read it directly and so rely on onViewCreated having already run.
     */
    private AppSettings settings;
    /**
     * Parent whose children setKeys shows or hides; it is null before onViewCreated, and setKeys
     * then returns without doing anything.
     */
    private ViewGroup expressionToolbar;

    /**
     * Moves the display cursor one step left when both the controller and its display view exist;
     * it returns true in every case.
     */
    private boolean moveLeft() {
        if (listener != null) {
            if (listener.getDisplayView() != null)
                listener.getDisplayView().moveCursorLeft();
        }
        return true;
    }

    /**
     * Mirror of moveLeft for the right-hand direction, with the same null checks and the same
     * constant true result.
     */
    private boolean moveRight() {
        if (listener != null && listener.getDisplayView() != null)
            listener.getDisplayView().moveCursorRight();
        return true;
    }

    /**
     * Create a new instance of KeyboardFragment
     */
    public static KeyboardFragment newInstance() {
        // An empty arguments bundle is attached; nothing in this class reads arguments back.
        Bundle args = new Bundle();
        KeyboardFragment fragment = new KeyboardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each pair holds the text to insert in first and the label to show in second; the dialog
     * lists only the labels and maps the tapped index back to its pair. For example, tapping the
     * second Solve entry (which = 1) inserts that pair's first string unchanged. Without a context
     * no dialog is shown; the result is false either way.
     */
    private boolean showTemplateDialog(List<Pair<String, String>> templates) {
        Context activity = getContext();
        if (activity == null)
            return false;

        String[] templateNames = templates.stream().map(v -> v.second).toArray(String[]::new);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.select_template);
        // The -1 means no entry starts out checked, so any tap is a fresh choice.
        builder.setSingleChoiceItems(templateNames, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the text is inserted, so a single tap both closes
                // it and edits the expression.
                dialog.dismiss();
                String template = templates.get(which).first;
                insertText(template);
            }
        });
        builder.create().show();
        return false;
    }

    /**
     * Puts every registered key into the given state so that the next press of any key uses that
     * state's action; it always returns true.
     */
    private boolean setButtonsState(ButtonState state) {
        for (CalcButton button : buttons) {
            button.setCurrentState(state);
        }
        return true;
    }

    /**
     * Each key gets its actions by state and is then registered; a state with no action set here
     * is left to CalcButton. findButton reads from getView() rather than from this parameter,
     * which is used only for the symbolic/numeric label at the end.
     */
    private void setupButtons(View view) {
        // Clearing first keeps the list to the keys of the current view when the view is created
        // again.
        buttons.clear();
        CalcButton btnZero = findButton(R.id.btn_zero);
        this.registerButton(btnZero);
        btnZero.setAction(ButtonState.DEFAULT, v -> insertText("0"));
        btnZero.setAction(ButtonState.SHIFT, v -> insertText("RandomReal()"));

        CalcButton btnDecimalSeparator = findButton(R.id.btn_decimal_separator);
        btnDecimalSeparator.setAction(ButtonState.DEFAULT, v -> insertText("."));
        btnDecimalSeparator.setAction(ButtonState.SHIFT, v -> insertText("RandomInteger((**n**)✿)"));
        registerButton(btnDecimalSeparator);

        CalcButton btnMulTenPow = findButton(R.id.btn_mul_ten_pow);
        btnMulTenPow.setAction(ButtonState.DEFAULT, v -> insertText("*10^"));
        btnMulTenPow.setAction(ButtonState.SHIFT, v -> insertText("Pi"));
        btnMulTenPow.setAction(ButtonState.ALPHA, v -> insertText("E"));
        this.registerButton(btnMulTenPow);

        CalcButton btnAns = findButton(R.id.btn_ans);
        btnAns.setAction(ButtonState.DEFAULT, v -> insertText("Ans"));
        btnAns.setAction(ButtonState.SHIFT, v -> insertText(" / 100"));
        registerButton(btnAns);

        CalcButton btnEqual = findButton(R.id.btn_equal);
        this.registerButton(btnEqual);
        // The equals key has only a DEFAULT action and hands evaluation to the controller.
        btnEqual.setAction(ButtonState.DEFAULT, v -> {
            if (listener != null)
                listener.onEqual();
            return false;
        });

        CalcButton btnOne = findButton(R.id.btn_one);
        this.registerButton(btnOne);
        btnOne.setAction(ButtonState.DEFAULT, v -> insertText("1"));
        btnOne.setAction(ButtonState.SHIFT, v -> insertText("Conjugate("));

        CalcButton btnTwo = findButton(R.id.btn_two);
        this.registerButton(btnTwo);
        btnTwo.setAction(ButtonState.DEFAULT, v -> insertText("2"));

        CalcButton btnThree = findButton(R.id.btn_three);
        btnThree.setAction(ButtonState.DEFAULT, v -> insertText("3"));
        this.registerButton(btnThree);

        CalcButton btnPlus = findButton(R.id.btn_plus);
        btnPlus.setAction(ButtonState.DEFAULT, v -> insertText("+"));
        btnPlus.setAction(ButtonState.SHIFT, v -> insertText("ToPolarCoordinates({(**x**)✿,(**y**)})"));
        btnPlus.setAction(ButtonState.ALPHA, v -> insertText("Ceiling("));
        this.registerButton(btnPlus);

        CalcButton btnMinus = findButton(R.id.btn_minus);
        btnMinus.setAction(ButtonState.DEFAULT, v -> insertText("-"));
        btnMinus.setAction(ButtonState.SHIFT, v -> insertText("FromPolarCoordinates({(**r**)✿, (**t**)})"));
        btnMinus.setAction(ButtonState.ALPHA, v -> insertText("Floor("));
        this.registerButton(btnMinus);

        CalcButton btnFour = findButton(R.id.btn_four);
        this.registerButton(btnFour);
        btnFour.setAction(ButtonState.DEFAULT, v -> insertText("4"));
        btnFour.setAction(ButtonState.SHIFT, v -> insertText("Re("));

        CalcButton btnFive = findButton(R.id.btn_five);
        this.registerButton(btnFive);
        btnFive.setAction(ButtonState.DEFAULT, v -> insertText("5"));
        btnFive.setAction(ButtonState.SHIFT, v -> insertText("Im("));

        CalcButton btnSix = findButton(R.id.btn_six);
        this.registerButton(btnSix);
        btnSix.setAction(ButtonState.DEFAULT, v -> insertText("6"));
        btnSix.setAction(ButtonState.SHIFT, v -> insertText("Arg("));

        CalcButton btnMul = findButton(R.id.btn_mul);
        btnMul.setAction(ButtonState.DEFAULT, v -> insertText("*"));
        btnMul.setAction(ButtonState.SHIFT, v -> insertText("Comb((**n**)✿,(**k**))"));
        btnMul.setAction(ButtonState.ALPHA, v -> insertText("GCD((**a**)✿,(**b**))"));
        this.registerButton(btnMul);

        CalcButton btnDiv = findButton(R.id.btn_div);
        btnDiv.setAction(ButtonState.DEFAULT, v -> insertText("/"));
        btnDiv.setAction(ButtonState.SHIFT, v -> insertText("Perm((**n**)✿,(**k**))"));
        btnDiv.setAction(ButtonState.ALPHA, v -> insertText("LCM((**a**)✿,(**b**))"));
        this.registerButton(btnDiv);

        CalcButton btnSeven = findButton(R.id.btn_seven);
        btnSeven.setAction(ButtonState.DEFAULT, v -> insertText("7"));
        this.registerButton(btnSeven);

        CalcButton btnEight = findButton(R.id.btn_eight);
        btnEight.setAction(ButtonState.DEFAULT, v -> insertText("8"));
        this.registerButton(btnEight);

        CalcButton btnNine = findButton(R.id.btn_nine);
        this.registerButton(btnNine);
        btnNine.setAction(ButtonState.DEFAULT, v -> insertText("9"));
        // In SHIFT state the nine key offers three Limit forms in a dialog instead of inserting
        // text directly.
        btnNine.setAction(ButtonState.SHIFT, v -> {
            List<Pair<String, String>> templates = Arrays.asList(
                    new Pair<>("Limit((**fx**),x->(**x0**))", "Limit(f(x),x->x0)"),
                    new Pair<>("Limit((**fx**),x->(**x0**),Direction->-1)", "Limit(f(x),x->x0+)"),
                    new Pair<>("Limit((**fx**),x->(**x0**),Direction->1)", "Limit(f(x),x->x0-)")
            );
            return showTemplateDialog(templates);
        });
        btnNine.setAction(ButtonState.ALPHA, v -> insertText("Infinity"));

        CalcButton btnDel = findButton(R.id.btn_delete);
        this.registerButton(btnDel);
        // Delete removes via the controller in DEFAULT state; in SHIFT state it clears the whole
        // expression, the same as the clear key.
        btnDel.setAction(ButtonState.DEFAULT, v -> {
            if (listener != null)
                listener.onDelete();
            return false;
        });
        btnDel.setAction(ButtonState.SHIFT, v -> {
            if (listener != null)
                listener.onClear();
            return false;
        });
        CalcButton btnClear = findButton(R.id.btn_clear);
        this.registerButton(btnClear);
        btnClear.setAction(ButtonState.DEFAULT, v -> {
            if (listener != null)
                listener.onClear();
            return false;
        });

        CalcButton btnDecimalFormat = findButton(R.id.btn_decimal_format);
        this.registerButton(btnDecimalFormat);
        // The DEFAULT action only returns false; in SHIFT state the key inserts "I".
        btnDecimalFormat.setAction(ButtonState.DEFAULT, v -> {
            return false;
        });
        btnDecimalFormat.setAction(ButtonState.SHIFT, v -> {
            return insertText("I");
        });

        CalcButton btnLeftParen = findButton(R.id.btn_open_parenthese);
        btnLeftParen.setAction(ButtonState.DEFAULT, v -> insertText("("));
        btnLeftParen.setAction(ButtonState.SHIFT, v -> insertText("Abs("));
        this.registerButton(btnLeftParen);

        CalcButton btnRightParen = findButton(R.id.btn_close_parentheses);
        btnRightParen.setAction(ButtonState.DEFAULT, v -> insertText(")"));
        btnRightParen.setAction(ButtonState.SHIFT, v -> insertText(","));
        btnRightParen.setAction(ButtonState.ALPHA, v -> insertText("x"));
        this.registerButton(btnRightParen);

        CalcButton btnToggleMode = findButton(R.id.btn_toggle_calc_mode);
        this.registerButton(btnToggleMode);
        // Flips between symbolic and numeric evaluation; see toggleCalcMode.
        btnToggleMode.setAction(ButtonState.DEFAULT, v -> toggleCalcMode());

        CalcButton btnDRG = findButton(R.id.btn_drg);
        this.registerButton(btnDRG);
        // The angle unit change is left entirely to the controller.
        btnDRG.setAction(ButtonState.DEFAULT, v -> {
            if (listener != null) listener.changeAngleUnit();
            return false;
        });

        CalcButton btnDms = findButton(R.id.btn_dms);
        this.registerButton(btnDms);
        btnDms.setAction(ButtonState.DEFAULT, v -> {
            return insertText("DMS((**deg**)✿,(**min**),(**sec**))");
        });
        // In SHIFT state the DMS key asks the controller to convert, instead of inserting the DMS
        // template.
        btnDms.setAction(ButtonState.SHIFT, v -> {
            if (listener != null)
                listener.convertToDms();
            return false;
        });

        CalcButton btnInverse = findButton(R.id.btn_inverse);
        btnInverse.setAction(ButtonState.DEFAULT, v -> {
            return insertText("^-1");
        });
        btnInverse.setAction(ButtonState.SHIFT, v -> {
            return insertText("!");
        });
        btnInverse.setAction(ButtonState.ALPHA, v -> {
            return insertText("c");
        });
        this.registerButton(btnInverse);

        CalcButton btnTrig1 = findButton(R.id.btn_sin);
        btnTrig1.setAction(ButtonState.DEFAULT, v -> {
            return insertText("Sin(");
        });
        btnTrig1.setAction(ButtonState.SHIFT, v -> {
            return insertText("ArcSin(");
        });
        btnTrig1.setAction(ButtonState.ALPHA, v -> {
            return insertText("d");
        });
        this.registerButton(btnTrig1);

        CalcButton btnTrig2 = findButton(R.id.btn_cos);
        btnTrig2.setAction(ButtonState.DEFAULT, v -> {
            return insertText("Cos(");
        });
        btnTrig2.setAction(ButtonState.SHIFT, v -> {
            return insertText("ArcCos(");
        });
        btnTrig2.setAction(ButtonState.ALPHA, v -> {
            return insertText("f");
        });
        this.registerButton(btnTrig2);

        CalcButton btnTrig3 = findButton(R.id.btn_tan);
        btnTrig3.setAction(ButtonState.DEFAULT, v -> {
            return insertText("Tan(");
        });
        btnTrig3.setAction(ButtonState.SHIFT, v -> {
            return insertText("ArcTan(");
        });
        btnTrig3.setAction(ButtonState.ALPHA, v -> {
            return insertText("g");
        });
        this.registerButton(btnTrig3);

        CalcButton btnSolve = findButton(R.id.btn_solve);
        // Solve shows a choice between a single equation and a system; in SHIFT state the same key
        // inserts the equality operator.
        btnSolve.setAction(ButtonState.DEFAULT, v -> {
            List<Pair<String, String>> templates = Arrays.asList(
                    new Pair<>("Solve((**lhs==rhs**)✿,x)", "Solve(equation, var)"),
                    new Pair<>("Solve({(**equations**)},{(**vars**)})", "Solve({equations}, {vars})")
            );
            return showTemplateDialog(templates);
        });
        btnSolve.setAction(ButtonState.SHIFT, v -> insertText("=="));
        this.registerButton(btnSolve);

        CalcButton btnSqrt = findButton(R.id.btn_sqrt);
        btnSqrt.setAction(ButtonState.DEFAULT, v -> insertText("Sqrt("));
        btnSqrt.setAction(ButtonState.SHIFT, v -> insertText("CubeRoot("));
        this.registerButton(btnSqrt);

        CalcButton btnPow2 = findButton(R.id.btn_square);
        btnPow2.setAction(ButtonState.DEFAULT, v -> insertText("^2"));
        btnPow2.setAction(ButtonState.SHIFT, v -> insertText("^3"));
        this.registerButton(btnPow2);

        CalcButton btnPowY = findButton(R.id.btn_power);
        btnPowY.setAction(ButtonState.DEFAULT, v -> insertText("^"));
        btnPowY.setAction(ButtonState.SHIFT, v -> insertText("Surd((**expr**)✿,(**n**))"));
        this.registerButton(btnPowY);

        CalcButton btnLog = findButton(R.id.btn_logn);
        btnLog.setAction(ButtonState.DEFAULT, v -> insertText("Log((**b**)✿,(**a**))"));
        btnLog.setAction(ButtonState.SHIFT, v -> insertText("10^"));
        this.registerButton(btnLog);

        CalcButton btnLn = findButton(R.id.btn_ln);
        btnLn.setAction(ButtonState.DEFAULT, v -> insertText("Ln("));
        btnLn.setAction(ButtonState.SHIFT, v -> insertText("E^"));
        this.registerButton(btnLn);

        CalcButton btnShift = findButton(R.id.btn_shift);
        // Pressing shift sets every key to SHIFT; whether that state survives this click depends
        // on onClick, which resets to DEFAULT only when the pressed key's isModifierKey() is
        // false.
        btnShift.setAction(ButtonState.DEFAULT, v -> setButtonsState(ButtonState.SHIFT));
        this.registerButton(btnShift);

        CalcButton btnAlpha = findButton(R.id.btn_alpha);
        // Same pattern as shift, but switches every key to the ALPHA actions.
        btnAlpha.setAction(ButtonState.DEFAULT, v -> setButtonsState(ButtonState.ALPHA));
        this.registerButton(btnAlpha);

        CalcButton btnLeft = findButton(R.id.btn_left);
        // Cursor keys have only a DEFAULT action, and both return true.
        btnLeft.setAction(ButtonState.DEFAULT, v -> moveLeft());
        this.registerButton(btnLeft);

        CalcButton btnRight = findButton(R.id.btn_right);
        btnRight.setAction(ButtonState.DEFAULT, v -> moveRight());
        this.registerButton(btnRight);

        CalcButton btnIntegration = findButton(R.id.btn_integral);
        // Registering before the actions are set is harmless, because registration only attaches
        // listeners and adds the key to the list.
        this.registerButton(btnIntegration);
        btnIntegration.setAction(ButtonState.DEFAULT, v -> {
            List<Pair<String, String>> templates = Arrays.asList(
                    new Pair<>("Integrate((**f**)✿,x)", "Integrate(f,x)"),
                    new Pair<>("Integrate((**f**)✿,{x,(**lower**),(**upper**)})", "Integrate(f,{x,lower,upper})")
            );
            return showTemplateDialog(templates);
        });

        btnIntegration.setAction(ButtonState.SHIFT, v -> insertText("D((**f**)✿,x)"));

        CalcButton btnSumProduct = findButton(R.id.btn_sum_product);
        // This key has only SHIFT and ALPHA actions; nothing is set for DEFAULT here.
        btnSumProduct.setAction(ButtonState.SHIFT, v -> {
            return insertText("Product((**expr**)✿,{i,(**imin**),(**imax**)})");
        });
        btnSumProduct.setAction(ButtonState.ALPHA, v -> {
            return insertText("Sum((**expr**)✿,{i,(**imin**),(**imax**)})");
        });
        this.registerButton(btnSumProduct);

        // The label is set once from the current setting; toggleCalcMode does not update it in
        // this class.
        TextView symbolicToggle = view.findViewById(R.id.btn_symbolic_numeric);
        if (settings.isSymbolicMode()) {
            symbolicToggle.setText(R.string.symbolic);
        } else {
            symbolicToggle.setText(R.string.numeric);
        }
    }

    /**
     * Fills a three-column grid with every documented function from FunctionDocumentLoader. A tap
     * vibrates and inserts the function name followed by an opening parenthesis, so an item named
     * Sin inserts "Sin(". A long press is passed to the controller. These taps bypass onClick,
     * which is why vibration is called here directly.
     */
    private void setupFunctionList(View view) {
        RecyclerView functionRecyclerview = view.findViewById(R.id.function_recycler_view);
        functionRecyclerview.setLayoutManager(new GridLayoutManager(getContext(), 3));
        FunctionAdapter adapter = new FunctionAdapter(getContext());
        adapter.setListener(new FunctionAdapter.FunctionListener() {
            @Override
            public void onItemLongClick(FunctionDocumentItem item) {
                if (listener != null) {
                    listener.onFunctionLongClick(item);
                }
            }

            @Override
            public void onItemClick(FunctionDocumentItem item) {
                vibrateKey();
                if (listener != null) listener.insertText(item.getName() + "(");
            }
        });
        // Tells the RecyclerView that adapter content changes do not alter its own size, which
        // lets it skip re-measuring.
        functionRecyclerview.setHasFixedSize(true);
        functionRecyclerview.setAdapter(adapter);
    }

    /**
     * Inverts the stored symbolic-mode flag before notifying the controller, so anything the
     * controller reads during onCalcModeChanged sees the new mode; it returns false.
     */
    private boolean toggleCalcMode() {
        if (settings.isSymbolicMode()) {
            settings.setSymbolicMode(false);
        } else {
            settings.setSymbolicMode(true);
        }
        if (listener != null) {
            listener.onCalcModeChanged();
        }
        return false;
    }

    /**
     * Vibrates only when a context exists, settings are loaded, vibration is enabled in settings
     * and the device reports a vibrator; the length comes from getVibrateDuration and goes to the
     * single-argument vibrate call.
     */
    private void vibrateKey() {
        if (getContext() == null) return;
        if (settings != null && settings.isVibrateEnabled()) {
            Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (v != null && v.hasVibrator()) {
                //noinspection deprecation
                v.vibrate(settings.getVibrateDuration());
            }
        }
    }

    /**
     * Routes the key's click, long-click and touch events to this fragment and records it for
     * state changes; callers ignore the returned button.
     */
    @SuppressLint("ClickableViewAccessibility")
    private CalcButton registerButton(CalcButton button) {
        button.setOnClickListener(this);
        button.setOnLongClickListener(this);
        button.setOnTouchListener(this);
        buttons.add(button);
        return button;
    }

    /**
     * Looks the key up in the fragment's current view, so it needs that view to exist; here it is
     * called only from setupButtons during onViewCreated.
     */
    private CalcButton findButton(int id) {
        return getView().findViewById(id);
    }

    /**
     * Forwards the text to the controller if one is set and always returns false, so it can serve
     * directly as a key action's result.
     */
    private boolean insertText(String text) {
        if (listener != null) {
            listener.insertText(text);
        }
        return false;
    }

    @Override
    public void setKeys(int... buttons) {
        if (expressionToolbar == null) {
            return;
        }
        for (int i = 0; i < expressionToolbar.getChildCount(); i++) {
            View child = expressionToolbar.getChildAt(i);

            int visible = View.GONE;
            for (int btn : buttons) {
                if (child.getId() == btn) {
                    visible = View.VISIBLE;
                    break;
                }
            }
            child.setVisibility(visible);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1111) {
            //history
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.hasExtra(Intent.EXTRA_RETURN_RESULT)) {
                    HistoryEntry entry = (HistoryEntry) data.getSerializableExtra(Intent.EXTRA_RETURN_RESULT);
                    if (entry != null) {
                        if (listener != null)
                            listener.setExpression(entry.getExpression());
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves adding the view to the container to the fragment
        // machinery.
        return inflater.inflate(R.layout.fragment_keyboard, container, false);
    }

    @Override
    public void setController(CalculatorController listener) {
        this.listener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Settings must exist before setupButtons runs, because setupButtons reads the
        // symbolic mode through it.
        this.settings = new AppSettings(getContext());
        // The toolbar is looked up before the keys are wired; from this point on, setKeys can
        // change its children.
        expressionToolbar = view.findViewById(R.id.expression_toolbar);
        setupButtons(view);
        setupFunctionList(view);
    }

    @Override
    public void onClick(View v) {
        if (listener == null)
            return;
        if (v instanceof CalcButton) {
            CalcButton calcButton = (CalcButton) v;
            calcButton.performAction();
            if (!calcButton.isModifierKey()) {
                setButtonsState(ButtonState.DEFAULT);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener == null) return false;
        vibrateKey();
        CalcButton btnShift = buttons.stream().filter(calcButton -> calcButton.getId() == R.id.btn_shift)
                .findFirst().orElse(null);
        onClick(btnShift);
        onClick(v);
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            vibrateKey();
        }
        return false;
    }

    /**
     * An adapter listing the documented functions.
     */
    private static class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.FunctionViewHolder>
            implements FastScrollRecyclerView.SectionedAdapter {

        /**
         * An interface implemented by the adapter's clients in order to receive item events.
         */
        public interface FunctionListener {

            /**
             * Called after the adapter receives an item's long press.
             *
             * @param item a documentation item with data
             */
            void onItemLongClick(FunctionDocumentItem item);

            /**
             * Called after the adapter receives an item's click.
             *
             * @param item a documentation item with data
             */
            void onItemClick(FunctionDocumentItem item);
        }

        /**
         * Loaded once in the constructor and never changed here; adapter positions index straight
         * into this list.
         */
        private final ArrayList<FunctionDocumentItem> entries;
        private final Context context;
        /**
         * Optional receiver of item taps; while it is null, taps and long presses on items do
         * nothing beyond consuming the long press.
         */
        private FunctionListener listener;

        /**
         * An adapter that populates a list of functions.
         *
         * @param context a context used to load the functions and inflate the items
         */
        FunctionAdapter(Context context) {
            // The context is kept both to load the entries now and to inflate item views later.
            this.context = context;
            this.entries = FunctionDocumentLoader.getAll(context);
        }

        @Override
        public void onBindViewHolder(FunctionViewHolder holder, int position) {
            final FunctionDocumentItem item = entries.get(position);
            holder.titleView.setText(item.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(item);
                    }
                    // Returning true consumes the long press, so the item's click listener does
                    // not also fire.
                    return true;
                }
            });
        }

        @Override
        public FunctionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inflater comes from the stored context rather than from the parent view's
            // context.
            LayoutInflater inflater = LayoutInflater.from(context);
            return new FunctionViewHolder(inflater.inflate(R.layout
                    .list_item_pad_function, parent, false));
        }

        /**
         * Set once by setupFunctionList before the adapter is attached to the RecyclerView.
         */
        void setListener(FunctionListener listener) {
            this.listener = listener;
        }

        @Override
        public String getSectionName(int position) {
            // The fast-scroll section is the first character of the name, so Sin falls under "S";
            // every name must have at least one character.
            return entries.get(position).getName().substring(0, 1);
        }

        @Override
        public int getItemCount() {
            // The item count is the fixed number of loaded entries.
            return entries.size();
        }

        /**
         * Holds the name view of a function item.
         */
        static class FunctionViewHolder extends RecyclerView.ViewHolder {
            /**
             * Cached once per holder, so binding does not search the item view again.
             */
            TextView titleView;

            FunctionViewHolder(View view) {
                super(view);
                this.titleView = view.findViewById(R.id.txt_name);
            }

        }
    }

}
