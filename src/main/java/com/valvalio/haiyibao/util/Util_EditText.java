/*
 * Stores edit texts and clear buttons in two lists kept in step, so a field and its button share
 * an index. addEditText only stores the pair, and initClearEditText wires the pairs present when
 * it runs. Pairs added later get no listeners until it is called again, and each call adds a
 * further watcher to every field.
 */
package com.valvalio.haiyibao.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import java.util.ArrayList;

/**
 * Pairs edit texts with clear buttons: a button shows only while its field has text and empties
 * the field when tapped.
 */
public class Util_EditText {
    private final ArrayList<EditText> mEditTexts = new ArrayList<>();
    private final ArrayList<ImageButton> mButtons = new ArrayList<>();

    public static Util_EditText newInstance() {
        return new Util_EditText();
    }

    public void addEditText(EditText editText, ImageButton clearButton) {
        mEditTexts.add(editText);
        mButtons.add(clearButton);
    }

    public void initClearEditText() {
        for (int i = 0; i < mEditTexts.size(); i++) {
            final EditText editText = mEditTexts.get(i);
            final ImageButton button = mButtons.get(i);
            // Sets the starting state, so a field that already has text shows its button before
            // any edit.
            button.setVisibility(editText.length() > 0 ? View.VISIBLE : View.GONE);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // afterTextChanged also fires on setText, so the tap that empties the field
                    // hides its own button.
                    button.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                }
            });
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is emptied through setText, which fires the watcher above.
                    editText.setText("");
                }
            });
        }
    }
}
