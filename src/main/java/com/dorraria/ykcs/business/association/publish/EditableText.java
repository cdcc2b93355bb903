/*
 * Gives the title field step-by-step undo and redo. A TextWatcher saves the whole text before
 * every change. undo and redo move whole strings between two stacks. The restoring flag stops undo
 * and redo from recording their own changes.
 */
package com.dorraria.ykcs.business.association.publish;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The article title field: an EditText that remembers its edits so the editor's undo and redo
 * buttons can step back and forth through them.
 */
public class EditableText extends AppCompatEditText {

    private final Deque<String> undoStack = new ArrayDeque<>();
    private final Deque<String> redoStack = new ArrayDeque<>();
    /**
     * Set only inside restore, so the watcher can tell a programmatic undo or redo from a user
     * edit.
     */
    private boolean restoring;

    public EditableText(Context context) {
        this(context, null);
    }

    public EditableText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Each change, even a single keystroke, adds one entry, and the stacks have no
                // size limit. Typing "a" then "b" leaves "a" on top of "". undo then shows "a", a
                // second undo shows "", and redo brings back "a".
                if (!restoring) {
                    undoStack.push(s.toString());
                    // A new edit ends the redo branch, as in most editors.
                    redoStack.clear();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void undo() {
        if (!undoStack.isEmpty()) {
            // The current text is saved before it is replaced, so redo can return to it.
            redoStack.push(getText().toString());
            restore(undoStack.pop());
        }
    }

    public void redo() {
        if (!redoStack.isEmpty()) {
            undoStack.push(getText().toString());
            restore(redoStack.pop());
        }
    }

    private void restore(String text) {
        restoring = true;
        setText(text);
        // The cursor goes to the end of the restored text.
        setSelection(text.length());
        restoring = false;
    }
}
