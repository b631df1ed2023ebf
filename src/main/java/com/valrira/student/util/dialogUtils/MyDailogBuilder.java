package com.valrira.student.util.dialogUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Chained builder of an android.app.AlertDialog: title, message or a custom view, a confirm
 * button whose listener decides when to close, and a cancel button. The dialog is made once
 * (create) and shown again on every show.
 */
public class MyDailogBuilder {

    /**
     * Called when the confirm button is tapped; the dialog stays open unless it is dismissed here.
     */
    public interface DialogConfirmListener {
        void onConfirm(AlertDialog dialog);
    }

    private final Context context;
    private final int style;
    private String title;
    private String message;
    private View view;
    private boolean viewOnly;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private float widthRatio;
    private int gravity;
    private String confirmText;
    private DialogConfirmListener confirmListener;
    private boolean dismissOnConfirm;
    private boolean cancelButton;
    /**
     * Made once by create and then reused. Setters that feed create (title, message, view,
     * buttons, cancelable) have no effect after that, while widthRatio and gravity are read on
     * every show.
     */
    private AlertDialog dialog;

    public MyDailogBuilder(Context context) {
        this(context, 0);
    }

    public MyDailogBuilder(Context context, int style) {
        this.context = context;
        this.style = style;
    }

    public MyDailogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public MyDailogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * @param viewOnly the view is the whole dialog, with no title or buttons around it
     */
    public MyDailogBuilder setView(View view, boolean viewOnly) {
        this.view = view;
        this.viewOnly = viewOnly;
        return this;
    }

    public MyDailogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public MyDailogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    /**
     * The dialog width as a share of the screen width.
     */
    public MyDailogBuilder setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
        return this;
    }

    public MyDailogBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * Cancelable, also by a touch outside.
     */
    public MyDailogBuilder setDefaults() {
        // These are the values the fields start with, so this only undoes earlier setCancelable or
        // setCanceledOnTouchOutside calls.
        cancelable = true;
        canceledOnTouchOutside = true;
        return this;
    }

    public MyDailogBuilder setPositiveButton(String text, DialogConfirmListener listener) {
        return setPositiveButton(text, listener, false);
    }

    /**
     * @param dismissOnConfirm close the dialog after the listener ran
     */
    public MyDailogBuilder setPositiveButton(String text, DialogConfirmListener listener, boolean dismissOnConfirm) {
        this.confirmText = text;
        this.confirmListener = listener;
        this.dismissOnConfirm = dismissOnConfirm;
        return this;
    }

    /**
     * A confirm button that only closes the dialog.
     */
    public MyDailogBuilder setConfirmText(String text) {
        return setPositiveButton(text, null, true);
    }

    /**
     * A "取消" button that closes the dialog.
     */
    public MyDailogBuilder addCancelButton() {
        cancelButton = true;
        return this;
    }

    /**
     * Returns this unchanged. The dialog is made by create or show.
     */
    public MyDailogBuilder build() {
        return this;
    }

    /**
     * Makes the dialog (once) without showing it.
     */
    public AlertDialog create() {
        if (dialog != null) {
            return dialog;
        }
        // Style 0 means the context's default dialog theme.
        AlertDialog.Builder builder = style == 0 ? new AlertDialog.Builder(context)
                : new AlertDialog.Builder(context, style);
        if (!viewOnly) {
            builder.setTitle(title);
            builder.setMessage(message);
            if (view != null) {
                builder.setView(view);
            }
            if (confirmText != null) {
                // The listener is null here and the real one is set in onShow, so AlertDialog does
                // not close the dialog on every tap.
                builder.setPositiveButton(confirmText, null);
            }
            if (cancelButton) {
                // With a null listener, AlertDialog closes the dialog on a tap.
                builder.setNegativeButton("取消", null);
            }
        }
        builder.setCancelable(cancelable);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // In viewOnly mode the view is the whole content, with no spacing around it.
        if (viewOnly && view != null) {
            dialog.setView(view, 0, 0, 0, 0);
        }
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // Buttons exist only once the dialog is shown, so the click handler is replaced
                // here. confirmListener and dismissOnConfirm are read at tap time.
                if (confirmText != null && dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (confirmListener != null) {
                                confirmListener.onConfirm(dialog);
                            }
                            if (dismissOnConfirm) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }
        });
        return dialog;
    }

    /**
     * Shows the dialog, made on the first call, and returns it.
     */
    public AlertDialog show() {
        AlertDialog shown = create();
        shown.show();
        // Window attributes are set after show so the layout the dialog applies when first shown
        // does not replace them. For example, widthRatio 0.8 on a 1080px screen gives 864px. A
        // widthRatio of 0 keeps the default width, and a gravity of 0 keeps the default position.
        Window window = shown.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            if (widthRatio > 0) {
                params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthRatio);
            }
            if (gravity != 0) {
                params.gravity = gravity;
            }
            window.setAttributes(params);
        }
        return shown;
    }
}
