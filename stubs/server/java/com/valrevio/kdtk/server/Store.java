/*
 * Stands in for the app's backend: its in-memory store. Loaded from the seed data file
 * stubs/server/resources/kdtk-server/seed.json (users, SMS code, subjects, chapters, questions with
 * answers, papers, courses, teachers, products with prices, coupons, notices, ads, app texts,
 * versions); what the app changes (users, sessions, answers, collections, orders) lives here until
 * the server stops or reset() reloads the seed.
 */
package com.valrevio.kdtk.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public final class Store {

    public static final String SEED = "/kdtk-server/seed.json";
    /** the legacy (v1) screens' data, added to the seed's top level */
    public static final String SEED_V1 = "/kdtk-server/seed-v1.json";

    private JsonObject data;
    private final Map<String, Integer> sessions = new HashMap<>();
    /** mobile -> the code sent to it and its sign (sendCode's answer). */
    private final Map<String, String[]> sentCodes = new HashMap<>();
    private final java.util.Random random = new java.util.Random();
    private int nextId;

    public Store() {
        reset();
    }

    /** Back to the seed: everything the app changed is dropped. */
    public synchronized void reset() {
        JsonObject seed = read(SEED);
        if (seed == null) throw new IllegalStateException("seed data not on the class path: " + SEED);
        data = seed;
        JsonObject v1 = read(SEED_V1);
        if (v1 != null) {
            for (Map.Entry<String, JsonElement> e : v1.entrySet()) data.add(e.getKey(), e.getValue());
        }
        sessions.clear();
        sentCodes.clear();
        nextId = 100000;
    }

    /** A JSON resource of the class path, or null if there is none. */
    private static JsonObject read(String resource) {
        try (InputStream in = Store.class.getResourceAsStream(resource)) {
            return in == null ? null : new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A top-level list of the seed (created empty when the seed has none). */
    public JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** A top-level object of the seed. */
    public JsonObject obj(String name) {
        if (!data.has(name)) data.add(name, new JsonObject());
        return data.getAsJsonObject(name);
    }

    public int newId() {
        return ++nextId;
    }

    public JsonObject find(String listName, Predicate<JsonObject> p) {
        for (JsonElement e : list(listName)) {
            if (p.test(e.getAsJsonObject())) return e.getAsJsonObject();
        }
        return null;
    }

    public JsonObject byId(String listName, int id) {
        return find(listName, o -> o.has("id") && o.get("id").getAsInt() == id);
    }

    public JsonArray filter(String listName, Predicate<JsonObject> p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(listName)) {
            if (p.test(e.getAsJsonObject())) out.add(e);
        }
        return out;
    }

    /** A copy with only the named fields (those the app reads). */
    public static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (from.has(k)) o.add(k, from.get(k).deepCopy());
        }
        return o;
    }

    /** Each object of the list turned into what f makes of it. */
    public static JsonArray map(JsonArray list, java.util.function.Function<JsonObject, JsonElement> f) {
        JsonArray out = new JsonArray();
        list.forEach(e -> out.add(f.apply(e.getAsJsonObject())));
        return out;
    }

    public static JsonArray sorted(JsonArray arr, java.util.Comparator<JsonObject> order) {
        java.util.List<JsonObject> l = new java.util.ArrayList<>();
        arr.forEach(e -> l.add(e.getAsJsonObject()));
        l.sort(order);
        JsonArray out = new JsonArray();
        l.forEach(out::add);
        return out;
    }

    /** The user signed up with this mobile, or null. */
    public JsonObject userByMobile(String mobile) {
        return find("users", u -> u.has("mobile") && mobile.equals(u.get("mobile").getAsString()));
    }

    /** One page of a list (page from 1, size items a page); an empty one past the end. */
    public static JsonArray page(JsonArray all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) out.add(all.get(i));
        return out;
    }

    public boolean remove(String listName, Predicate<JsonObject> p) {
        JsonArray arr = list(listName);
        boolean any = false;
        for (int i = arr.size() - 1; i >= 0; i--) {
            if (p.test(arr.get(i).getAsJsonObject())) {
                arr.remove(i);
                any = true;
            }
        }
        return any;
    }

    // sessions (the session cookie names the user)

    String openSession(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user.get("id").getAsInt());
        return token;
    }

    JsonObject sessionUser(String token) {
        Integer id = sessions.get(token);
        return id == null ? null : byId("users", id);
    }

    void closeSession(String token) {
        sessions.remove(token);
    }

    // SMS codes: no SMS gateway here; a new random code per phone, printed on stdout

    synchronized String sendCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        String sign = String.valueOf(newId());
        sentCodes.put(mobile, new String[]{code, sign});
        System.out.println("[server] SMS to " + mobile + ": code " + code + " (sign " + sign + ")");
        return sign;
    }

    /** The code last sent to this mobile and not used yet (what the SMS would show), or null. */
    public synchronized String sentCode(String mobile) {
        String[] sent = sentCodes.get(mobile);
        return sent == null ? null : sent[0];
    }

    /** The code was sent to this mobile and matches; an empty sign is not compared. Used once. */
    synchronized boolean checkCode(String mobile, String sign, String code) {
        String[] sent = sentCodes.get(mobile);
        if (sent == null || code == null || !sent[0].equals(code.trim())) return false;
        if (sign != null && !sign.isEmpty() && !sign.equals("0") && !sign.equals(sent[1])) return false;
        sentCodes.remove(mobile);
        return true;
    }
}
