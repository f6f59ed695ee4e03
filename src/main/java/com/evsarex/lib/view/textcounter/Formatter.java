/*
 * Turns a numeric value into display text placed between a prefix and a suffix.
 */
package com.evsarex.lib.view.textcounter;

public interface Formatter {

    String format(String prefix, String suffix, double val);
    
}
