/*
 * Stand-in for the NetworkBench (Tingyun) monitoring agent's org.json wrapper: hands on to
 * new JSONObject(String) and JSONObject.toString() and records nothing.
 */
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public final class NBSJSONObjectInstrumentation {

    private NBSJSONObjectInstrumentation() {
    }

    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }

    public static String toString(JSONObject object) {
        return object.toString();
    }
}
