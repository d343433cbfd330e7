package com.soltavik.ncalc.programming.document.functions;

import android.content.Context;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reads a JSON index of Markdown help files from the app assets and caches it in static lists.
 * Top-level entries become the index items, and the files inside each "functions" folder become
 * the function items. allItems joins the two. load fills all three caches once. getAll, findByName
 * and getIndexItems go through it. Every public method returns a new list, so callers can change
 * what they get without touching the cache.
 */
public class FunctionDocumentLoader {
    private static ArrayList<FunctionDocumentItem> allItems;
    private static ArrayList<FunctionDocumentItem> functionItems;
    private static ArrayList<FunctionDocumentItem> indexItems;

    public static ArrayList<FunctionDocumentItem> getAll(Context context) {
        // An empty function list also counts as not loaded. load itself returns at once when
        // allItems is already filled.
        if (functionItems == null || functionItems.isEmpty()) {
            load(context);
            return new ArrayList<>(functionItems);
        }
        return new ArrayList<>(functionItems);
    }

    public static FunctionDocumentItem findByName(Context context, String name) {
        List<FunctionDocumentItem> items = getAll(context);
        for (FunctionDocumentItem item : items) {
            // The match ignores case, and the first entry in sorted order wins. With no match the
            // method returns null.
            if (item.getName().equalsIgnoreCase(name)) {
                return item;
            }
        }
        return null;
    }

    public static ArrayList<FunctionDocumentItem> getIndexItems(Context context) {
        load(context);
        return new ArrayList<>(indexItems);
    }

    private static void collectItems(JSONArray array, ArrayList<FunctionDocumentItem> items, String rootDir, boolean nested) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonItem = array.getJSONObject(i);
            String fileName = jsonItem.getString("name");
            // The folder's own index page is left out of every list.
            if (fileName.equalsIgnoreCase("index.md")) {
                continue;
            }

            // For "sine-cosine.md", the dashes become spaces and the extension is dropped, giving
            // "sine cosine". The next line then makes it "Sine cosine".
            String name = fileName.replace("-", " ").replace(".md", "");
            name = Character.toUpperCase(name.charAt(0)) + name.substring(1);

            // For example, rootDir "help/functions_md" and "sin.md" give
            // "help/functions_md/sin.md". For a folder, this path is the root passed to its
            // children.
            String path = rootDir + "/" + fileName;

            // An entry with children is a folder, and it never becomes an item itself. With nested
            // false its contents are skipped too. With nested true they are collected into the
            // same flat list.
            if (jsonItem.has("children")) {
                if (nested) {
                    JSONArray children = jsonItem.getJSONArray("children");
                    collectItems(children, items, path, nested);
                }
                continue;
            }
            // content
            String description = null;
            if (jsonItem.has("desc")) {
                description = jsonItem.getString("desc");
            }
            items.add(new FunctionDocumentItem(path, name, description));
        }
    }

    public static ArrayList<FunctionDocumentItem> load(Context context) {
        if (allItems == null || allItems.isEmpty()) {
            try {
                InputStream ins = context.getAssets().open("help/functions_md/help_functions_md_index.json");

                JSONObject jsonRoot = new JSONObject(IOUtils.toString(ins, StandardCharsets.UTF_8));

                // the first child of the root holds the documentation tree
                JSONArray indexArray = jsonRoot.getJSONArray("children").getJSONObject(0).getJSONArray("children");
                indexItems = new ArrayList<>();
                // Because nested is false, the "functions" folder adds nothing here. Its files are
                // collected separately below.
                collectItems(indexArray, indexItems, "help/functions_md", false);

                Comparator<FunctionDocumentItem> itemComparator = new Comparator<FunctionDocumentItem>() {
                    @Override
                    public int compare(FunctionDocumentItem o1, FunctionDocumentItem o2) {
                        // compareTo is case-sensitive. Names already start with a capital letter,
                        // so later characters decide ties by code point.
                        return o1.getName().compareTo(o2.getName());
                    }
                };
                Collections.sort(indexItems, itemComparator);

                functionItems = new ArrayList<>();
                for (int i = 0; i < indexArray.length(); i++) {
                    JSONObject obj = indexArray.getJSONObject(i);
                    // This match is exact and case-sensitive, unlike the index.md check. Each
                    // folder named "functions" is sorted on its own and then appended.
                    if (obj.getString("name").equals("functions")) {
                        JSONArray functionArray = obj.getJSONArray("children");
                        ArrayList<FunctionDocumentItem> groupItems = new ArrayList<>();
                        collectItems(functionArray, groupItems, "help/functions_md/functions", false);
                        Collections.sort(groupItems, itemComparator);
                        functionItems.addAll(groupItems);
                    }
                }

                // Index items come first, then function items, and the joined list is not sorted
                // again.
                allItems = new ArrayList<>();
                allItems.addAll(indexItems);
                allItems.addAll(functionItems);
            } catch (Exception e) {
                // Any asset, I/O or JSON failure is only printed. The caches keep whatever was
                // assigned before the failure.
                e.printStackTrace();
            }
        }
        return new ArrayList<>(allItems);
    }

}
