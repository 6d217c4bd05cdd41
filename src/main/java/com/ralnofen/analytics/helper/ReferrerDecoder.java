/*
 * Turns a query string that may be encoded twice into a key-value map, decoding the whole string
 * first and then each key and value on its own.
 */
package com.ralnofen.analytics.helper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ReferrerDecoder {

  public static Map<String, String> parseQuery(String query) {
    String s = decodeUrl(query);
    // the query may be encoded twice; decode once more if no separator is visible yet
    s = s.contains("&") ? s : decodeUrl(s);
    Map<String, String> map = new HashMap<>();
    // Example: "a%3D1%26b%3D2" decodes to "a=1&b=2", giving {a=1, b=2}; an empty query yields an
    // empty map.
    String[] args = s.split("&");
    for (String arg : args) {
      int index = arg.indexOf("=");
      int length = arg.length();
      if (index == -1 || index > length) {
        continue;
      }
      // A pair with a malformed escape is skipped; a repeated key keeps its last value.
      try {
        String lhs = URLDecoder.decode(arg.substring(0, index), "UTF-8");
        String rhs = URLDecoder.decode(arg.substring(index + 1), "UTF-8");
        map.put(lhs, rhs);
      } catch (UnsupportedEncodingException | IllegalArgumentException e) {
      }
    }
    return map;
  }

  /**
   * Returns the input unchanged when it holds a malformed escape.
   */
  private static String decodeUrl(String url) {
    try {
      return URLDecoder.decode(url, "UTF-8");
    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
      return url;
    }
  }
}
