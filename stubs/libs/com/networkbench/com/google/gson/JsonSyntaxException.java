/*
 * Stand-in for the NetworkBench (Tingyun) agent's shaded Gson JsonSyntaxException: thrown by this
 * package's Gson when the served Gson rejects the text.
 */
package com.networkbench.com.google.gson;

/**
 * Message is the cause's message, unlike Gson, which uses cause.toString().
 */
public class JsonSyntaxException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public JsonSyntaxException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
