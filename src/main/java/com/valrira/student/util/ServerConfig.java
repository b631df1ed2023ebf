/*
 * Holds the server base URL, read once from APP when this class loads.
 */
package com.valrira.student.util;

import com.valrira.student.application.APP;

public class ServerConfig {
      public static final String baseUrl=APP.getBaseUrl();
}
