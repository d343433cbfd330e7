/*
 * Holds one calculation result row: the entered input, an optional title, the infix result text,
 * an optional error, a kind tag and a data payload whose meaning depends on the kind. ItemFactory
 * builds it from an evaluated expression, the view holders read it to render and copy, and writeTo
 * and the JSON constructor use the same keys so a written item can be read back.
 */
package com.soltavik.ncalc.programming.item;

import org.json.JSONException;
import org.json.JSONObject;

public class CalculationItem {
    private String title;
    private String input = "";
    private String infixResult;
    private String error;
    private ItemType type;
    private String data;

    /**
     * Reads the keys writeTo produces; input, javascript and type must be present or getString
     * throws JSONException, and a type name outside ItemType makes valueOf throw
     * IllegalArgumentException.
     */
    public CalculationItem(JSONObject json) throws JSONException {
        json.optString("type", "javascript");
        title = json.optString("title", null);
        input = json.getString("input");
        infixResult = json.optString("infix", null);
        data = json.getString("javascript");
        String typeName = json.getString("type");
        this.type = ItemType.valueOf(typeName);

        if (json.has("error")) {
            this.error = json.getString("error");
        }
    }

    public CalculationItem(String input, String infixResult, String error, ItemType type, String data) {
        // A null input is stored as the empty string, so view code can call isEmpty on getInput
        // without a null check.
        if (input != null) {
            this.input = input;
        }
        this.infixResult = infixResult;
        this.error = error;
        this.data = data;
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public String getError() {
        return error;
    }

    public String getInfixResult() {
        return infixResult;
    }

    public String getInput() {
        return input;
    }

    public String getTitle() {
        return title;
    }

    public ItemType getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void writeTo(JSONObject json) throws JSONException {
        json.put("title", getTitle());
        json.put("input", getInput());
        if (getInfixResult() != null) {
            json.put("infix", getInfixResult());
        }
        if (getError() != null) {
            json.put("error", getError());
        }
        // The payload goes under the key javascript for every kind, and the type is written by
        // constant name so valueOf restores it.
        json.put("javascript", getData());
        json.put("type", type.name());
        json.put("version", "1.5");
    }

    @Override
    public String toString() {
        return "CalculationItem{" +
                "title='" + title + '\'' +
                ", input='" + input + '\'' +
                ", infixResult='" + infixResult + '\'' +
                ", error='" + error + '\'' +
                ", type=" + type +
                ", data='" + data + '\'' +
                '}';
    }

    /**
     * Constant names are persisted by writeTo and parsed back with valueOf, so renaming one makes
     * items saved under the old name fail to load.
     */
    public enum ItemType {
        LATEX,
        JSX_GRAPH,
        VI_JS,
        VI_JS_TREEFORM,
        MATH_CELL,
        SVG,
        HTML,
        TEXT_PLAIN,
        TEXT_HTML,
        TEXT_MATHML,
        TEXT_LATEX,
        APPLICATION_JAVA,
        APPLICATION_JAVASCRIPT,
        APPLICATION_SYMJA,
        FACTOR_DIAGRAM, MARKDOWN, IFRAME,
    }
}
