/*
 * Renders web-based results in a WebView: buildHtml turns an item into a full HTML page, and bind
 * loads it with the app's asset folder as base URL and wires the optional expand button. For vis
 * network, mathcell, JSXGraph and iframe kinds, the page comes from an asset template whose
 * backtick-quoted placeholders are replaced with the item payload, and for vis network also with
 * an options script.
 */
package com.soltavik.ncalc.programming.viewholder;

import android.content.Context;
import android.view.View;

import com.soltavik.ncalc.programming.item.CalculationItem;
import com.soltavik.ncalc.programming.result.ItemListener;
import com.soltavik.ncalc.programming.view.mathview.InterceptWebView;
import com.soltavik.ncalc.utils.ViewUtils;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;

import symja.scientific.calculator.R;

public class WebViewHolder extends ItemViewHolder {
    private InterceptWebView webView;
    private View expandButton;

    public WebViewHolder(View rootView) {
        super(rootView);
        this.webView = rootView.findViewById(R.id.web_view);
        this.expandButton = rootView.findViewById(R.id.btn_expand);
    }

    /**
     * Returns the empty string for empty data, for kinds without a case, and when reading an asset
     * template throws, so callers get an empty page rather than an exception.
     */
    public static String buildHtml(Context context, CalculationItem item) {
        if (item.getData().isEmpty()) return "";
        try {
            switch (item.getType()) {
                case VI_JS:
                    InputStream visJsInputStream = context.getAssets().open("vis-network-6.0.0/sample.html");
                    // Carriage returns are stripped before substitution; replace swaps every
                    // occurrence of a placeholder, putting the payload at `1` and an empty options
                    // object at `2`.
                    return IOUtils.toString(visJsInputStream, StandardCharsets.UTF_8).replace("\r", "")
                            .replace("`1`", item.getData())
                            .replace("`2`", "  var options = {};\n");
                case VI_JS_TREEFORM:
                    InputStream visJsTreeformInputStream = context.getAssets().open("vis-network-6.0.0/sample.html");
                    // Same template as VI_JS, but the options lay the tree out top to bottom with
                    // box nodes, vertical cubic Bezier edges and physics off.
                    return IOUtils.toString(visJsTreeformInputStream, StandardCharsets.UTF_8).replace("\r", "")
                            .replace("`1`", item.getData())
                            .replace("`2`", "" +
                                    "  var options = {\n" +
                                    "\t\t  edges: {\n" +
                                    "              smooth: {\n" +
                                    "                  type: 'cubicBezier',\n" +
                                    "                  forceDirection:  'vertical',\n" +
                                    "                  roundness: 0.4\n" +
                                    "              }\n" +
                                    "          },\n" +
                                    "          layout: {\n" +
                                    "              hierarchical: {\n" +
                                    "                  direction: \"UD\"\n" +
                                    "              }\n" +
                                    "          },\n" +
                                    "          nodes: {\n" +
                                    "            shape: 'box'\n" +
                                    "          },\n" +
                                    "          physics:false\n" +
                                    "      }; ");
                case MATH_CELL:
                    InputStream inputStream = context.getAssets().open("mathcell-1.7.0/sample.html");
                    return IOUtils.toString(inputStream, StandardCharsets.UTF_8).replace("\r", "").replace("`1`", item.getData());
                case JSX_GRAPH:
                    InputStream inputStream1 = context.getAssets().open("graph/sample.html");
                    return IOUtils.toString(inputStream1, StandardCharsets.UTF_8).replace("\r", "").replace("`1`", item.getData());
                case IFRAME:
                    InputStream inputStream2 = context.getAssets().open("iframe_template.html");
                    return IOUtils.toString(inputStream2, StandardCharsets.UTF_8).replace("\r", "").replace("`1`", item.getData());
                // HTML and LATEX payloads are returned unchanged as the page content, without a
                // template.
                case HTML:
                case LATEX:
                    return item.getData();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    @Override
    public void bind(CalculationItem item, final ItemListener listener) {
        super.bind(item, listener);
        Context context = webView.getContext();
        if (item.getData().isEmpty()) {
            webView.setVisibility(View.GONE);
        } else {
            webView.setVisibility(View.VISIBLE);

            final String html = buildHtml(context, item);

            webView.getSettings().setSupportZoom(false);

            // The asset base URL lets relative paths in the page resolve against the app's assets.
            webView.loadDataWithBaseURL("file:///android_asset/", html,
                    "text/html; charset=UTF-8", null, null);

            webView.setScrollbarFadingEnabled(false);
            webView.setScrollBarSize(ViewUtils.dpToPx(context, 2));
            webView.setVerticalScrollBarEnabled(true);

            // The expand button may be absent from a layout, so it is wired only when found; a
            // click passes the same HTML, base URL and mime type to the listener.
            if (expandButton != null) {
                expandButton.setVisibility(View.VISIBLE);
                expandButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onExpandClick(html, "file:///android_asset/", "text/html; charset=UTF-8");
                    }
                });
            }

        }
    }
}
