/*
 * Inserts a text field into the parent dialog's layout directly after its message view, and routes
 * the left button's action through the entered text. The input type and the starting text must be
 * set before the view is created, because they are applied only there.
 */
package id.co.tortevo.widget;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import id.co.tortevo.R;

/**
 * DialogMessage with a text field under the message. The left button's default action hands the
 * entered text to onButtonLeftClick(String).
 */
public class DialogMessageInput extends DialogMessage {

    private EditText inputField;
    private String value = "";
    private int inputType = InputType.TYPE_CLASS_TEXT;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        View messageView = v.findViewById(R.id.textView5);
        ViewGroup parent = (ViewGroup) messageView.getParent();

        inputField = new EditText(v.getContext());
        inputField.setInputType(inputType);
        inputField.setText(value);
        // The field goes directly after the message in the same parent, so code that holds the
        // message view finds the field at the message's index plus one.
        parent.addView(inputField, parent.indexOfChild(messageView) + 1);
        return v;
    }

    @Override
    public void onButtonLeftClick() {
        onButtonLeftClick(getValue());
    }

    /**
     * Subclasses override this to use the text, while this version only closes the dialog.
     */
    public void onButtonLeftClick(String textInput) {
        dismiss();
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    /**
     * The entered text, still readable after the dialog is dismissed.
     */
    public String getValue() {
        return inputField != null ? inputField.getText().toString() : value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
