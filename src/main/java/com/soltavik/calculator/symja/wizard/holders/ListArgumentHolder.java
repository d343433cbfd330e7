/*
 * Edits a list argument as a stack of child argument views built by ArgumentViewFactory and joins
 * their values into a brace-delimited list string. loadState rebuilds the children. When the
 * ListArgument's count is positive there is one child per element. When the count is zero, the
 * children are a user-resizable run of copies of element 0, grown and shrunk by the add and remove
 * buttons. saveTo writes the child count and each child's state in order, and loadState reads them
 * back by index. The stored listener reaches every child, whether the child exists before or after
 * setListener is called.
 */
package com.soltavik.calculator.symja.wizard.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.soltavik.calculator.symja.wizard.ArgumentViewFactory;
import com.soltavik.calculator.symja.wizard.arguments.AbstractArgument;
import com.soltavik.calculator.symja.wizard.arguments.ListArgument;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import symja.scientific.calculator.R;

public class ListArgumentHolder extends BaseArgumentView<ListArgument> implements ArgumentView<ListArgument> {
    private LinearLayout argContainer;
    private View addButton;
    private View removeButton;

    /**
     * Children in display order; entry i pairs with entry i of the saved args_value array.
     */
    private List<ArgumentView> arguments;
    private TextView hintView;

    /**
     * Kept so that children created later by loadState or the add button receive the same
     * listener.
     */
    private ArgumentChangeListener listener;

    public ListArgumentHolder(View itemView) {
        super(itemView);

        argContainer = itemView.findViewById(R.id.arg_container_view);
        hintView = itemView.findViewById(R.id.txt_hint);
        addButton = itemView.findViewById(R.id.btn_add_arg);
        removeButton = itemView.findViewById(R.id.btn_remove_arg);

        // The lookups above must come first, because afterwards the R.id values no longer match
        // these views; fresh ids keep holders inflated from one layout from sharing ids.
        argContainer.setId(ViewCompat.generateViewId());
        hintView.setId(ViewCompat.generateViewId());
        addButton.setId(ViewCompat.generateViewId());
        removeButton.setId(ViewCompat.generateViewId());

        arguments = new ArrayList<>();
    }


    private void addArgument(LinearLayout argContainer, AbstractArgument argument,
                             JSONObject savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(argContainer.getContext());
        ArgumentView argumentView = ArgumentViewFactory.createArgumentView(inflater, argContainer, argument, savedInstanceState);
        argumentView.setListener(listener);

        arguments.add(argumentView);
        // Focus moves to the new child only while the container is on screen, so rebuilding an
        // unshown holder does not take focus.
        if (this.argContainer.isShown()) {
            argumentView.getView().requestFocus();
        }
    }

    private List<ArgumentView> getArguments() {
        return arguments;
    }

    private void removeLastArgument() {
        // The last remaining child is never removed; with a single child nothing is dropped, but
        // that child still gets focus below.
        if (arguments.size() >= 2) {
            View viewHolder = arguments.get(arguments.size() - 1).getView();
            // The view and the list entry go together, so the list order still matches what saveTo
            // writes.
            argContainer.removeView(viewHolder);
            arguments.remove(arguments.size() - 1);
        }
        if (arguments.size() > 0) {
            arguments.get(arguments.size() - 1).getView().requestFocus();
        }
    }

    @Override
    public void setListener(ArgumentChangeListener listener) {
        this.listener = listener;
        for (ArgumentView argumentView : arguments) {
            argumentView.setListener(listener);
        }
    }

    @Override
    public void saveTo(final JSONObject savedInstanceState) throws JSONException {
        super.saveTo(savedInstanceState);
        final int argSize = arguments.size();
        // arg_size lets loadState recreate the same number of variable-length children even when
        // args_value holds fewer entries.
        savedInstanceState.put("arg_size", argSize);
        final JSONArray _valuesDataSet = new JSONArray();
        savedInstanceState.put("args_value", _valuesDataSet);
        for (ArgumentView argumentView : arguments) {
            JSONObject argState = new JSONObject();
            argumentView.saveTo(argState);
            _valuesDataSet.put(argState);
        }
    }

    /**
     * check all sub-arguments
     *
     * @return <code>true</code> if all sub-arguments are filled.
     */
    @Override
    public boolean validate() {
        // Returns false at the first invalid child; an empty list counts as valid.
        for (ArgumentView argumentView : arguments) {
            if (!argumentView.validate()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void clear() {
        for (ArgumentView element : getArguments()) {
            element.clear();
        }
    }

    @Override
    public String getValue() {
        List<ArgumentView> argElements = getArguments();
        StringBuilder stringBuilder = new StringBuilder("{");
        boolean hasPreviousArg = false;
        for (int i = 0; i < argElements.size(); i++) {
            ArgumentView element = argElements.get(i);
            String argValue = element.getValue();
            // Empty child values are skipped and commas go only between kept values: children "1",
            // "", "x" give "{1,x}", and all-empty children give "" rather than "{}".
            if (argValue.length() > 0) {
                if (hasPreviousArg) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(argValue);
                hasPreviousArg = true;
            }
        }
        if (!hasPreviousArg) {
            return "";
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }


    public void loadState(final ListArgument argument, JSONObject savedInstanceState) {
        argument.getElement(0);

        JSONArray _valuesDataSet = null;
        if (savedInstanceState != null) {
            try {
                // Missing or malformed saved data is printed and treated as no state, so the
                // children start blank.
                _valuesDataSet = savedInstanceState.getJSONArray("args_value");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Clearing first lets loadState run again on a rebound holder without duplicating
        // children.
        argContainer.removeAllViews();
        arguments.clear();
        // A positive count means a fixed shape: child i uses element i and the size cannot change,
        // so both buttons are hidden.
        if (argument.getCount() > 0) {
            for (int i = 0; i < argument.getCount(); i++) {
                JSONObject argSavedState = null;
                if (_valuesDataSet != null && i < _valuesDataSet.length()) {
                    try {
                        argSavedState = _valuesDataSet.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                addArgument(argContainer, argument.getElement(i), argSavedState);
            }

            addButton.setVisibility(View.GONE);
            removeButton.setVisibility(View.GONE);

        } else {
            // Variable length: every child copies element 0, one child by default or arg_size when
            // saved; with arg_size 3 and two saved entries, the third child starts with null
            // state.
            int argSize = 1;
            if (savedInstanceState != null && savedInstanceState.has("arg_size")) {
                try {
                    argSize = savedInstanceState.getInt("arg_size");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            for (int i = 0; i < argSize; i++) {
                JSONObject argSavedState = null;
                if (_valuesDataSet != null && i < _valuesDataSet.length()) {
                    try {
                        argSavedState = _valuesDataSet.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                addArgument(argContainer, argument.getElement(0), argSavedState);
            }

            addButton.setVisibility(View.VISIBLE);
            removeButton.setVisibility(View.VISIBLE);

            // Each loadState call installs new handlers capturing its own argument, so added
            // children use that call's element 0.
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addArgument(argContainer, argument.getElement(0), null);
                }
            });
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeLastArgument();
                }
            });

        }

        if (argument.getHint() == null || argument.getHint().length() == 0) {
            hintView.setVisibility(View.GONE);
        } else {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(argument.getHint());
        }
    }
}
