/*
 * Renders markdown into a SpannableStringBuilder and shows it as this TextView's text. setMarkdown
 * parses with the commonmark parser and walks the tree with Renderer, which appends text and sets
 * style, monospace and clickable spans as it visits each node. Taps on links and code blocks, and
 * long presses, are passed to the delegate, which may be absent. loadMarkdownFromAssets reads a
 * UTF-8 asset and renders it through setMarkdown.
 */
package com.soltavik.ncalc.programming.document.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import org.apache.commons.io.IOUtils;
import org.commonmark.node.AbstractVisitor;
import org.commonmark.node.BulletList;
import org.commonmark.node.Code;
import org.commonmark.node.Emphasis;
import org.commonmark.node.FencedCodeBlock;
import org.commonmark.node.HardLineBreak;
import org.commonmark.node.Heading;
import org.commonmark.node.IndentedCodeBlock;
import org.commonmark.node.Link;
import org.commonmark.node.ListItem;
import org.commonmark.node.Node;
import org.commonmark.node.OrderedList;
import org.commonmark.node.Paragraph;
import org.commonmark.node.SoftLineBreak;
import org.commonmark.node.StrongEmphasis;
import org.commonmark.node.Text;
import org.commonmark.parser.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Shows markdown as styled text: links and code blocks are tapped through the delegate, and a
 * long press hands the text to it for copying.
 */
public class NativeMarkdownView extends AppCompatTextView {
    /**
     * May be null; each callback checks it when the event fires, so it can be set before or after
     * the text.
     */
    private MarkdownDelegate delegate;

    public NativeMarkdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without LinkMovementMethod the ClickableSpans in the text would not react to taps.
        setMovementMethod(LinkMovementMethod.getInstance());
        setOnLongClickListener(v -> {
            if (delegate != null) {
                // The delegate gets both the styled text and its plain string.
                delegate.onCopyText(getText(), getText().toString());
            }
            // Returning true consumes the long press whether or not a delegate is set.
            return true;
        });
    }

    public void setDelegate(MarkdownDelegate delegate) {
        this.delegate = delegate;
    }

    public void loadMarkdownFromAssets(String assetPath) throws IOException {
        // try-with-resources closes the stream even when reading fails; an IOException goes to the
        // caller and the text is left unchanged.
        try (InputStream in = getContext().getAssets().open(assetPath)) {
            setMarkdown(IOUtils.toString(in, StandardCharsets.UTF_8));
        }
    }

    public void setMarkdown(String markdown) {
        // A new renderer per call, so no output or list numbering carries over from an earlier
        // document.
        Renderer renderer = new Renderer();
        Parser.builder().build().parse(markdown).accept(renderer);
        setText(renderer.out);
    }

    private class Renderer extends AbstractVisitor {
        private final SpannableStringBuilder out = new SpannableStringBuilder();
        /**
         * Number the next ordered-list item gets, or -1 when items get a bullet.
         */
        private int orderedNumber = -1;

        /**
         * Ends the current line unless the output is empty or already ends in a newline, so
         * starting a block never adds an extra blank line.
         */
        private void newLine() {
            if (out.length() > 0 && out.charAt(out.length() - 1) != '\n') {
                out.append('\n');
            }
        }

        /**
         * Each span covers exactly what the children appended, so nested styles stack;
         * EXCLUSIVE_EXCLUSIVE keeps text appended later from taking them on.
         */
        private void spanChildren(Node node, Object... spans) {
            int start = out.length();
            visitChildren(node);
            for (Object span : spans) {
                out.setSpan(span, start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        /**
         * The shown text is trimmed, but the click hands the delegate the untrimmed literal.
         */
        private void codeBlock(String code) {
            newLine();
            int start = out.length();
            out.append(code.trim());
            out.setSpan(new TypefaceSpan("monospace"), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            out.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (delegate != null) {
                        delegate.onCodeBlockClick(widget, code);
                    }
                }
            }, start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The blank line separates the block from what follows.
            out.append("\n\n");
        }

        @Override
        public void visit(Text text) {
            // Plain text carries no span of its own; it picks up styles from the enclosing
            // spanChildren call.
            out.append(text.getLiteral());
        }

        @Override
        public void visit(SoftLineBreak softLineBreak) {
            // A soft break is shown as a space, so line wraps in the source do not appear.
            out.append(' ');
        }

        @Override
        public void visit(HardLineBreak hardLineBreak) {
            out.append('\n');
        }

        @Override
        public void visit(Paragraph paragraph) {
            visitChildren(paragraph);
            newLine();
            // Paragraphs inside list items get no blank line after them, keeping list items on
            // consecutive lines.
            if (!(paragraph.getParent() instanceof ListItem)) {
                out.append('\n');
            }
        }

        @Override
        public void visit(Heading heading) {
            newLine();
            // Size shrinks by 0.1 per level: level 1 gives 1.5, level 2 gives 1.4, down to 1.0 at
            // level 6.
            spanChildren(heading, new StyleSpan(Typeface.BOLD), new RelativeSizeSpan(1.6f - heading.getLevel() * 0.1f));
            out.append("\n\n");
        }

        @Override
        public void visit(Emphasis emphasis) {
            spanChildren(emphasis, new StyleSpan(Typeface.ITALIC));
        }

        @Override
        public void visit(StrongEmphasis strongEmphasis) {
            spanChildren(strongEmphasis, new StyleSpan(Typeface.BOLD));
        }

        @Override
        public void visit(Code code) {
            int start = out.length();
            out.append(code.getLiteral());
            out.setSpan(new TypefaceSpan("monospace"), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        @Override
        public void visit(Link link) {
            // The destination is read once here and captured by the span for use at click time.
            final String url = link.getDestination();
            spanChildren(link, new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (delegate != null) {
                        delegate.onLinkClick(widget, url);
                    }
                }
            });
        }

        @Override
        public void visit(BulletList bulletList) {
            // Items of this list get bullets.
            orderedNumber = -1;
            visitChildren(bulletList);
            out.append('\n');
        }

        @Override
        public void visit(OrderedList orderedList) {
            // Numbering starts from the list's own start number, e.g. a list written from 3 shows
            // 3, 4, 5; afterwards items go back to bullets.
            orderedNumber = orderedList.getMarkerStartNumber();
            visitChildren(orderedList);
            orderedNumber = -1;
            out.append('\n');
        }

        @Override
        public void visit(ListItem listItem) {
            newLine();
            // Post-increment prints the current number and then advances it for the next item.
            out.append(orderedNumber < 0 ? "\u2022 " : (orderedNumber++) + ". ");
            visitChildren(listItem);
        }

        @Override
        public void visit(FencedCodeBlock fencedCodeBlock) {
            codeBlock(fencedCodeBlock.getLiteral());
        }

        @Override
        public void visit(IndentedCodeBlock indentedCodeBlock) {
            codeBlock(indentedCodeBlock.getLiteral());
        }
    }
}
