// Stands in for the app's business server, which is not available here (stubs/server; see Server.java).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Part of the stand-in for the app's business server: evaluates the SQL fragments that the app sends as
 * "conditions" ("pm.State&lt;&gt;99 and pm.LabelCode like '%T0200%' order by pm.CreateDate desc limit 0 , 20")
 * over stored rows. Table aliases ("pm.") are dropped, column names match case-insensitively, dates compare
 * as instants ("@Date@millis" and 'yyyy-MM-dd HH:mm:ss' alike). Supported: = &lt;&gt; != &lt; &gt; &lt;= &gt;=,
 * [not] like, [not] in (...), between, is [not] null, and/or/not (also || and &amp;&amp;), IFNULL, ISNULL, IF,
 * FIND_IN_SET, LOCATE, CONCAT, order by, limit.
 */
final class Sql {

    interface Expr { Object eval(JsonObject row); }

    private final List<String> tok = new ArrayList<>();
    private int pos;

    private Sql(String text) { lex(text); }

    /** Rows of {@code rows} that match {@code conditions}, ordered and limited as it says. */
    static List<JsonObject> apply(List<JsonObject> rows, String conditions) {
        if (conditions == null || conditions.trim().isEmpty()) return new ArrayList<>(rows);
        Sql q = new Sql(conditions);
        Expr where = null;
        List<Object[]> order = new ArrayList<>();
        int offset = 0, limit = -1;
        try {
            if (!q.at("order") && !q.at("limit") && !q.eof()) where = q.or();
            if (q.at("order")) {
                q.pos += 2; // order by
                do {
                    Expr e = q.or();
                    boolean desc = false;
                    if (q.at("desc")) { desc = true; q.pos++; } else if (q.at("asc")) q.pos++;
                    order.add(new Object[]{e, desc});
                } while (q.skip(","));
            }
            if (q.at("limit")) {
                q.pos++;
                int a = Integer.parseInt(q.next());
                if (q.skip(",")) { offset = a; limit = Integer.parseInt(q.next()); } else limit = a;
            }
        } catch (RuntimeException e) {
            Log.w("cannot read conditions '" + conditions + "' (" + e + "), taking all rows");
            return new ArrayList<>(rows);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) if (where == null || truth(where.eval(r))) out.add(r);
        if (!order.isEmpty()) {
            Comparator<JsonObject> c = null;
            for (Object[] o : order) {
                Expr e = (Expr) o[0];
                Comparator<JsonObject> k = (x, y) -> cmp(e.eval(x), e.eval(y));
                if ((Boolean) o[1]) k = k.reversed();
                c = c == null ? k : c.thenComparing(k);
            }
            out.sort(c);
        }
        if (offset > 0 || limit >= 0) {
            int from = Math.min(offset, out.size()), to = limit < 0 ? out.size() : Math.min(out.size(), from + limit);
            out = new ArrayList<>(out.subList(from, to));
        }
        return out;
    }

    // ---- lexer / parser ----

    private void lex(String s) {
        int i = 0, n = s.length();
        while (i < n) {
            char c = s.charAt(i);
            if (Character.isWhitespace(c)) { i++; continue; }
            if (c == '\'' || c == '"') {
                StringBuilder b = new StringBuilder("'");
                int j = i + 1;
                while (j < n) {
                    if (s.charAt(j) == c) {
                        if (j + 1 < n && s.charAt(j + 1) == c) { b.append(c); j += 2; continue; }
                        break;
                    }
                    if (s.charAt(j) == '\\' && j + 1 < n) j++;
                    b.append(s.charAt(j++));
                }
                tok.add(b.toString());
                i = j + 1;
            } else if (Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '@' || c == '`') {
                int j = i;
                while (j < n && (Character.isLetterOrDigit(s.charAt(j)) || "_.@`".indexOf(s.charAt(j)) >= 0)) j++;
                tok.add(s.substring(i, j).replace("`", ""));
                i = j;
            } else {
                String two = i + 1 < n ? s.substring(i, i + 2) : "";
                if (two.equals("<>") || two.equals("!=") || two.equals("<=") || two.equals(">=") || two.equals("||") || two.equals("&&")) {
                    tok.add(two); i += 2;
                } else { tok.add(String.valueOf(c)); i++; }
            }
        }
    }

    private boolean eof() { return pos >= tok.size(); }
    private String peek() { return eof() ? "" : tok.get(pos); }
    private String next() { if (eof()) throw new IllegalStateException("unexpected end"); return tok.get(pos++); }
    private boolean at(String kw) { return peek().equalsIgnoreCase(kw); }
    private boolean skip(String kw) { if (at(kw)) { pos++; return true; } return false; }
    private void expect(String kw) { if (!skip(kw)) throw new IllegalStateException("expected " + kw + " at " + peek()); }

    private Expr or() {
        Expr l = and();
        while (skip("or") || skip("||")) { Expr a = l, b = and(); l = r -> truth(a.eval(r)) || truth(b.eval(r)); }
        return l;
    }

    private Expr and() {
        Expr l = not();
        while (skip("and") || skip("&&")) { Expr a = l, b = not(); l = r -> truth(a.eval(r)) && truth(b.eval(r)); }
        return l;
    }

    private Expr not() {
        if (skip("not")) { Expr e = not(); return r -> !truth(e.eval(r)); }
        return cmpExpr();
    }

    private Expr cmpExpr() {
        Expr l = prim();
        boolean neg = false;
        if (at("not") && pos + 1 < tok.size() && (tok.get(pos + 1).equalsIgnoreCase("like") || tok.get(pos + 1).equalsIgnoreCase("in"))) { pos++; neg = true; }
        final boolean n = neg;
        String op = peek().toLowerCase(Locale.ROOT);
        switch (op) {
            case "=": case "<>": case "!=": case "<": case ">": case "<=": case ">=": {
                pos++;
                Expr rgt = prim();
                return r -> {
                    Object a = l.eval(r), b = rgt.eval(r);
                    if (a == null || b == null) return false;
                    int c = cmp(a, b);
                    switch (op) {
                        case "=": return c == 0;
                        case "<>": case "!=": return c != 0;
                        case "<": return c < 0;
                        case ">": return c > 0;
                        case "<=": return c <= 0;
                        default: return c >= 0;
                    }
                };
            }
            case "like": {
                pos++;
                Expr pat = prim();
                return r -> {
                    Object a = l.eval(r), p = pat.eval(r);
                    if (a == null || p == null) return false;
                    return n != like(str(a), str(p));
                };
            }
            case "in": {
                pos++;
                expect("(");
                List<Expr> items = new ArrayList<>();
                if (!at(")")) do { items.add(prim()); } while (skip(","));
                expect(")");
                return r -> {
                    Object a = l.eval(r);
                    if (a == null) return false;
                    for (Expr e : items) { Object b = e.eval(r); if (b != null && cmp(a, b) == 0) return !n; }
                    return n;
                };
            }
            case "between": {
                pos++;
                Expr lo = prim();
                expect("and");
                Expr hi = prim();
                return r -> {
                    Object a = l.eval(r), x = lo.eval(r), y = hi.eval(r);
                    return a != null && x != null && y != null && cmp(a, x) >= 0 && cmp(a, y) <= 0;
                };
            }
            case "is": {
                pos++;
                boolean not = skip("not");
                expect("null");
                return r -> (l.eval(r) == null) != not;
            }
            default:
                return l;
        }
    }

    private Expr prim() {
        String t = next();
        if (t.equals("(")) { Expr e = or(); expect(")"); return e; }
        if (t.equals("-")) { String num = next(); Double d = -Double.parseDouble(num); return r -> d; }
        if (t.startsWith("'")) { String v = t.substring(1); return r -> v; }
        if (t.equalsIgnoreCase("null")) return r -> null;
        if (Character.isDigit(t.charAt(0)) && t.matches("[0-9.]+")) { Double d = Double.parseDouble(t); return r -> d; }
        if (at("(")) return func(t.toLowerCase(Locale.ROOT));
        String col = t.contains(".") ? t.substring(t.lastIndexOf('.') + 1) : t;
        return r -> Store.get(r, col);
    }

    private Expr func(String name) {
        expect("(");
        List<Expr> a = new ArrayList<>();
        if (!at(")")) do { a.add(or()); } while (skip(","));
        expect(")");
        switch (name) {
            case "ifnull": return r -> { Object v = a.get(0).eval(r); return v != null ? v : a.get(1).eval(r); };
            case "isnull": return r -> a.get(0).eval(r) == null;
            case "if": return r -> truth(a.get(0).eval(r)) ? a.get(1).eval(r) : a.get(2).eval(r);
            case "lower": return r -> { Object v = a.get(0).eval(r); return v == null ? null : str(v).toLowerCase(Locale.ROOT); };
            case "upper": return r -> { Object v = a.get(0).eval(r); return v == null ? null : str(v).toUpperCase(Locale.ROOT); };
            case "concat": return r -> { StringBuilder b = new StringBuilder(); for (Expr e : a) { Object v = e.eval(r); if (v == null) return null; b.append(str(v)); } return b.toString(); };
            case "locate": return r -> { Object s = a.get(0).eval(r), in = a.get(1).eval(r); return s == null || in == null ? null : (double) (str(in).indexOf(str(s)) + 1); };
            case "find_in_set": return r -> {
                Object s = a.get(0).eval(r), set = a.get(1).eval(r);
                if (s == null || set == null) return null;
                String[] parts = str(set).split(",");
                for (int i = 0; i < parts.length; i++) if (parts[i].trim().equals(str(s))) return (double) (i + 1);
                return 0d;
            };
            default: throw new IllegalStateException("function " + name);
        }
    }

    // ---- values ----

    static boolean truth(Object v) {
        if (v == null) return false;
        if (v instanceof Boolean) return (Boolean) v;
        Double d = num(v);
        return d != null ? d != 0 : !str(v).isEmpty();
    }

    static String str(Object v) {
        if (v instanceof Double) { double d = (Double) v; return d == Math.rint(d) && !Double.isInfinite(d) ? String.valueOf((long) d) : String.valueOf(d); }
        if (v instanceof JsonElement) return ((JsonElement) v).isJsonPrimitive() ? ((JsonElement) v).getAsString() : v.toString();
        return String.valueOf(v);
    }

    private static final Pattern NUM = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");
    private static final Pattern DATE = Pattern.compile("\\d{4}-\\d{1,2}-\\d{1,2}( \\d{1,2}:\\d{1,2}(:\\d{1,2})?)?");

    /** The value as a number: numbers, numeric strings, "@Date@millis" and 'yyyy-MM-dd[ HH:mm[:ss]]'. */
    static Double num(Object v) {
        if (v instanceof Double) return (Double) v;
        if (v instanceof Boolean) return (Boolean) v ? 1d : 0d;
        if (v == null) return null;
        String s = str(v).trim();
        if (s.startsWith("@Date@")) s = s.substring(6);
        if (NUM.matcher(s).matches()) return Double.parseDouble(s);
        if (DATE.matcher(s).matches()) {
            try {
                String f = s.length() <= 10 ? "yyyy-MM-dd" : s.split(":").length == 2 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd HH:mm:ss";
                return (double) new SimpleDateFormat(f, Locale.ROOT).parse(s).getTime();
            } catch (ParseException e) {
                return null;
            }
        }
        return null;
    }

    static int cmp(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        Double x = num(a), y = num(b);
        if (x != null && y != null) return Double.compare(x, y);
        return str(a).compareToIgnoreCase(str(b));
    }

    static boolean like(String s, String pattern) {
        StringBuilder re = new StringBuilder("(?is)");
        for (char c : pattern.toCharArray()) {
            if (c == '%') re.append(".*");
            else if (c == '_') re.append('.');
            else re.append(Pattern.quote(String.valueOf(c)));
        }
        return s.matches(re.toString());
    }
}
