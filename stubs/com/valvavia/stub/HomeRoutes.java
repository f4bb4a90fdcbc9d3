package com.valvavia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The stand-in server's routes for the home tab: the account's state (user/getUserInfo) and the
 * uploads of synced data (data/upload*). An upload {"days": [...], "items": [...]} is kept per
 * account, kind and part, grouped by day (year-month-day of each record; records without a date
 * go under "all"): a day sent again replaces what was kept for it.
 */
public class HomeRoutes {
    /** Per account: kind ("step", "heart", ...) → part ("days"/"items") → day → records. */
    private static final Map<CloudServer.Account, Map<String, Map<String, JsonArray>>> UPLOADS = new WeakHashMap<>();

    public static void install(CloudServer s) {
        s.route("user/getUserInfo", true, (q, b, c) -> CloudServer.ok(userInfo(s, c)));
        for (String kind : new String[]{"Step", "Heart", "Sleep", "Sport", "Blood", "Temp", "Ecg"}) {
            s.route("data/upload" + kind, true, (q, b, c) -> {
                store(c, kind.toLowerCase() + ".days", b.get("days"));
                store(c, kind.toLowerCase() + ".items", b.get("items"));
                return CloudServer.ok(null);
            });
        }
    }

    /**
     * The account as user/getUserInfo reports it: the profile with e-mail, its verification and
     * country code, and loginType (the profile's, else 1 for an e-mail account, 0 otherwise).
     */
    private static JsonObject userInfo(CloudServer s, CloudServer.Account account) {
        JsonObject user = s.user(account, null);
        if (!account.profile.has("loginType")) {
            user.addProperty("loginType", account.email != null && account.password != null ? 1 : 0);
        }
        return user;
    }

    private static void store(CloudServer.Account account, String part, JsonElement records) {
        if (records == null || !records.isJsonArray()) {
            return;
        }
        Map<String, JsonArray> byDay = new LinkedHashMap<>();
        for (JsonElement record : records.getAsJsonArray()) {
            byDay.computeIfAbsent(dayOf(record.getAsJsonObject()), k -> new JsonArray()).add(record);
        }
        synchronized (UPLOADS) {
            UPLOADS.computeIfAbsent(account, k -> new LinkedHashMap<>())
                    .computeIfAbsent(part, k -> new LinkedHashMap<>())
                    .putAll(byDay);
        }
        // The rows also go to the account's stored tables, which downloads and followers read.
        if (TABLES.containsKey(part)) {
            MineRoutes.table(account, TABLES.get(part)).addAll(records.getAsJsonArray());
        }
    }

    /** The entity (table) each upload part holds. */
    private static final Map<String, String> TABLES = new java.util.HashMap<>();

    static {
        String[] pairs = {"step.days", "HealthSport", "step.items", "HealthSportItem", "heart.days", "HealthHeartRate",
                "heart.items", "HealthHeartRateItem", "sleep.days", "HealthSleep", "sleep.items", "HealthSleepItem",
                "sport.items", "HealthActivity", "blood.days", "HealthBlood", "blood.items", "HealthBloodItem",
                "temp.days", "TempDayInfo", "temp.items", "TempInfo", "ecg.days", "EcgRecordInfo", "ecg.items", "ECGItemInfo"};
        for (int i = 0; i < pairs.length; i += 2) {
            TABLES.put(pairs[i], pairs[i + 1]);
        }
    }

    private static String dayOf(JsonObject record) {
        if (record.has("year") && record.has("month") && record.has("day")) {
            return record.get("year").getAsInt() + "-" + record.get("month").getAsInt() + "-" + record.get("day").getAsInt();
        }
        return "all";
    }

    /**
     * What the account uploaded of kind ("step", "heart", "sleep", "sport", "blood", "temp",
     * "ecg"), part "days" or "items", oldest day first as sent.
     */
    public static JsonArray uploaded(CloudServer.Account account, String kind, String part) {
        JsonArray all = new JsonArray();
        synchronized (UPLOADS) {
            Map<String, Map<String, JsonArray>> kinds = UPLOADS.get(account);
            Map<String, JsonArray> byDay = kinds == null ? null : kinds.get(kind + "." + part);
            if (byDay != null) {
                byDay.values().forEach(all::addAll);
            }
        }
        return all;
    }
}
