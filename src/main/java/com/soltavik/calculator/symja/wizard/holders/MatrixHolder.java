/*
 * Edits a matrix argument as a table of free-form cells, one AnyArgument view per position, and
 * renders the grid as nested brace lists. loadState builds rows × columns cells from the
 * MatrixArgument's dimensions. It restores each cell from the saved matrix_value array by row and
 * column index, and saveTo writes that array back with the same nesting. The listener is stored
 * and applied both to existing cells and to cells created later.
 */
package com.soltavik.calculator.symja.wizard.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.core.view.ViewCompat;

import com.soltavik.calculator.symja.wizard.ArgumentViewFactory;
import com.soltavik.calculator.symja.wizard.arguments.AnyArgument;
import com.soltavik.calculator.symja.wizard.arguments.MatrixArgument;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import symja.scientific.calculator.R;

public class MatrixHolder extends BaseArgumentView<MatrixArgument> implements ArgumentView<MatrixArgument> {
    private TableLayout tableView;
    /**
     * Cell views by row, then by column, parallel to the TableRow children of tableView.
     */
    private List<List<ArgumentView>> rows = new ArrayList<>();
    private MatrixArgument matrix;

    private ArgumentChangeListener listener;

    public MatrixHolder(View itemView) {
        super(itemView);
        this.tableView = itemView.findViewById(R.id.matrix_view);
        // Reassigned after the lookup so that holders inflated from one layout do not share an id.
        this.tableView.setId(ViewCompat.generateViewId());
    }

    private List<List<ArgumentView>> getRows() {
        return rows;
    }


    @Override
    public void setListener(ArgumentChangeListener listener) {
        this.listener = listener;
        for (List<ArgumentView> row : rows) {
            for (ArgumentView argument : row) {
                argument.setListener(listener);
            }
        }
    }

    @Override
    public void saveTo(final JSONObject savedInstanceState) throws JSONException {
        super.saveTo(savedInstanceState);
        final JSONArray _valuesDataSet = new JSONArray();
        savedInstanceState.put("row", rows.size());
        // The column count comes from the first row, or is 0 when there are no rows; loadState
        // takes its dimensions from the MatrixArgument, not from these keys.
        savedInstanceState.put("column", rows.size() > 0 ? rows.get(0).size() : 0);
        savedInstanceState.put("matrix_value", _valuesDataSet);

        for (List<ArgumentView> row : rows) {
            JSONArray _rowValuesDataSet = new JSONArray();
            _valuesDataSet.put(_rowValuesDataSet);

            for (ArgumentView argument : row) {
                JSONObject argSavedState = new JSONObject();
                argument.saveTo(argSavedState);
                _rowValuesDataSet.put(argSavedState);
            }
        }
    }

    @Override
    public boolean validate() {
        for (List<ArgumentView> row : rows) {
            for (ArgumentView argument : row) {
                // Returns false at the first invalid cell; a matrix with no cells counts as valid.
                if (!argument.validate()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void clear() {
        for (List<ArgumentView> row : rows) {
            for (ArgumentView argument : row) {
                argument.clear();
            }
        }
    }

    @Override
    public String getValue() {
        List<List<ArgumentView>> rows = getRows();
        StringBuilder stringBuilder = new StringBuilder("{");
        // Every cell is written, empty ones included: a 2×2 grid a, b, c, d gives "{{a,b},{c,d}}",
        // a 1×2 grid with an empty first cell gives "{{,b}}", and zero rows give "{}".
        for (int i = 0, rowsSize = rows.size(); i < rowsSize; i++) {
            if (i != 0) {
                stringBuilder.append(",");
            }
            List<ArgumentView> row = rows.get(i);

            stringBuilder.append("{");
            for (int j = 0; j < row.size(); j++) {
                if (j != 0) {
                    stringBuilder.append(",");
                }
                ArgumentView element = row.get(j);
                String cell = element.getValue();
                stringBuilder.append(cell);
            }
            stringBuilder.append("}");


        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    public void loadState(MatrixArgument argument, JSONObject state) {
        // Kept so that getMatrix can return it.
        this.matrix = argument;

        JSONArray _rowsValuesDataSet = null;
        if (state != null) {
            try {
                // Unreadable saved data is printed and ignored, leaving the cells without saved
                // state.
                _rowsValuesDataSet = state.getJSONArray("matrix_value");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Clearing first lets the holder be rebuilt with new dimensions without leftover rows.
        tableView.removeAllViews();
        rows.clear();
        for (int i = 0; i < argument.getRows(); i++) {
            TableRow tableRow = new TableRow(tableView.getContext());
            List<ArgumentView> row = new ArrayList<ArgumentView>();
            rows.add(row);
            // The row is attached before its cells are created, and tableRow is passed to the
            // factory as their parent.
            tableView.addView(tableRow);

            JSONArray _rowValuesDataSet = null;
            if (_rowsValuesDataSet != null && i < _rowsValuesDataSet.length()) {
                try {
                    _rowValuesDataSet = _rowsValuesDataSet.getJSONArray(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            for (int j = 0; j < argument.getColumns(); j++) {
                JSONObject argSavedInstanceState = null;
                // A saved grid smaller than the current dimensions fills what it can; cells beyond
                // it get null state.
                if (_rowValuesDataSet != null && j < _rowValuesDataSet.length()) {
                    try {
                        argSavedInstanceState = _rowValuesDataSet.getJSONObject(j);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                LayoutInflater inflater = LayoutInflater.from(tableView.getContext());
                ArgumentView view = ArgumentViewFactory.createArgumentView(inflater, tableRow, new AnyArgument(), argSavedInstanceState);
                view.setListener(listener);
                row.add(view);
            }
        }
    }

    public MatrixArgument getMatrix() {
        return matrix;
    }
}
