package stubserver;

/*
 * Stand-in for the app's server: its data store. Tables of JSON rows, loaded from seed.json (every
 * top-level array of objects is a table, the "settings" object holds single values) and extended by
 * what the app posts. Kept in memory for the life of the server. Not the real backend.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Store {

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    final JsonObject settings;

    Store(File seed) throws IOException {
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        settings = root.has("settings") ? root.getAsJsonObject("settings") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            for (JsonElement row : e.getValue().getAsJsonArray()) all(e.getKey()).add(row.getAsJsonObject());
        }
        toLastMonth("ledger");
    }

    /**
     * Moves a table's dates (every text in a day format that day() reads) by whole months so that its latest "date" falls
     * in last month, inside the statement screen's ranges that end before today ("Last month" to "Last 6 months", and
     * "Current financial year" except in April).
     */
    private void toLastMonth(String table) {
        LocalDate latest = all(table).stream().map(r -> day(str(r, "date"))).filter(Objects::nonNull).max(LocalDate::compareTo).orElse(null);
        if (latest == null) return;
        long months = ChronoUnit.MONTHS.between(YearMonth.from(latest), YearMonth.now().minusMonths(1));
        for (JsonObject r : all(table)) {
            for (String k : new ArrayList<>(r.keySet())) {
                for (DateTimeFormatter f : DAYS) {
                    try { r.addProperty(k, LocalDate.parse(str(r, k), f).plusMonths(months).format(f)); break; } catch (RuntimeException ignored) { }
                }
            }
        }
    }

    List<JsonObject> all(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    List<JsonObject> where(String table, Predicate<JsonObject> test) {
        return all(table).stream().filter(test).collect(Collectors.toList());
    }

    JsonObject first(String table, Predicate<JsonObject> test) {
        return all(table).stream().filter(test).findFirst().orElse(null);
    }

    /** Appends a row, stamping tr_id (next number in the table) and tr_date when the row has none. */
    JsonObject add(String table, JsonObject row) {
        if (!row.has("tr_id") || str(row, "tr_id").isEmpty()) row.addProperty("tr_id", nextId(table, "tr_id"));
        if (!row.has("tr_date") || str(row, "tr_date").isEmpty()) row.addProperty("tr_date", now());
        all(table).add(row);
        return row;
    }

    int nextId(String table, String key) {
        int max = 0;
        for (JsonObject r : all(table)) {
            try { max = Math.max(max, Integer.parseInt(str(r, key).replaceAll("\\D", ""))); } catch (NumberFormatException ignored) { }
        }
        return max + 1;
    }

    // ---- users and the reporting line ----

    /** A user by usercode or EMPCODE (either is accepted where the app sends one of them). */
    JsonObject user(String code) {
        return first("users", u -> str(u, "usercode").equalsIgnoreCase(code.trim()) || str(u, "EMPCODE").equalsIgnoreCase(code.trim()));
    }

    JsonObject userByMobile(String mobile) {
        String m = mobile.replaceAll("\\D", "");
        String last = m.length() > 10 ? m.substring(m.length() - 10) : m;
        return last.isEmpty() ? null : first("users", u -> str(u, "mobile_number").endsWith(last));
    }

    String name(String code) {
        JsonObject u = user(code);
        return u == null ? "" : str(u, "username");
    }

    /** Direct reports: users whose TBM_code (reporting manager) is the code. */
    List<JsonObject> reports(String code) {
        return where("users", u -> !code.isEmpty() && str(u, "TBM_code").equalsIgnoreCase(code));
    }

    /** The code (as EMPCODE) and every user below it in the reporting line. */
    Set<String> team(String code) {
        Set<String> out = new LinkedHashSet<>();
        JsonObject u = user(code);
        if (u == null) return out;
        out.add(str(u, "EMPCODE").toUpperCase());
        for (JsonObject r : reports(str(u, "EMPCODE"))) out.addAll(team(str(r, "EMPCODE")));
        return out;
    }

    /** Subordinates only (the team less the code itself). */
    Set<String> below(String code) {
        Set<String> t = team(code);
        t.remove(code.toUpperCase());
        JsonObject u = user(code);
        if (u != null) t.remove(str(u, "EMPCODE").toUpperCase());
        return t;
    }

    /** Territory codes of the user and the users below. */
    Set<String> territories(String code) {
        return team(code).stream().map(c -> str(user(c), "territory_Code")).collect(Collectors.toCollection(LinkedHashSet::new));
    }

    /** The nearest manager above the user with the given role, or null. */
    JsonObject above(JsonObject u, String role) {
        for (int i = 0; u != null && i < 10; i++) {
            u = str(u, "TBM_code").isEmpty() ? null : user(str(u, "TBM_code"));
            if (u != null && str(u, "user_role").equals(role)) return u;
        }
        return null;
    }

    // ---- value helpers ----

    static String str(JsonObject o, String key) {
        if (o == null) return "";
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String key) {
        try { return Double.parseDouble(str(o, key).replace(",", "").trim()); } catch (NumberFormatException e) { return 0; }
    }

    static JsonArray arr(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static final DateTimeFormatter[] DAYS = {
        DateTimeFormatter.ofPattern("yyyy-MM-dd"), DateTimeFormatter.ofPattern("dd-MM-yyyy"),
        DateTimeFormatter.ofPattern("dd/MM/yyyy"), DateTimeFormatter.ofPattern("yyyy/MM/dd")};

    /** The calendar day at the start of a date or date-time text in the formats the app uses, or null. */
    static LocalDate day(String s) {
        if (s == null || s.trim().length() < 10) return null;
        String d = s.trim().substring(0, 10);
        for (DateTimeFormatter f : DAYS) {
            try { return LocalDate.parse(d, f); } catch (RuntimeException ignored) { }
        }
        return null;
    }

    /** Whether the date text falls within [from, to]; an empty bound is open. */
    static boolean within(String date, String from, String to) {
        LocalDate d = day(date), f = day(from), t = day(to);
        if (d == null) return f == null && t == null;
        return (f == null || !d.isBefore(f)) && (t == null || !d.isAfter(t));
    }

    /** Customer codes compared without leading zeros (the app strips some of them). */
    static boolean sameCustomer(String a, String b) {
        return !a.isEmpty() && a.replaceFirst("^0+", "").equalsIgnoreCase(b.replaceFirst("^0+", ""));
    }
}
