/*
 * Fetches a URL with query parameters, trying fallback URLs in order and reporting each attempt to
 * a request monitor. loadUrl calls loadWithStrategy with UrlParamsStrategy and monitoring turned
 * on. loadWithStrategy gets the URL's monitor from MonitorRegistry, walks that monitor's URL list,
 * and reports each attempt's elapsed time and a cost from computeCost. computeCost chooses a
 * formula by the strategy's type, using utf8Length for the response size and totalTextLength for
 * the parameters.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class RequestUtils {
    /**
     * Type 1 strategy: it sends the parameters in the URL's query string.
     */
    public static class UrlParamsStrategy extends RequestStrategy {
        public UrlParamsStrategy() {
            super(1);
        }

        @Override
        public String request(Context context, String url, List<DisplayLabels> params) throws MalformedURLException {
            if (params == null) {
                return NetworkUtils.fetch(context, new URL(url));
            }
            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
            for (DisplayLabels param : params) {
                uriBuilder.appendQueryParameter(param.getName(), param.getValue());
            }
            return NetworkUtils.fetch(context, new URL(uriBuilder.toString()));
        }
    }

    public static int computeSingleCost(int urlLen, int bytes) {
        // Example: urlLen 20 and bytes 3000 give 20 + 3000 + 1080 + 132 * (3243 / 1448) = 4100 +
        // 132 * 2 = 4364, with integer division.
        return urlLen + bytes + 1080 + 132 * ((243 + bytes) / 1448);
    }

    public static int computeMultiCost(int urlLen, int chars, int bytes) {
        return urlLen + chars + bytes + 1011 + 132 * ((200 + chars) / 1448);
    }

    public static int computeCost(RequestStrategy strategy, String url, List<DisplayLabels> params, String content) {
        // Type 1 counts only the URL and the response bytes, and type 2 also adds the parameter
        // text; any other type returns -1. For type 2, params must be non-null.
        if (strategy.getType() == 1) {
            return computeSingleCost(url.length(), utf8Length(content));
        } else if (strategy.getType() == 2) {
            int chars = totalTextLength(params);
            return computeMultiCost(url.length(), chars, utf8Length(content));
        }
        return -1;
    }

    public static int utf8Length(String content) {
        // Null and empty content both count as zero bytes.
        if (TextUtils.isEmpty(content)) {
            return 0;
        }
        try {
            // Counts encoded bytes, not chars: "é" is one char but two bytes.
            return content.getBytes("UTF-8").length;
        } catch (UnsupportedEncodingException e) {
            return 0;
        }
    }

    public static int totalTextLength(List<DisplayLabels> params) {
        int chars = 0;
        // Null or empty names and values add nothing to the total.
        for (DisplayLabels param : params) {
            if (!TextUtils.isEmpty(param.getName())) {
                chars += param.getName().length();
            }
            if (!TextUtils.isEmpty(param.getValue())) {
                chars += param.getValue().length();
            }
        }
        // The count is doubled: a name "ab" with value "cde" gives 5 chars and returns 10.
        return chars * 2;
    }

    public static String loadUrl(Context context, String url, List<DisplayLabels> params) {
        return loadWithStrategy(context, url, params, new UrlParamsStrategy(), true);
    }

    /**
     * Tries each URL in turn: the monitor's list when useMonitor is true, with url added at the
     * end if it is missing. The first non-empty response wins. Returns null when the network is
     * unavailable.
     */
    public static String loadWithStrategy(Context context, String url, List<DisplayLabels> params, RequestStrategy strategy,
                                          boolean useMonitor) {
        String responseStr = null;
        if (NetworkUtils.isNetworkAvailable(context)) {
            try {
                String lastResponse;
                List urls = new ArrayList();
                RequestMonitor requestMonitor;
                if (useMonitor) {
                    // The monitor's list is used as given, including its order; url is added at
                    // the end only when it is absent.
                    requestMonitor = MonitorRegistry.getInstance().getMonitor(url);
                    if (requestMonitor != null) {
                        urls = requestMonitor.getUrls(url);
                    }
                } else {
                    requestMonitor = null;
                }
                if (!urls.contains(url)) {
                    urls.add(url);
                }
                Iterator iterator = urls.iterator();
                lastResponse = null;
                while (iterator.hasNext()) {
                    String attemptUrl = (String) iterator.next();
                    List attemptParams = null;
                    if (params != null) {
                        // Each attempt gets its own copy of the list, so a strategy that changes
                        // its parameters does not affect the next attempt.
                        attemptParams = new ArrayList(params);
                    }
                    long startTime = System.currentTimeMillis();
                    try {
                        if (!strategy.canRequest(context, attemptUrl, attemptParams)) {
                            // Ends the whole loop and returns the previous attempt's response,
                            // which may be empty or null.
                            return lastResponse;
                        }
                        lastResponse = strategy.request(context, attemptUrl, attemptParams);
                        if (!TextUtils.isEmpty(lastResponse)) {
                            if (requestMonitor == null) {
                                return lastResponse;
                            }
                            requestMonitor.reportSuccess(attemptUrl, System.currentTimeMillis() - startTime, computeCost(strategy, attemptUrl, attemptParams, lastResponse));
                            return lastResponse;
                        }
                        // Empty response: record the failure and try the next URL
                        if (requestMonitor != null) {
                            // lastResponse is empty or null here, so this cost counts zero
                            // response bytes.
                            requestMonitor.reportFailure(attemptUrl, System.currentTimeMillis() - startTime, computeCost(strategy, attemptUrl, attemptParams, lastResponse), null);
                        }
                    } catch (IOException e) {
                        if (requestMonitor != null) {
                            // request threw before assigning, so lastResponse still holds the
                            // previous attempt's value. A MalformedURLException from request also
                            // lands here, because it is an IOException.
                            requestMonitor.reportFailure(attemptUrl, System.currentTimeMillis() - startTime, computeCost(strategy, attemptUrl, attemptParams, lastResponse), e);
                        }
                        e.printStackTrace();
                    }
                }
                // Every URL failed, so the result is the last value seen, which is empty or null.
                responseStr = lastResponse;
            } catch (final MalformedURLException e) {
                e.printStackTrace();
                return null;
            }
        }
        return responseStr;
    }
}
