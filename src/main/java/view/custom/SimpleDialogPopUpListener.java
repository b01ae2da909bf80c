/*
 * Receives which button of a createSimpleDialog dialog was pressed.
 */
package view.custom;

public interface SimpleDialogPopUpListener {

    void onConfirmButtonClick();

    void onCancelButtonClick();
}
