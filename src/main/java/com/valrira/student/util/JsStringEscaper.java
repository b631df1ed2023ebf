/*
 * Escapes text so it can sit inside a JavaScript string literal. A backslash, CR, LF and the
 * Unicode line and paragraph separators are always written as escape sequences. Quotes are escaped
 * only when escapeQuotes is set, and a slash only when it directly follows '<'. Every other
 * character is copied unchanged.
 */
package com.valrira.student.util;

/**
 * Escapes text for a JavaScript string literal; null gives "".
 */
public class JsStringEscaper {

    /**
     * @param escapeQuotes also escape ' and " (for a quoted literal)
     */
    public static String escape(String text, boolean escapeQuotes) {
        if (text == null) {
            return "";
        }
        // The builder gets some room past the input length, since escaping only ever lengthens the
        // text.
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append(escapeQuotes ? "\\'" : "'");
                    break;
                case '"':
                    // With escapeQuotes false, the quote is copied as is, so the result is only
                    // safe where no quote can end the literal.
                    sb.append(escapeQuotes ? "\\\"" : "\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                // U+2028 and U+2029 count as line terminators inside older JavaScript string
                // literals, so they are written as escapes.
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                case '/':
                    // keeps "</script>" from closing a script block
                    sb.append(i > 0 && text.charAt(i - 1) == '<' ? "\\/" : "/");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }
}
