package com.soltavik.ide.editor.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A text field for code; its document records the language of the text.
 */
public class CodeEditor extends AppCompatEditText {
    private final Document document = new Document();

    public CodeEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Document getDocument() {
        return document;
    }

    public static class Document {
        private String language;

        public void setLanguage(String language) {
            this.language = language;
        }
    }
}
