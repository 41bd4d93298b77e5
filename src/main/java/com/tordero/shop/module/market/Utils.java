/*
 * Evaluates a plain arithmetic string by recursive descent. sum handles + and -, product handles *
 * and /, and factor handles unary minus, brackets and decimal numbers. Each level works left to
 * right, so 10-2-3 gives 5. eval strips spaces, parses from position 0 and rejects input that
 * leaves characters unread. For example, "100*(1-0.065)-10" gives about 83.5.
 */
package com.tordero.shop.module.market;

/**
 * Works out the income formula once its placeholders hold numbers.
 */
public class Utils {

    /**
     * The value of an arithmetic expression with + - * / and brackets, e.g. "100*(1-0.065)-10".
     */
    public static double eval(String arithmetic) {
        Parser parser = new Parser(arithmetic.replace(" ", ""));
        double value = parser.sum();
        // Text that stops the parse early, such as "2)3", leaves pos short of the end, and that
        // becomes an exception.
        if (parser.pos != parser.text.length()) {
            throw new IllegalArgumentException("not arithmetic: " + arithmetic);
        }
        return value;
    }

    private static final class Parser {
        final String text;
        int pos;

        Parser(String text) {
            this.text = text;
        }

        double sum() {
            double value = product();
            while (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-')) {
                // The operator is consumed before the right operand is parsed, and because each
                // operand comes from product, * and / bind tighter than + and -.
                value = text.charAt(pos++) == '+' ? value + product() : value - product();
            }
            return value;
        }

        double product() {
            double value = factor();
            while (pos < text.length() && (text.charAt(pos) == '*' || text.charAt(pos) == '/')) {
                value = text.charAt(pos++) == '*' ? value * factor() : value / factor();
            }
            return value;
        }

        double factor() {
            if (pos < text.length() && text.charAt(pos) == '-') {
                pos++;
                return -factor();
            }
            if (pos < text.length() && text.charAt(pos) == '(') {
                pos++;
                double value = sum();
                pos++;
                return value;
            }
            int start = pos;
            while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                pos++;
            }
            // An empty number, as at the end of "1+", makes parseDouble throw a
            // NumberFormatException. Division by zero yields an infinity and does not throw.
            return Double.parseDouble(text.substring(start, pos));
        }
    }
}
