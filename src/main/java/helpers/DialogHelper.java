/*
 * Builds and shows platform AlertDialogs and an indeterminate ProgressDialog. Every alert passes
 * through the private builder, which sets the optional content view, title and message. The public
 * methods then add buttons and a cancel listener and show the dialog at once. The confirm variant
 * and the custom variant without labels forward to the full showCustomDialog, passing null for the
 * view or for the labels.
 */
package helpers;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import org.apache.commons.lang3.StringUtils;

/**
 * The app's dialogs. A null button label shows the platform's OK or Cancel, and an empty title
 * shows none.
 */
public abstract class DialogHelper {

    /**
     * Returns the shown dialog so the caller can dismiss it later; the dialog has no title and
     * shows a spinner rather than a progress value.
     */
    public static ProgressDialog showProgressDialog(Context context, String message, boolean cancelable) {
        return ProgressDialog.show(context, null, message, true, cancelable);
    }

    public static void showMessageDialog(Context context, String title, String message,
                                         DialogInterface.OnClickListener okListener, DialogInterface.OnCancelListener cancelListener) {
        // Only a positive button is added, so OK closes the dialog, and a cancel such as the back
        // key fires cancelListener.
        builder(context, null, title, message).setPositiveButton(android.R.string.ok, okListener)
                .setOnCancelListener(cancelListener).show();
    }

    public static void showConfirmDialog(Context context, String title, String message, String positiveLabel, String negativeLabel,
                                         DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener,
                                         DialogInterface.OnCancelListener cancelListener) {
        showCustomDialog(context, null, title, message, positiveLabel, negativeLabel, positiveListener, negativeListener, cancelListener);
    }

    public static void showCustomDialog(Context context, View view, String title, String message,
                                        DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener,
                                        DialogInterface.OnCancelListener cancelListener) {
        // Both labels are null, so the buttons show the platform OK and Cancel texts.
        showCustomDialog(context, view, title, message, null, null, positiveListener, negativeListener, cancelListener);
    }

    public static void showCustomDialog(Context context, View view, String title, String message, String positiveLabel, String negativeLabel,
                                        DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener,
                                        DialogInterface.OnCancelListener cancelListener) {
        // A button whose listener is null still closes the dialog when pressed, as with any
        // AlertDialog button.
        AlertDialog.Builder builder = builder(context, view, title, message).setOnCancelListener(cancelListener);
        if (positiveLabel == null) {
            builder.setPositiveButton(android.R.string.ok, positiveListener);
        } else {
            builder.setPositiveButton(positiveLabel, positiveListener);
        }
        if (negativeLabel == null) {
            builder.setNegativeButton(android.R.string.cancel, negativeListener);
        } else {
            builder.setNegativeButton(negativeLabel, negativeListener);
        }
        builder.show();
    }

    private static AlertDialog.Builder builder(Context context, View view, String title, String message) {
        // setView is called even with a null view. Title and message are set only when they are
        // non-null and non-empty, so a title of " " still shows as a blank title.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(view);
        if (StringUtils.isNotEmpty(title)) {
            builder.setTitle(title);
        }
        if (StringUtils.isNotEmpty(message)) {
            builder.setMessage(message);
        }
        return builder;
    }
}
