/*
 * Builds a progress dialog that covers the whole screen at 30% opacity with a custom window
 * animation, and that taps outside it cannot dismiss. Each of the three constructors passes its
 * arguments to Dialog and then runs the same window setup. A button-click listener can be stored
 * on the dialog, but the class itself never calls it.
 */
package com.valvalio.haiyibao.util.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.valvalio.haiyibao.R;

public class DialogProgress extends Dialog {
	/**
	 * Stays null until setOnDialogButtonClickListener is called; because it is public, callers can
	 * also read or replace it directly.
	 */
	public OnDialogButtonClickListener mOnDialogButtonClickListener;

	public DialogProgress(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		// Every constructor runs this after super, so each way of building the dialog gets the
		// same window settings.
		initDialog(context);
	}

	public DialogProgress(Context context, int themeResId) {
		super(context, themeResId);
		initDialog(context);

	}

	public DialogProgress(Context context) {
		super(context);
		initDialog(context);
	}

	private void initDialog(Context context){
		// Only outside taps are blocked; whether the back key cancels the dialog still depends on
		// the cancelable value given to Dialog.
		setCanceledOnTouchOutside(false);
		Window window = this.getWindow();
		window.setWindowAnimations(R.style.dialogWindowAnim);
		WindowManager.LayoutParams params = window.getAttributes();
		// This alpha applies to the whole window, content included, so everything in the dialog is
		// drawn at 30% opacity.
		params.alpha = 0.3f;
		params.gravity = Gravity.CENTER;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		// Writing the params back through setAttributes is what makes the window apply the changed
		// alpha, gravity and size.
		window.setAttributes(params);
	}
	
	public void setOnDialogButtonClickListener(
			OnDialogButtonClickListener onDialogButtonClickListener) {
		mOnDialogButtonClickListener = onDialogButtonClickListener;
	}

	/**
	 * Both callbacks receive the dialog itself, so an implementation can dismiss or change it.
	 */
	public interface OnDialogButtonClickListener {
		void setOnLeftClickListener(DialogProgress dialogProgress);

		void setOnRightClickListener(DialogProgress dialogProgress);
	}

}
