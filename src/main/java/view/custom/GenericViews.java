/*
 * Builds and shows AlertDialogs with the standard OK and Cancel labels: a plain error message
 * titled with the app name, and a dialog that reports the user's choice to a
 * SimpleDialogPopUpListener.
 */
package view.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.FL.ytsubscribers.ytstats.realtimesubscribers.R;

/**
 * Dialogs shared by the screens.
 */
public class GenericViews {

    public static void showErrorDialog(Activity activity, String msg) {
        // OK has no listener, so it only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * @param hasCancelButton true for a question to confirm or cancel, false for a message that
     *                        only needs OK
     */
    public static void createSimpleDialog(Context context, String title, String msg, boolean hasCancelButton,
                                          final SimpleDialogPopUpListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // listener is used without a null check, so callers must pass one.
                        listener.onConfirmButtonClick();
                    }
                });
        // Without this button only OK reaches the listener; cancelling the dialog with Back calls
        // no callback in either case.
        if (hasCancelButton) {
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onCancelButtonClick();
                }
            });
        }
        builder.show();
    }
}
