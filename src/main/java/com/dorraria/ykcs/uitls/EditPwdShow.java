package com.dorraria.ykcs.uitls;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

/**
 * 密码明文/密文切换
 */
public class EditPwdShow {

    /** Shows the password as plain text when show is true, as dots otherwise; the cursor stays at the end. */
    public static void EditPwdShow_Switch(EditText editText, boolean show) {
        editText.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        editText.setSelection(editText.getText().length());
    }
}
