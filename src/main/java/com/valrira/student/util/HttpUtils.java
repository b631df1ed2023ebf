/*
 * Fetches a URL's body as UTF-8 text and scans text for bracketed segments. fetchText opens a GET
 * connection, hands its stream to readBytes to collect every byte, then decodes the result.
 */
package com.valrira.student.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Network reading helpers
 */
public class HttpUtils {

    /**
     * @param url Network address
     * @return Get the resource through the network address, and then convert it to a string
     */
    public static String fetchText(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("GET");
        // Connecting and reading each give up after 5 seconds with an exception the caller must
        // handle. An error status also makes getInputStream throw.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        InputStream is = conn.getInputStream();
        byte[] data = readBytes(is);
        return new String(data, "utf-8");
    }

    public static byte[] readBytes(InputStream is) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        // Copies 1 KB at a time until read returns -1 at the end of the stream, then closes the
        // stream that the caller passed in.
        while ((len = is.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        is.close();
        return baos.toByteArray();
    }

    /**
     * @return Targeted web address
     */
    public static String extractSiteUrl(String str) {
        // '.' is greedy and does not cross line breaks. On one line, "[a] x [b]" therefore yields
        // a single match spanning both brackets.
        String regex = "\\[.*\\]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            String temp = matcher.group();
            // Returns the first match that contains the portal host text and is longer than 50
            // characters, or null if none is.
            if (temp.contains("school-portal.example") && temp.length() > 50) {
                return temp;
            }
        }
        return null;
    }
}
