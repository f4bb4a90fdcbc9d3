package com.valvavia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Random;

/**
 * Stand-in weather for the cloud server (no weather service can be had here): it works out a
 * plausible day's weather from the place ({"lon","lat"} of the request) and the date, the same
 * answer every time for the same place and day. The temperature follows latitude and season (warm
 * near the equator, a summer in July north of it and in January south of it), each day's
 * condition and spread come from a generator seeded by the place and the date, and cold wet days
 * bring snow. Condition codes are those the app maps to the watch's weather types
 * (LocationUtil.getWeatherType): 100 clear, 101-104 cloudy, 300-318 rain, 400-410 snow.
 */
public class WeatherRoutes {
    private static final int[] DRY = {100, 100, 101, 102, 103, 104};
    private static final int[] RAIN = {300, 305, 306, 307, 309, 302};
    private static final int[] SNOW = {400, 401, 402, 404};

    public static void install(CloudServer s) {
        s.route("user/getWeatherInfo", false, (q, b, c) ->
                CloudServer.ok(now(lat(b), lon(b), LocalDate.now())));
        s.route("user/getWeatherThreeDaysInfo", false, (q, b, c) -> {
            double lat = lat(b);
            double lon = lon(b);
            LocalDate today = LocalDate.now();
            JsonObject data = new JsonObject();
            data.add("now", now(lat, lon, today));
            JsonArray daily = new JsonArray();
            for (int i = 0; i < 3; i++) {
                daily.add(day(lat, lon, today.plusDays(i)));
            }
            data.add("daily", daily);
            return CloudServer.ok(data);
        });
    }

    private static double lat(JsonObject body) {
        return body.has("lat") ? body.get("lat").getAsDouble() : 0;
    }

    private static double lon(JsonObject body) {
        return body.has("lon") ? body.get("lon").getAsDouble() : 0;
    }

    /** The weather now (WeatherResult): the day's condition and a temperature within its range. */
    public static JsonObject now(double lat, double lon, LocalDate date) {
        JsonObject day = day(lat, lon, date);
        int max = day.get("tempMax").getAsInt();
        int min = day.get("tempMin").getAsInt();
        JsonObject now = new JsonObject();
        now.addProperty("weatherConditionCode", day.get("iconDay").getAsInt());
        now.addProperty("temp", Math.round((max + min) / 2f + (max - min) / 4f));
        now.addProperty("text", day.get("textDay").getAsString());
        return now;
    }

    /** One day of the forecast (WeatherNext) for the place. */
    public static JsonObject day(double lat, double lon, LocalDate date) {
        Random random = new Random(seed(lat, lon, date));
        double absLat = Math.min(90, Math.abs(lat));
        // the yearly mean falls from about 28 °C at the equator; the seasons swing wider towards the poles
        double mean = 28 - 0.3 * absLat;
        double swing = Math.min(12, 0.22 * absLat);
        double season = Math.cos(2 * Math.PI * (date.getDayOfYear() - 200) / 365.0);
        double temp = mean + (lat >= 0 ? swing : -swing) * season + random.nextGaussian() * 2;
        int spread = 3 + random.nextInt(6);
        int tempMax = (int) Math.round(temp + spread / 2.0);
        int tempMin = tempMax - spread;
        int code;
        String text;
        if (random.nextInt(100) < 30) {
            if (tempMax <= 1) {
                code = SNOW[random.nextInt(SNOW.length)];
                text = "Snow";
            } else {
                code = RAIN[random.nextInt(RAIN.length)];
                text = "Rain";
            }
        } else {
            code = DRY[random.nextInt(DRY.length)];
            text = code == 100 ? "Sunny" : "Cloudy";
        }
        JsonObject day = new JsonObject();
        day.addProperty("fxDate", date.toString());
        day.addProperty("iconDay", code);
        day.addProperty("textDay", text);
        day.addProperty("tempMax", tempMax);
        day.addProperty("tempMin", tempMin);
        return day;
    }

    /** The same place (to about 10 km) on the same day gives the same seed. */
    private static long seed(double lat, double lon, LocalDate date) {
        long latKey = Math.round(lat * 10);
        long lonKey = Math.round(lon * 10);
        return (latKey * 7919L + lonKey) * 1_000_003L + date.toEpochDay();
    }
}
