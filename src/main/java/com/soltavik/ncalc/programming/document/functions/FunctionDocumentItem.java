/*
 * Holds one help document entry: its asset path, display name and optional description, with
 * read-only getters and a field-by-field toString, and implements Serializable.
 */
package com.soltavik.ncalc.programming.document.functions;

import java.io.Serializable;

public class FunctionDocumentItem implements Serializable {
    private String assetPath;
    /**
     * Null when the index entry has no "desc" key, so callers must handle a missing description.
     */
    private String description;
    private String name;

    public FunctionDocumentItem(String assetPath, String name, String description) {
        this.assetPath = assetPath;
        this.name = name;
        this.description = description;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public String getDescription() {

        return description;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "FunctionDocumentItem{" +
                "assetPath='" + assetPath + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
