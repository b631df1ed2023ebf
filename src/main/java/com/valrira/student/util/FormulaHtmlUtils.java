/*
 * Rewrites HTML and the dollar-delimited LaTeX inside it. cleanHtml prepends an image-scaling
 * style rule and strips or normalizes breaks, some entities, newlines and whitespace.
 * convertLatexFormulas finds each $...$ formula and swaps it for a version wrapped in \( and \),
 * with commands respaced and some HTML entities turned into LaTeX. Both methods are static, share
 * no state and return new strings. Neither calls the other, so the caller picks their order; run
 * first, cleanHtml's newline removal and comma insertions change what the formula pass sees.
 */
package com.valrira.student.util;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormulaHtmlUtils {
    /**
     * html must not be null: only the style prefix is guarded, and the replaceAll calls that
     * follow dereference the argument. The steps run in the order written, and each works on the
     * previous step's output.
     */
    public static String cleanHtml(String html) {
        // The style rule is added only to non-empty input, so an empty string passes through every
        // later step and comes back empty.
        if ((html != null) && (!"".equals(html))) {
            // The rule caps every image at the container width and forces an automatic height, so
            // scaled images keep their aspect ratio.
            html = "<style type=\"text/css\">img{max-width: 100%; height:auto !important}</style>" + html;
        }
        // Only the exact "<br />" form is removed; "<br>" and "<br/>" pass through unchanged.
        html = html.replaceAll("<br />", "");
        html = html.replaceAll("\\&nbsp;", " ");
        // "&amp;" is deleted outright rather than turned into "&", so "a&amp;b" becomes "ab".
        html = html.replaceAll("\\&amp;", "");
        // With newlines gone, a formula that spanned lines can be found by the dollar-sign pattern
        // in convertLatexFormulas, whose dot does not match a line break.
        html = html.replaceAll("\n", "");
        // The pattern matches two literal backslashes. The replacement writes a comma and then
        // four backslashes, because each backslash pair in a replacement string yields one
        // character, so a LaTeX row break \\ becomes ,\\\\.
        html = html.replaceAll("\\\\\\\\", ",\\\\\\\\\\\\\\\\");
        // A comma is put before every \end, so "\end{array}" becomes ",\end{array}". The command
        // itself keeps a single backslash, since the replacement's doubled backslash writes one.
        html = html.replaceAll("\\\\end", ",\\\\end");
        // This runs last, so the spaces left by &nbsp; and by removed breaks collapse into one
        // space.
        html = html.replaceAll("\\s+", " ");
        return html;
    }

    /**
     * text must not be null. Each match yields two strings built from the formula: a heavily
     * escaped copy that is only logged, and the converted text that takes the formula's place. For
     * example, "a $x$ b" comes back as "a \(x\) b".
     */
    public static String convertLatexFormulas(String text) {
        // The lazy .*? pairs dollar signs left to right, so "$a$ and $b$" gives two formulas
        // rather than one spanning both. An unpaired final dollar is left in place.
        Matcher matcher = Pattern.compile("\\$.*?\\$").matcher(text);
        // The matcher stays bound to the string first passed in, so reassigning text below does
        // not change which formulas are found. A repeated formula is replaced everywhere on its
        // first match, and its later matches find nothing left to replace.
        while (matcher.find()) {
            // Regex-escaped copy of the formula, written to the log
            String escaped = "" + matcher.group();
            Log.i("Fomulastring", escaped);
            // Characters that are special in a regex are escaped in this logged copy; the final
            // replaceAll quotes the formula itself.
            escaped = escaped.replaceAll("\\$", "\\\\\\$");
            escaped = escaped.replaceAll("\\^", "\\\\\\^");
            escaped = escaped.replaceAll("\\?", "\\\\\\?");
            escaped = escaped.replaceAll("\\'", "\\\\\\'");
            escaped = escaped.replaceAll("\\|", "\\\\\\|");
            escaped = escaped.replaceAll("\\{", "\\\\\\{");
            escaped = escaped.replaceAll("\\}", "\\\\\\}");
            escaped = escaped.replaceAll("\\\\\\\\\\{", "\\\\\\\\\\\\{");
            escaped = escaped.replaceAll("\\\\\\\\\\}", "\\\\\\\\\\\\}");
            escaped = escaped.replaceAll("\\(", "\\\\\\(");
            escaped = escaped.replaceAll("\\)", "\\\\\\)");
            escaped = escaped.replaceAll("\\[", "\\\\\\[");
            escaped = escaped.replaceAll("\\]", "\\\\\\]");
            escaped = escaped.replaceAll("\\&", "\\\\\\&");
            escaped = escaped.replaceAll("\\\ufffd\ufffd", "\\\\\\\ufffd\ufffd");
            escaped = escaped.replaceAll("\\%", "\\\\\\%");
            escaped = escaped.replaceAll("\\!", "\\\\\\!");
            escaped = escaped.replaceAll("\\+", "\\\\\\+");
            escaped = escaped.replaceAll("\\-", "\\\\\\-");
            escaped = escaped.replaceAll("\\_", "\\\\\\_");
            escaped = escaped.replaceAll("\\<", "\\\\\\<");
            escaped = escaped.replaceAll("\\>", "\\\\\\>");
            escaped = escaped.replaceAll("\\.", "\\\\\\.");
            escaped = escaped.replaceAll("\\,", "\\\\\\,");
            escaped = escaped.replaceAll("\\\ufffd\ufffd", "\\\\\\\ufffd\ufffd");
            escaped = escaped.replaceAll("\\=", "\\\\\\=");
            // Each listed command gains one backslash in this copy: the replacement's two doubled
            // pairs write two backslashes and the escaped letter writes itself, so \sqrt becomes
            // \\sqrt.
            escaped = escaped.replaceAll("\\\\sqrt", "\\\\\\\\\\sqrt");
            escaped = escaped.replaceAll("\\\\mid", "\\\\\\\\\\mid");
            escaped = escaped.replaceAll("\\\\underline", "\\\\\\\\\\underline");
            escaped = escaped.replaceAll("\\\\dfrac", "\\\\\\\\\\dfrac");
            escaped = escaped.replaceAll("\\\\frac", "\\\\\\\\\\frac");
            escaped = escaped.replaceAll("\\\\widehat", "\\\\\\\\\\widehat");
            escaped = escaped.replaceAll("\\\\Delta", "\\\\\\\\\\Delta");
            escaped = escaped.replaceAll("\\\\pi", "\\\\\\\\\\pi");
            escaped = escaped.replaceAll("\\\\cdot", "\\\\\\\\\\cdot");
            escaped = escaped.replaceAll("\\\\complement", "\\\\\\\\\\complement");
            escaped = escaped.replaceAll("\\\\nless", "\\\\\\\\\\nless");
            escaped = escaped.replaceAll("\\\\perp", "\\\\\\\\\\perp");
            escaped = escaped.replaceAll("\\\\ngtr", "\\\\\\\\\\ngtr");
            escaped = escaped.replaceAll("\\\\propto", "\\\\\\\\\\propto");
            escaped = escaped.replaceAll("\\\\cdots", "\\\\\\\\\\cdots");
            escaped = escaped.replaceAll("\\\\parallel", "\\\\\\\\\\parallel");
            escaped = escaped.replaceAll("\\\\infty", "\\\\\\\\\\infty");
            // \in is also the start of \infty, which was just rewritten. The step is therefore
            // skipped whenever "infty" appears, and a plain \in in such a formula stays as it was.
            if (escaped.indexOf("infty") == -1)
                escaped = escaped.replaceAll("\\\\in", "\\\\\\\\\\in");
            escaped = escaped.replaceAll("\\\\\\\\\\\\\\\\", "\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\");
            escaped = escaped.replaceAll("\\\\triangle", "\\\\\\\\\\triangle");
            escaped = escaped.replaceAll("\\\\left", "\\\\\\\\\\left");
            escaped = escaped.replaceAll("\\\\right", "\\\\\\\\\\right");
            escaped = escaped.replaceAll("\\\\\\\\\\rightarrow", "\\\\\\\\\\rightarrow");
            escaped = escaped.replaceAll("\\\\neq", "\\\\\\\\\\neq");
            escaped = escaped.replaceAll("\\\\pm", "\\\\\\\\\\pm");
            escaped = escaped.replaceAll("\\\\begin", "\\\\\\\\\\begin");
            escaped = escaped.replaceAll("\\\\end", "\\\\\\\\\\end");
            escaped = escaped.replaceAll("\\\\geq", "\\\\\\\\\\geq");
            escaped = escaped.replaceAll("\\\\ght", "\\\\\\\\\\ght");
            escaped = escaped.replaceAll("\\\\notin", "\\\\\\\\\\notin");
            escaped = escaped.replaceAll("\\\\wedge", "\\\\\\\\\\wedge");
            escaped = escaped.replaceAll("\\\\subsetneq", "\\\\\\\\\\subsetneq");
            escaped = escaped.replaceAll("\\\\supsetneq", "\\\\\\\\\\supsetneq");
            escaped = escaped.replaceAll("\\\\nsupseteq", "\\\\\\\\\\nsupseteq");
            escaped = escaped.replaceAll("\\\\nsubseteq", "\\\\\\\\\\nsubseteq");
            escaped = escaped.replaceAll("\\\\supseteq", "\\\\\\\\\\supseteq");
            escaped = escaped.replaceAll("\\\\subseteq", "\\\\\\\\\\subseteq");
            // \subset is the start of \subseteq and \subsetneq, so it is rewritten only when
            // neither longer name occurs.
            if ((escaped.indexOf("subseteq") == -1) && (escaped.indexOf("subsetneq") == -1))
                escaped = escaped.replaceAll("\\\\subset", "\\\\\\\\\\subset");
            if ((escaped.indexOf("supseteq") == -1) && (escaped.indexOf("supseteq") == -1))
                escaped = escaped.replaceAll("\\\\supset", "\\\\\\\\\\supset");
            escaped = escaped.replaceAll("\\\\vee", "\\\\\\\\\\vee");
            escaped = escaped.replaceAll("\\\\phi", "\\\\\\\\\\phi");
            escaped = escaped.replaceAll("\\\\surd", "\\\\\\\\\\surd");
            escaped = escaped.replaceAll("\\\\leq", "\\\\\\\\\\leq");
            escaped = escaped.replaceAll("\\\\underset", "\\\\\\\\\\underset");
            escaped = escaped.replaceAll("\\\\overset", "\\\\\\\\\\overset");
            escaped = escaped.replaceAll("\\\\rightleftharpoons", "\\\\\\\\\\rightleftharpoons");
            escaped = escaped.replaceAll("\\\\sum", "\\\\\\\\\\sum");
            escaped = escaped.replaceAll("\\\\alpha", "\\\\\\\\\\alpha");
            escaped = escaped.replaceAll("\\\\gamma", "\\\\\\\\\\gamma");
            escaped = escaped.replaceAll("\\\\theta", "\\\\\\\\\\theta");
            escaped = escaped.replaceAll("\\\\varepsilon", "\\\\\\\\\\varepsilon");
            escaped = escaped.replaceAll("\\\\rho", "\\\\\\\\\\rho");
            escaped = escaped.replaceAll("\\\\lambda", "\\\\\\\\\\lambda");
            escaped = escaped.replaceAll("\\\\equiv", "\\\\\\\\\\equiv");
            escaped = escaped.replaceAll("\\\\cong", "\\\\\\\\\\cong");
            escaped = escaped.replaceAll("\\\\approx", "\\\\\\\\\\approx");
            escaped = escaped.replaceAll("\\\\sim", "\\\\\\\\\\sim");
            escaped = escaped.replaceAll("\\\\therefore", "\\\\\\\\\\therefore");
            escaped = escaped.replaceAll("\\\\because ", "\\\\\\\\\\because ");
            escaped = escaped.replaceAll("\\\\beta", "\\\\\\\\\\beta");
            escaped = escaped.replaceAll("\\\\Omega", "\\\\\\\\\\Omega");
            escaped = escaped.replaceAll("\\\\omega", "\\\\\\\\\\omega");
            escaped = escaped.replaceAll("\\\\uparrow", "\\\\\\\\\\uparrow");
            escaped = escaped.replaceAll("\\\\Downarrow", "\\\\\\\\\\Downarrow");
            escaped = escaped.replaceAll("\\\\Uparrow", "\\\\\\\\\\Uparrow");
            escaped = escaped.replaceAll("\\\\Longleftrightarrow", "\\\\\\\\\\Longleftrightarrow");
            escaped = escaped.replaceAll("\\\\Leftarrow", "\\\\\\\\\\Leftarrow");
            escaped = escaped.replaceAll("\\\\Rightarrow", "\\\\\\\\\\Rightarrow");
            escaped = escaped.replaceAll("\\\\leftrightarrow", "\\\\\\\\\\leftrightarrow");
            escaped = escaped.replaceAll("\\\\searrow", "\\\\\\\\\\searrow");
            escaped = escaped.replaceAll("\\\\swarrow", "\\\\\\\\\\swarrow");
            escaped = escaped.replaceAll("\\\\nwarrow", "\\\\\\\\\\nwarrow");
            escaped = escaped.replaceAll("\\\\nearrow", "\\\\\\\\\\nearrow");
            escaped = escaped.replaceAll("\\\\downarrow", "\\\\\\\\\\downarrow");
            escaped = escaped.replaceAll("\\\\bigstar", "\\\\\\\\\\bigstar");
            escaped = escaped.replaceAll("\\\\frown", "\\\\\\\\\\frown");
            escaped = escaped.replaceAll("\\\\bigodot", "\\\\\\\\\\bigodot");
            escaped = escaped.replaceAll("\\\\angle", "\\\\\\\\\\angle");
            escaped = escaped.replaceAll("\\\\cup", "\\\\\\\\\\cup");
            escaped = escaped.replaceAll("\\\\cap", "\\\\\\\\\\cap");
            escaped = escaped.replaceAll("\\\\circ", "\\\\\\\\\\circ");
            Log.i("Fomulastring2", escaped);
            // Replacement text: the formula rewritten with \( ... \) delimiters
            String formula = "" + matcher.group();
            // Each dollar becomes \\( (two backslashes and a bracket), so "$x$" reads \\(x\\( at
            // this point.
            String converted = formula.replaceAll("\\$", "\\\\\\\\(");
            // Dropping the last two characters removes the closing "\(", and appending "\)" gives
            // \\(x\\). Both delimiters are now doubled, ready for the final replaceAll to halve
            // them.
            converted = converted.substring(0, converted.length() - 2) + "\\)";
            converted = converted.replaceAll("\ufffd\ufffd", "(");
            converted = converted.replaceAll("\ufffd\ufffd", ")");
            converted = converted.replaceAll("\ufffd\ufffd", ",");
            converted = converted.replaceAll("\ufffd\ufffd", "\\\\\\\\%");
            // A percent sign followed by a space becomes \\% here and \% in the final text, and
            // the space is consumed.
            converted = converted.replaceAll("% ", "\\\\\\\\%");
            converted = converted.replaceAll("\ufffd\ufffd", "&lt;");
            converted = converted.replaceAll("\ufffd\ufffd", "&gt;");
            // The backslash is written as three here. The final replaceAll reads this string as a
            // replacement, so \\\s turns into \s and the result is "\sqrt ", with a trailing space
            // that separates the command from what follows. The same scheme holds for the later
            // command rewrites.
            converted = converted.replaceAll("\\\\sqrt", "\\\\\\\\\\\\sqrt ");
            // \widehat is output as \hat, with the same backslash handling.
            converted = converted.replaceAll("\\\\widehat", "\\\\\\\\\\\\hat ");
            // This matches an escaped brace \{ and writes \\{, which the final step reduces back
            // to \{. A bare { is left untouched.
            converted = converted.replaceAll("\\\\\\{", "\\\\\\\\{");
            converted = converted.replaceAll("\\\\\\}", "\\\\\\\\}");
            converted = converted.replaceAll("\\\\dfrac", "\\\\\\\\\\\\dfrac ");
            converted = converted.replaceAll("\\\\complement", "\\\\\\\\\\\\complement ");
            converted = converted.replaceAll("\\\\mid", "\\\\\\\\\\\\mid ");
            converted = converted.replaceAll("\\\\frac", "\\\\\\\\\\\\frac ");
            converted = converted.replaceAll("\\\\phi", "\\\\\\\\\\\\phi ");
            converted = converted.replaceAll("\\\\surd", "\\\\\\\\\\\\surd ");
            converted = converted.replaceAll("\\\\notin", "\\\\\\\\\\\\notin ");
            converted = converted.replaceAll("\\\\wedge", "\\\\\\\\\\\\wedge ");
            converted = converted.replaceAll("\\\\subsetneq", "\\\\\\\\\\\\subsetneq ");
            converted = converted.replaceAll("\\\\supsetneq", "\\\\\\\\\\\\supsetneq ");
            converted = converted.replaceAll("\\\\nsupseteq", "\\\\\\\\\\\\nsupseteq ");
            converted = converted.replaceAll("\\\\nsubseteq", "\\\\\\\\\\\\nsubseteq ");
            converted = converted.replaceAll("\\\\subseteq", "\\\\\\\\\\\\subseteq ");
            converted = converted.replaceAll("\\\\supseteq", "\\\\\\\\\\\\supseteq ");
            // This is the same prefix guard as in the logged copy, now checking both \subseteq and
            // \subsetneq. This rewrite adds no trailing space.
            if ((converted.indexOf("subseteq") == -1) && (converted.indexOf("subsetneq") == -1))
                converted = converted.replaceAll("\\\\subset", "\\\\\\\\\\\\subset");
            if ((converted.indexOf("supseteq") == -1) && (converted.indexOf("supsetneq") == -1))
                converted = converted.replaceAll("\\\\supset", "\\\\\\\\\\\\supset");
            converted = converted.replaceAll("\\\\vee", "\\\\\\\\\\\\vee ");
            converted = converted.replaceAll("\\\\Delta", "\\\\\\\\\\\\Delta ");
            converted = converted.replaceAll("\\\\pi", "\\\\\\\\\\\\pi ");
            // The lookahead keeps \cdots out of this step; \cdots is handled by its own rewrite
            // further down.
            converted = converted.replaceAll("\\\\cdot(?!s)", "\\\\\\\\\\\\cdot ");
            converted = converted.replaceAll("\\\\nless", "\\\\\\\\\\\\nless ");
            converted = converted.replaceAll("\\\\triangle", "\\\\\\\\\\\\triangle ");
            converted = converted.replaceAll("\\\\perp", "\\\\\\\\\\\\perp ");
            converted = converted.replaceAll("\\\\parallel", "\\\\\\\\\\\\parallel ");
            converted = converted.replaceAll("\\\\ngtr", "\\\\\\\\\\\\ngtr ");
            converted = converted.replaceAll("\\\\infty", "\\\\\\\\\\\\infty ");
            // \in is skipped whenever "infty" occurs, because \infty, rewritten just above, starts
            // with \in.
            if (converted.indexOf("infty") == -1)
                converted = converted.replaceAll("\\\\in", "\\\\\\\\\\\\in");
            converted = converted.replaceAll("\\\\cdots", "\\\\\\\\\\\\cdots ");
            converted = converted.replaceAll("\\\\propto", "\\\\\\\\\\\\propto ");
            converted = converted.replaceAll("\\\\\\\\\\\\\\\\", "\\\\\\\\\\\\\\\\\\\\\\\\");
            converted = converted.replaceAll("\\\\right", "\\\\\\\\\\\\right");
            converted = converted.replaceAll("\\\\\\\\\\rightarrow", "\\\\\\\\\\\\rightarrow ");
            // The lookahead stops \leftrightarrow from being treated as \left followed by
            // rightarrow; it is handled by its own rewrite below.
            converted = converted.replaceAll("\\\\left(?!rightarrow)", "\\\\\\\\\\\\left ");
            converted = converted.replaceAll("\\\\pm", "\\\\\\\\\\\\pm ");
            // HTML entities inside the formula become LaTeX operators, and &nbsp; becomes a space.
            // &amp; is dropped, matching cleanHtml.
            converted = converted.replaceAll("\\&times;", "\\\\\\\\\\\\times ");
            converted = converted.replaceAll("\\&ge;", "\\\\\\\\\\\\ge ");
            // &deg; becomes a superscript \circ.
            converted = converted.replaceAll("\\&deg;", "\\\\^\\\\circ ");
            converted = converted.replaceAll("\\&le;", "\\\\\\\\\\\\le ");
            converted = converted.replaceAll("\\&divide;", "\\\\\\\\\\\\div ");
            converted = converted.replaceAll("\\&bull;", "\\\\\\\\\\\\cdot ");
            converted = converted.replaceAll("\\&nbsp;", " ");
            converted = converted.replaceAll("\\&amp;", "");
            // &minus; becomes a plain minus. The replacement writes \- here, and the final step
            // reads that as an escaped "-".
            converted = converted.replaceAll("\\&minus;", "\\\\\\-");
            converted = converted.replaceAll("\\&div;", "\\\\\\\\\\\\div ");
            converted = converted.replaceAll("\\\ufffd\ufffd", "\\\\\\+");
            converted = converted.replaceAll("\\\ufffd\ufffd", "\\\\\\=");
            converted = converted.replaceAll("\\\ufffd\ufffd", "\\\\\\-");
            converted = converted.replaceAll("\ufffd\ufffd", "\\\\\\\\\\\\times ");
            converted = converted.replaceAll("\ufffd\ufffd", "\\\\\\\\\\\\div ");
            converted = converted.replaceAll("\\\\neq", "\\\\\\\\\\\\neq ");
            converted = converted.replaceAll("\\\\end", "\\\\\\\\\\\\end ");
            converted = converted.replaceAll("\\\\begin", "\\\\\\\\\\\\begin ");
            converted = converted.replaceAll("\\\\geq", "\\\\\\\\\\\\geq ");
            converted = converted.replaceAll("\\\\ght", "\\\\\\\\\\\\ght ");
            converted = converted.replaceAll("\\\\leq", "\\\\\\\\\\\\leq ");
            converted = converted.replaceAll("\\\\underset", "\\\\\\\\\\\\underset ");
            converted = converted.replaceAll("\\\\overset", "\\\\\\\\\\\\overset ");
            converted = converted.replaceAll("\\\\rightleftharpoons", "\\\\\\\\\\\\rightleftharpoons ");
            converted = converted.replaceAll("\\\\sum", "\\\\\\\\\\\\sum ");
            converted = converted.replaceAll("\\\\alpha", "\\\\\\\\\\\\alpha ");
            converted = converted.replaceAll("\ufffd\ufffd", "\\\\\\\\\\\\alpha ");
            converted = converted.replaceAll("\\\\gamma", "\\\\\\\\\\\\gamma ");
            converted = converted.replaceAll("\\\\theta", "\\\\\\\\\\\\theta ");
            converted = converted.replaceAll("\\\\varepsilon", "\\\\\\\\\\\\varepsilon ");
            converted = converted.replaceAll("\\\\rho", "\\\\\\\\\\\\rho ");
            converted = converted.replaceAll("\\\\lambda", "\\\\\\\\\\\\lambda ");
            converted = converted.replaceAll("\\\\equiv", "\\\\\\\\\\\\equiv ");
            converted = converted.replaceAll("\\\\cong", "\\\\\\\\\\\\cong ");
            converted = converted.replaceAll("\\\\approx", "\\\\\\\\\\\\approx ");
            converted = converted.replaceAll("\\\\sim", "\\\\\\\\\\\\sim ");
            converted = converted.replaceAll("\\\\therefore", "\\\\\\\\\\\\therefore ");
            converted = converted.replaceAll("\\\\because", "\\\\\\\\\\\\because ");
            converted = converted.replaceAll("\\\\beta", "\\\\\\\\\\\\beta ");
            converted = converted.replaceAll("\\\\Omega", "\\\\\\\\\\\\Omega ");
            converted = converted.replaceAll("\\\\omega", "\\\\\\\\\\\\omega ");
            converted = converted.replaceAll("\\\\uparrow", "\\\\\\\\\\\\uparrow ");
            // Only a \Downarrow followed by a space is matched. The space is consumed and two are
            // written back.
            converted = converted.replaceAll("\\\\Downarrow ", "\\\\\\\\\\\\Downarrow  ");
            converted = converted.replaceAll("\\\\Uparrow", "\\\\\\\\\\\\Uparrow ");
            converted = converted.replaceAll("\\\\Longleftrightarrow", "\\\\\\\\\\\\Longleftrightarrow ");
            converted = converted.replaceAll("\\\\Leftarrow", "\\\\\\\\\\\\Leftarrow ");
            converted = converted.replaceAll("\\\\Rightarrow", "\\\\\\\\\\\\Rightarrow ");
            converted = converted.replaceAll("\\\\leftrightarrow", "\\\\\\\\\\\\leftrightarrow ");
            converted = converted.replaceAll("\\\\searrow", "\\\\\\\\\\\\searrow ");
            converted = converted.replaceAll("\\\\swarrow", "\\\\\\\\\\\\swarrow ");
            converted = converted.replaceAll("\\\\nwarrow", "\\\\\\\\\\\\nwarrow ");
            converted = converted.replaceAll("\\\\nearrow", "\\\\\\\\\\\\nearrow ");
            converted = converted.replaceAll("\\\\downarrow", "\\\\\\\\\\\\downarrow ");
            converted = converted.replaceAll("\\\\frown", "\\\\\\\\\\\\frown ");
            converted = converted.replaceAll("\\\\bigodot", "\\\\\\\\\\\\bigodot ");
            converted = converted.replaceAll("\\\\bigstar", "\\\\\\\\\\\\bigstar ");
            converted = converted.replaceAll("\\\\angle", "\\\\\\\\\\\\angle ");
            converted = converted.replaceAll("\\\\cup", "\\\\\\\\\\\\cup ");
            converted = converted.replaceAll("\\\\cap", "\\\\\\\\\\\\cap ");
            converted = converted.replaceAll("\\\\circ", "\\\\\\\\\\\\circ ");
            converted = converted.replaceAll("\ufffd\ufffd\u04f0", "shadow");
            converted = converted.replaceAll("\\\\\\\\\\(\\\\underline\\{  \\}\\\\\\\\\\)", "\\_\\_");
            Log.i("fomulastring", converted);
            // Pattern.quote makes the formula match literally, since it holds $, braces and
            // backslashes. converted is read as a replacement string, which is why every backslash
            // above was doubled: for example, \\(x\\) is written out as \(x\).
            text = text.replaceAll(Pattern.quote(matcher.group()), converted);
            Log.i("inputStr", text);
        }
        // Text without a pair of dollar signs is returned unchanged.
        return text;
    }
}
