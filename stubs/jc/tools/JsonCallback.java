package jc.tools;

import org.json.JSONArray;

/**
 * Stand-in for the ad library's callback type (jc.tools, served by no registry).
 */
public interface JsonCallback {

    void onJsonLoaded(JSONArray jsonArray);

    void onJsonError(String error);
}
