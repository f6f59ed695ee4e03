/*
 * Enumerates the password input modes that a grid password view can be switched between.
 */
package com.evsarex.lib.view.gridpasswordview;

public enum PasswordType {
	NUMBER,TEXT, TEXTVISIBLE, TEXTWEB;

}
