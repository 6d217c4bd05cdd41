package com.ralnofen.dhutil.helper;

/**
 * Enum storing various actions user can take on the rate us dialog
 */
public enum RateUsDialogAction {

    FEEDBACK("feedback"),
    RATE_NOW("rate_now"),
    CROSS_DISMISS("cross_dismiss");

    /**
     * Callers get this lowercase string, e.g. RATE_NOW gives "rate_now", never the constant name.
     */
    private String dialogAction;

    RateUsDialogAction(String dialogAction) {
        this.dialogAction = dialogAction;
    }

    public String getDialogAction() {
        return dialogAction;
    }
}
