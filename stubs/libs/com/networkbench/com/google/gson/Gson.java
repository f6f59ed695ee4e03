/*
 * Stand-in for the copy of Gson that the NetworkBench (Tingyun) monitoring agent ships under its own
 * package: hands on to the served com.google.gson.Gson, and turns its JsonSyntaxException into this
 * package's.
 */
package com.networkbench.com.google.gson;

public final class Gson {

    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public <T> T fromJson(String json, Class<T> classOfT) throws JsonSyntaxException {
        try {
            return gson.fromJson(json, classOfT);
        } catch (com.google.gson.JsonSyntaxException e) {
            throw new JsonSyntaxException(e);
        }
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
