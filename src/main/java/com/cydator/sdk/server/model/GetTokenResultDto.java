/*
 * Turns the sign-in service's JSON reply into a code, a message and an optional data object. parse
 * reads the top level at once. Data keeps the raw JSONObject and reads each field only when its
 * getter is called.
 */
package com.cydator.sdk.server.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sign-in service's answer: {"code":0,"msg":"...","data":{"token":"...","speedMarkIcon":"url",...}}.
 * Code 0 is success.
 */
public class GetTokenResultDto {

    private int code;
    private String msg;
    private Data data;

    public static GetTokenResultDto parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        GetTokenResultDto result = new GetTokenResultDto();
        // getInt throws JSONException when "code" is missing or not a number, so parse fails
        // rather than guessing a code. A missing "msg" becomes an empty string.
        result.code = object.getInt("code");
        result.msg = object.optString("msg");
        JSONObject data = object.optJSONObject("data");
        // When "data" is absent or is not an object, getData returns null.
        result.data = data == null ? null : new Data(data);
        return result;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    /**
     * The token and the URLs of the six menu icons; a missing URL is null.
     */
    public static class Data {

        /**
         * Every getter reads this object on each call, so a field that is absent gives null rather
         * than an exception.
         */
        private final JSONObject json;

        public Data(JSONObject json) {
            this.json = json;
        }

        public String getToken() {
            // optString with a null fallback returns null for a missing key and converts a
            // non-string value to its text.
            return json.optString("token", null);
        }

        public String getSpeedMarkIcon() {
            return json.optString("speedMarkIcon", null);
        }

        public String getSpeedTitleIcon() {
            return json.optString("speedTitleIcon", null);
        }

        public String getClicksTitleIcon() {
            return json.optString("clicksTitleIcon", null);
        }

        public String getToolsTitleIcon() {
            return json.optString("toolsTitleIcon", null);
        }

        public String getSmallWindowTitleIcon() {
            return json.optString("smallWindowTitleIcon", null);
        }

        public String getScreenTitleIcon() {
            return json.optString("screenTitleIcon", null);
        }

    }

}
