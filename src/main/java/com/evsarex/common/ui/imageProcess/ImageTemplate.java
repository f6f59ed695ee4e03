/*
 * Mutable holder for a template name, an image resource string and a validity flag, which default
 * to null, null and false.
 */
package com.evsarex.common.ui.imageProcess;

public class ImageTemplate {
	public String templateName = null;
	public String imageRes = null;
	public boolean valid = false;
}
