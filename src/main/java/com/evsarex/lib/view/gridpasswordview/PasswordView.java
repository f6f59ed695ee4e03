/*
 * Contract for a password input widget: read, set or clear the password, switch its visibility and
 * input type, and be told when it changes.
 */
package com.evsarex.lib.view.gridpasswordview;

interface PasswordView {
	void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener changedListener);

    String getPassWord();

    void setPassword(String password);

    void setPasswordVisibility(boolean visible);

    void togglePasswordVisibility();

    void setPasswordType(PasswordType passwordType);

    void clearPassword();
}
