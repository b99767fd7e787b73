package com.cydator.html;

import com.cydator.webhook.UrlClickSpan;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlPageUtil {
    // <meta charset="gbk"> or <meta http-equiv="Content-Type" content="text/html; charset=gbk">
    private static final Pattern META_CHARSET =
            Pattern.compile("<meta[^>]*charset\\s*=\\s*[\"']?([\\w.:-]+)", Pattern.CASE_INSENSITIVE);

    /** The charset a meta tag of the page declares, "" when there is none. */
    public static String findCharset(String content) {
        Matcher matcher = META_CHARSET.matcher(content);
        return matcher.find() ? matcher.group(1) : "";
    }

    /**
     * A redirect served as a page: it goes on to the location (relative to the requested URL, as
     * the Location header is) as soon as the WebView loads it.
     */
    public static UrlClickSpan.HttpResponseData redirectResponse(String location, Map<String, List<String>> headers) {
        String body = "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + location
                + "\"></head><body></body></html>";
        return new UrlClickSpan.HttpResponseData("text/html", "utf-8", body, headers);
    }
}
