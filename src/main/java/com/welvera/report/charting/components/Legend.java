package com.welvera.report.charting.components;

/**
 * The key below a chart: a colour square and the label of each line, drawn while enabled.
 */
public class Legend {

	/**
	 * On by default, so the chart draws its legend along the bottom edge.
	 */
	private boolean enabled = true;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
