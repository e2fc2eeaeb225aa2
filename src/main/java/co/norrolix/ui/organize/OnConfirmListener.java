/*
 * Callback pair reporting whether the user confirmed or cancelled.
 */
package co.norrolix.ui.organize;

public interface OnConfirmListener {
    void onConfirm();
    void onCancel();
}
