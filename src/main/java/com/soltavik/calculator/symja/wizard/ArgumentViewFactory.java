/*
 * Fragment that turns a FunctionSignature into a form with one input view per argument, joins
 * their values into a call such as Name(a,b), evaluates it symbolically on the thread pool and
 * puts each result at the top of a RecyclerView list. onViewCreated has to run first: it reads the
 * signature from the fragment arguments, binds the views and adapter, and restores the input state
 * the other methods rely on. Input state is a JSON object keyed by argument index, written to the
 * saved-instance bundle and, in onPause, to a per-function file; on restore the bundle wins over
 * the file. The buttons stay disabled from evaluate until showResult or the error callback.
 */
package com.soltavik.calculator.symja.wizard;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltavik.calculator.symja.wizard.holders.AnyArgumentView;
import com.soltavik.calculator.symja.wizard.holders.ArgumentChangeListener;
import com.soltavik.calculator.symja.wizard.holders.ArgumentView;
import com.soltavik.calculator.symja.wizard.holders.InfixOperatorArgumentView;
import com.soltavik.calculator.symja.wizard.holders.ListArgumentHolder;
import com.soltavik.calculator.symja.wizard.holders.MatrixHolder;
import com.soltavik.calculator.symja.wizard.signature.Argument;
import com.soltavik.calculator.symja.wizard.signature.FunctionSignature;
import com.soltavik.calculator.symja.wizard.arguments.AnyArgument;
import com.soltavik.calculator.symja.wizard.arguments.InfixOperatorArgument;
import com.soltavik.calculator.symja.wizard.arguments.ListArgument;
import com.soltavik.calculator.symja.wizard.arguments.MatrixArgument;
import com.soltavik.ncalc.evaluation.EvaluationCallback;
import com.soltavik.ncalc.evaluation.EvaluationTask;
import com.soltavik.ncalc.evaluation.Evaluator;
import com.soltavik.ncalc.programming.results.ResultAdapter;
import com.soltavik.ncalc.programming.item.CalculationItem;
import com.soltavik.ncalc.programming.item.ItemFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import lib.common.math.engine.EvaluateConfig;
import lib.common.math.engine.MathEvaluator;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.matheclipse.core.expression.F;
import org.matheclipse.core.interfaces.IExpr;

import symja.scientific.calculator.R;

public class ArgumentViewFactory extends Fragment implements
        ArgumentChangeListener {
    private View clearButton;
    private View calculateButton;
    /**
     * One view per signature argument, in signature order; a view's index here is its key in the
     * saved JSON state.
     */
    private List<ArgumentView> argumentViews = new ArrayList<>();
    private RecyclerView resultRecycler;
    private ResultAdapter resultAdapter;
    /**
     * The newest result sits at index 0; the same list instance is handed to resultAdapter, so
     * every insert here needs a matching notify call.
     */
    private ArrayList<CalculationItem> results = new ArrayList<>();
    private ContentLoadingProgressBar progressBar;
    private FunctionSignature functionProperties;

    public ArgumentViewFactory() {
    }

    private void setButtonsEnabled(boolean b) {
        clearButton.setEnabled(b);
        calculateButton.setEnabled(b);
    }

    /**
     * Settings come from the user preferences, then symbolic mode and fractions are forced
     * regardless of them. The success path leaves re-enabling the buttons and hiding the progress
     * bar to showResult, while the error path does both inline.
     */
    private void evaluate(final String expression) {
        setButtonsEnabled(false);
        progressBar.show();
        final EvaluateConfig settings =
                EvaluateConfig.loadFromSetting(getContext());
        settings.setEvalMode(EvaluateConfig.SYMBOLIC);
        settings.setFraction(true);
        new EvaluationTask<>(new Evaluator<String, IExpr>() {
            @Override
            public IExpr apply(String s) {
                return MathEvaluator.getInstance().evaluate(s,
                        settings);
            }
        }, new EvaluationCallback<IExpr>() {
            @Override
            public void onSuccess(IExpr result) {
                showResult(expression, result);
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                setButtonsEnabled(true);
                progressBar.hide();
                onEvaluationError(e);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, expression);
    }

    private void onEvaluationError(Exception e) {
    }

    /**
     * Empty values are skipped, and a comma is added only once something follows the opening
     * parenthesis, which the check detects by comparing against the name length plus one. For name
     * D and values x^2, empty and x the result is D(x^2,x); with all values empty it is D(). With
     * validate set, the first invalid view aborts with an exception before any later view is read.
     */
    private String buildExpression(boolean validate) throws Exception {
        StringBuilder expression = new StringBuilder(functionProperties.getName());
        expression.append("(");
        for (int i = 0; i < argumentViews.size(); i++) {
            ArgumentView argumentView = argumentViews.get(i);
            if (validate) {
                if (!argumentView.validate()) {
                    throw new Exception("Invalid input");
                }
            }
            String value = argumentView.getValue();

            if (value.length() > 0) {
                if (expression.length() > functionProperties.getName().length() + 1) {
                    expression.append(",");
                }
                expression.append(value);
            }
        }

        expression.append(")");
        return expression.toString();
    }

    private void clearArguments() {
        for (ArgumentView argumentView : argumentViews) {
            argumentView.clear();
        }
    }

    /**
     * Saved entries are looked up by the argument index as a string, such as "0" or "1". A missing
     * or non-object entry is logged and that view is bound with null data, so the remaining
     * arguments still restore. Each new view gets this fragment as its change listener.
     */
    private void populateArguments(View view, List<Argument> arguments,
                                   @Nullable JSONObject savedData) {
        this.argumentViews.clear();
        Context context = view.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout containerArgument = view.findViewById(R.id.container_argument);

        JSONObject currentSavedData;
        ArgumentView argumentView;
        for (int i = 0, size = arguments.size(); i < size; i++) {
            Argument argument = arguments.get(i);
            currentSavedData = null;
            if (savedData != null) {
                try {
                    currentSavedData = savedData.getJSONObject(String.valueOf(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            argumentView = createArgumentView(inflater, containerArgument,
                    argument, currentSavedData);
            this.argumentViews.add(argumentView);
            argumentView.setListener(this);
        }
    }

    /**
     * Picks a layout and holder by the argument's runtime type and attaches the inflated row to
     * the container itself, since inflate is called with attachToRoot false. Anything that is not
     * an infix operator, list or matrix argument reaches the last branch and is cast to
     * AnyArgument, so any other Argument subtype throws ClassCastException.
     */
    public static ArgumentView createArgumentView(LayoutInflater inflater,
                                                  ViewGroup container, Argument argument,
                                                  JSONObject savedData) {
        if (argument instanceof InfixOperatorArgument) {
            View inflate = inflater.inflate(R.layout.list_item_argument_operator,
                    container, false);
            container.addView(inflate);
            InfixOperatorArgumentView infixOperatorArgumentView = new InfixOperatorArgumentView(inflate);
            infixOperatorArgumentView.bind((InfixOperatorArgument) argument, savedData);
            return infixOperatorArgumentView;
        }

        if (argument instanceof ListArgument) {
            View inflate = inflater.inflate(R.layout.list_item_argument_list,
                    container, false);
            container.addView(inflate);
            ListArgumentHolder listArgumentHolder = new ListArgumentHolder(inflate);
            listArgumentHolder.loadState((ListArgument) argument, savedData);
            return listArgumentHolder;
        }

        if (argument instanceof MatrixArgument) {
            View inflate = inflater.inflate(R.layout.list_item_argument_matrix,
                    container, false);
            container.addView(inflate);
            MatrixHolder matrixHolder = new MatrixHolder(inflate);
            matrixHolder.loadState((MatrixArgument) argument, savedData);
            return matrixHolder;
        }

        View inflate = inflater.inflate(R.layout.list_item_argument_any,
                container, false);
        container.addView(inflate);
        AnyArgumentView anyArgumentView = new AnyArgumentView(inflate);
        anyArgumentView.bind((AnyArgument) argument, savedData);
        return anyArgumentView;
    }

    /**
     * Keeps one file per function name under the app's files directory, so FactorInteger maps to
     * function_wizard/FactorInteger.json. functionProperties must already be set.
     */
    private File getSavedFile(Context context) {
        return new File(context.getFilesDir(), "function_wizard/" + functionProperties.getName() + ".json");
    }

    /**
     * Matched ignoring case, so factorinteger also takes the factorization path in showResult.
     */
    private boolean isFactorInteger() {
        return functionProperties.getName().equalsIgnoreCase("FactorInteger");
    }

    /**
     * Stores the signature in the fragment arguments under the same key the activity uses for its
     * intent extra; onViewCreated reads it back from there.
     */
    public static ArgumentViewFactory newInstance(FunctionSignature signature) {
        Bundle args = new Bundle();
        args.putSerializable("FunctionWizardFragment.EXTRA_FUNCTION_PROPERTIES", signature);
        ArgumentViewFactory fragment = new ArgumentViewFactory();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * For FactorInteger, up to two items are prepended: first a factor diagram, then a LaTeX item,
     * which ends up above it. The diagram is added only when the value from fromFactorInteger with
     * F.Power evaluates below 1024. That value is cast to int, so 360.0 becomes the text 360, and
     * any failure there just skips the diagram. A failure in the LaTeX path instead prepends a
     * plain text item carrying the exception message. Other functions get a single item from
     * ItemFactory.
     */
    private void showResult(String expression, IExpr object) {
        CalculationItem item;
        if (isFactorInteger()) {
            try {
                String stringResult = MathEvaluator.getInstance().toInfixForm(object);
                try {
                    double evalDouble = MathEvaluator.getInstance().fromFactorInteger(
                            object, F.Power).evalDouble();
                    if (evalDouble < 1024) {
                        item = new CalculationItem(expression, stringResult,
                                null, CalculationItem.ItemType.FACTOR_DIAGRAM, String.valueOf((int) evalDouble));
                        results.add(0, item);
                    }
                } catch (Exception ignored) {
                    //ignore
                }

                IExpr factor = MathEvaluator.getInstance().fromFactorInteger(object, F.Superscript);
                String latexString = MathEvaluator.getInstance().toTeX(factor);

                item = new CalculationItem(expression, stringResult,
                        null, CalculationItem.ItemType.LATEX, latexString);
                results.add(0, item);
            } catch (final Exception e) {
                e.printStackTrace();
                item = new CalculationItem(expression, "", e.getMessage(),
                        CalculationItem.ItemType.TEXT_PLAIN, "");
                results.add(0, item);
            }
        } else {
            item = ItemFactory.create(getContext(), object,
                    expression);
            results.add(0, item);
        }

        resultAdapter.notifyItemInserted(0);
        resultRecycler.scrollToPosition(0);
        setButtonsEnabled(true);
        progressBar.hide();
    }

    /**
     * A validation failure only reaches the log here; evaluate is never called, so the buttons and
     * progress bar stay as they were.
     */
    private void calculate() {
        try {
            String expression = buildExpression(true);
            evaluate(expression);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Produces the same index-keyed shape that populateArguments reads. If a view's saveTo throws,
     * its key is left out, and the next restore binds that view with null data.
     */
    private JSONObject collectState() {
        int size = argumentViews.size();
        JSONObject allValue = new JSONObject();
        ArgumentView argumentView;
        for (int i = 0; i < size; i++) {
            argumentView = argumentViews.get(i);
            JSONObject savedData = new JSONObject();

            try {
                argumentView.saveTo(savedData);
                allValue.put(String.valueOf(i), savedData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return allValue;
    }

    @Override
    public void onArgumentChanged(ArgumentView item, String newValue) {
        if (isAdded()) {
            getView();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_function_wizard, container, false);
    }

    /**
     * Saves the inputs whenever the fragment pauses, so reopening the same function later restores
     * them from the file. A null context means the fragment is detached, and then nothing is
     * written. Any write error is only logged.
     */
    @Override
    public void onPause() {

        if (getContext() != null) {
            try {
                JSONObject outState = collectState();
                final File savedFile = getSavedFile(getContext());
                //noinspection ResultOfMethodCallIgnored
                savedFile.getParentFile().mkdirs();
                FileUtils.writeStringToFile(savedFile, outState.toString(), StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onPause();
    }

    /**
     * Stores the same JSON as onPause, but in the bundle, which onViewCreated prefers over the
     * file when the fragment is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("FunctionWizardFragment", "onSaveInstanceState() called with: outState = [" + outState + "]");
        if (argumentViews != null) {
            JSONObject allValue = collectState();
            outState.putString("FunctionWizardFragment.EXTRA_SAVED_DATA", allValue.toString());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before everything below, because the title, getSavedFile and populateArguments
        // all read functionProperties.
        functionProperties = (FunctionSignature) getArguments().getSerializable("FunctionWizardFragment.EXTRA_FUNCTION_PROPERTIES");
        String function = functionProperties.getName();
        if (getActivity() != null) {
            getActivity().setTitle(function);
        }
        progressBar = view.findViewById(R.id.progress_bar);
        progressBar.hide();

        resultRecycler = view.findViewById(R.id.calculation_result_recycler_view);
        resultRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        resultAdapter = new ResultAdapter(getContext(), results);
        resultAdapter.setHasStableIds(false);
        resultRecycler.setAdapter(resultAdapter);
        resultRecycler.setHasFixedSize(true);

        // Restored state comes from the bundle when the fragment is being recreated and from the
        // per-function file otherwise. A missing or unreadable file leaves savedData null, and
        // every argument view starts empty.
        JSONObject savedData = null;
        if (savedInstanceState != null &&
                savedInstanceState.containsKey("FunctionWizardFragment.EXTRA_SAVED_DATA")) {
            String state = savedInstanceState.getString("FunctionWizardFragment.EXTRA_SAVED_DATA");
            try {
                savedData = new JSONObject(state);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            File savedFile = getSavedFile(getContext());
            try {
                String jsonString = FileUtils.readFileToString(savedFile, StandardCharsets.UTF_8);
                savedData = new JSONObject(jsonString);
            } catch (Exception ignored) {
            }
        }

        // Runs only after savedData is resolved. The buttons are wired afterwards, so clear and
        // calculate act on the views built here.
        populateArguments(view, functionProperties.getArguments(), savedData);

        clearButton = view.findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearArguments();
            }
        });

        calculateButton = view.findViewById(R.id.btn_calculate);
        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calculate();
            }
        });
    }
}
