package com.velvora.framework.view;

/**
 * Updates the send and confirm buttons after each edit.
 */
class PhoneTextWatcher extends CodeTextWatcher {

    PhoneTextWatcher(PhoneBindDialog dialog) {
        super(dialog);
    }
}
