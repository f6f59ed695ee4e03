package com.evsarex.lib.view.textcounter;

/**
 * Chooses which numeric form a counter shows.
 */
public enum CounterType {
	NUMBER, // just a number xxxx
	DECIMAL, // a decimal number
	BOTH; // xxxx(.xx)?
}
