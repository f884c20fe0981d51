/*
 * EditText subclass that adds no behaviour and only forwards the code and XML constructors.
 */
package com.dalrator.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditText_Login extends EditText {

	public EditText_Login(Context context) {
		super(context);
	}

	public EditText_Login(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
