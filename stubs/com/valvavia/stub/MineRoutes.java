package com.valvavia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The stand-in server's routes for the mine tab: families (guardians and members), guardian
 * invitations, follows and follow requests (a user sees the health of those it follows and of its
 * family's others), uploaded images, feedback, account cancelling, the
 * records the app stored and password reset. Kept in memory. Family codes: 12 the family (or the
 * follow list) is full, 13 already in the family (or already followed), 14 no such user, 15 no
 * such request, 16 the follower follows too many, 17 the invitation is gone, 18 the inviting
 * family is gone, 20 no such member, 22 the account was removed.
 */
public class MineRoutes {
    /** Guardians plus members of one family at most. */
    static final int FAMILY_LIMIT = 10;
    /** Users one account may follow at most. */
    static final int FOLLOW_LIMIT = 10;

    /** Records the app stored, per account and table (the entity's simple name), as the entity's JSON. */
    private static final Map<CloudServer.Account, Map<String, JsonArray>> RECORDS = new WeakHashMap<>();
    /** Feedback sent, per account: its JSON. */
    private static final Map<CloudServer.Account, List<JsonObject>> FEEDBACK = new WeakHashMap<>();

    private final CloudServer server;
    /** Members added with addMember: accounts with no login of their own. */
    private final Map<Integer, CloudServer.Account> members = new HashMap<>();
    private final Map<Integer, String> memberTokens = new HashMap<>();
    private final Map<Integer, Family> families = new HashMap<>();
    /** [from, to]: from invites to to be a guardian of from's family. */
    private final List<int[]> guardianInvites = new ArrayList<>();
    /** [from, to]: from asks to follow to. */
    private final List<int[]> followRequests = new ArrayList<>();
    /** Follower id to the ids followed. */
    private final Map<Integer, List<Integer>> follows = new HashMap<>();
    private final List<Integer> removed = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextMemberId = 50000;

    /** A family: its guardians (the first is who made it) and its members. */
    static class Family {
        final List<Integer> guardians = new ArrayList<>();
        final List<Integer> wards = new ArrayList<>();

        int size() {
            return guardians.size() + wards.size();
        }
    }

    private MineRoutes(CloudServer server) {
        this.server = server;
    }

    public static void install(CloudServer s) {
        MineRoutes r = new MineRoutes(s);
        s.route("family/members", true, (q, b, c) -> r.members(c, q.get("token")));
        s.route("family/addMember", true, (q, b, c) -> r.addMember(b, c));
        s.route("family/removeMember", true, (q, b, c) -> r.removeMember(b.get("mid").getAsInt(), c));
        s.route("family/removeGuardian", true, (q, b, c) -> r.removeGuardian(b.get("mid").getAsInt(), c));
        s.route("family/leave", true, (q, b, c) -> {
            r.leave(c.userId);
            return CloudServer.ok(null);
        });
        s.route("family/inviteGuardian", true, (q, b, c) -> r.inviteGuardian(Integer.parseInt(q.get("uid")), c));
        s.route("family/guardianInvitations", true, (q, b, c) -> CloudServer.ok(r.invitations(r.guardianInvites, c.userId)));
        s.route("family/replyGuardian", true, (q, b, c) -> r.replyGuardian(b.get("mid").getAsInt(), b.get("status").getAsInt(), c));
        s.route("family/apply", true, (q, b, c) -> r.apply(Integer.parseInt(q.get("uid")), c));
        s.route("family/followRequests", true, (q, b, c) -> CloudServer.ok(r.invitations(r.followRequests, c.userId)));
        s.route("family/replyFollow", true, (q, b, c) -> r.replyFollow(b.get("mid").getAsInt(), b.get("status").getAsInt(), c));
        s.route("family/follows", true, (q, b, c) -> r.followList(c));
        s.route("family/health", true, (q, b, c) -> r.health(Integer.parseInt(q.get("mid")), c));
        s.route("file/uploadImage", true, (q, b, c) -> r.upload(b, c));
        s.route("user/feedback", true, (q, b, c) -> r.removedOr(c, () -> {
            feedback(c).add(b);
            return CloudServer.ok(null);
        }));
        s.route("user/deleteAccount", true, (q, b, c) -> r.removedOr(c, () -> r.deleteAccount(c)));
        s.route("user/clearData", true, (q, b, c) -> r.removedOr(c, () -> {
            clear(c);
            return CloudServer.ok(null);
        }));
        s.route("user/download", true, (q, b, c) -> r.removedOr(c, () -> CloudServer.ok(table(c, q.get("table")).deepCopy())));
        s.route("user/resetPassword", false, (q, b, c) -> r.resetPassword(b));
    }

    /**
     * The stored rows of one table of an account, live: the routes that store uploaded records add
     * their rows here (as the entity's JSON, with its "date") so that downloads and followers see them.
     */
    public static synchronized JsonArray table(CloudServer.Account account, String table) {
        return RECORDS.computeIfAbsent(account, a -> new HashMap<>()).computeIfAbsent(table, t -> new JsonArray());
    }

    /** The feedback an account sent, in order, live. */
    public static synchronized List<JsonObject> feedback(CloudServer.Account account) {
        return FEEDBACK.computeIfAbsent(account, a -> new ArrayList<>());
    }

    private static synchronized Map<String, JsonArray> tables(CloudServer.Account account) {
        return new HashMap<>(RECORDS.getOrDefault(account, new HashMap<>()));
    }

    private static synchronized void clear(CloudServer.Account account) {
        RECORDS.remove(account);
    }

    /**
     * A multipart/form-data body as fields: text parts as strings, a file part as the base64 of its
     * bytes with its name under "&lt;field&gt;.filename".
     */
    static JsonObject multipart(String contentType, byte[] raw) {
        JsonObject fields = new JsonObject();
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        int at = text.indexOf(boundary);
        while (at >= 0) {
            int start = at + boundary.length();
            if (text.startsWith("--", start)) {
                break;
            }
            int next = text.indexOf(boundary, start);
            if (next < 0) {
                break;
            }
            String part = text.substring(start + 2, next - 2);
            int split = part.indexOf("\r\n\r\n");
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            String name = attribute(headers, "name");
            String filename = attribute(headers, "filename");
            if (filename == null) {
                fields.addProperty(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                fields.addProperty(name, Base64.getEncoder().encodeToString(content.getBytes(StandardCharsets.ISO_8859_1)));
                fields.addProperty(name + ".filename", filename);
            }
            at = next;
        }
        return fields;
    }

    private static String attribute(String headers, String key) {
        String mark = " " + key + "=\"";
        int i = headers.indexOf(mark);
        if (i < 0) {
            i = headers.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int from = i + mark.length();
        return headers.substring(from, headers.indexOf('"', from));
    }

    private CloudServer.Reply removedOr(CloudServer.Account caller, java.util.function.Supplier<CloudServer.Reply> reply) {
        if (removed.contains(caller.userId)) {
            return CloudServer.error(22, "the account was removed");
        }
        return reply.get();
    }

    private CloudServer.Account account(int userId) {
        CloudServer.Account account = members.get(userId);
        return account != null ? account : server.accountById(userId);
    }

    /** The family of a user; a user with none makes their own, with themselves as guardian. */
    private Family familyOf(int userId) {
        for (Family family : families.values()) {
            if (family.guardians.contains(userId) || family.wards.contains(userId)) {
                return family;
            }
        }
        Family family = new Family();
        family.guardians.add(userId);
        families.put(userId, family);
        return family;
    }

    private JsonObject user(int userId, int familyUserType, String token) {
        JsonObject user = server.user(account(userId), token);
        user.addProperty("familyUserType", familyUserType);
        return user;
    }

    private CloudServer.Reply members(CloudServer.Account caller, String callerToken) {
        if (removed.contains(caller.userId)) {
            return CloudServer.error(22, "the account was removed");
        }
        Family family = familyOf(caller.userId);
        JsonArray guardians = new JsonArray();
        for (int id : family.guardians) {
            // Only the caller's own row carries a token: the one the caller signed in with.
            guardians.add(user(id, 2, id == caller.userId ? callerToken : null));
        }
        JsonArray wards = new JsonArray();
        for (int id : family.wards) {
            wards.add(user(id, 3, memberTokens.get(id)));
        }
        JsonObject list = new JsonObject();
        list.add("guardians", guardians);
        // A family with no members comes without the list, as the app allows for.
        if (wards.size() > 0) {
            list.add("wards", wards);
        }
        return CloudServer.ok(list);
    }

    private CloudServer.Reply addMember(JsonObject body, CloudServer.Account caller) {
        Family family = familyOf(caller.userId);
        if (family.size() >= FAMILY_LIMIT) {
            return CloudServer.error(12, "the family is full");
        }
        CloudServer.Account member = new CloudServer.Account(nextMemberId++);
        for (String key : new String[]{"name", "sex", "birthday", "height", "weight"}) {
            member.profile.add(key, body.get(key));
        }
        member.profile.add("headerUrl", body.get("avatar"));
        members.put(member.userId, member);
        String token = server.newToken(member);
        memberTokens.put(member.userId, token);
        family.wards.add(member.userId);
        return CloudServer.ok(user(member.userId, 3, token));
    }

    private CloudServer.Reply removeMember(int mid, CloudServer.Account caller) {
        Family family = familyOf(caller.userId);
        if (!family.wards.remove((Integer) mid)) {
            return CloudServer.error(20, "no such member");
        }
        removed.add(mid);
        return CloudServer.ok(null);
    }

    private CloudServer.Reply removeGuardian(int mid, CloudServer.Account caller) {
        Family family = familyOf(caller.userId);
        if (mid == caller.userId || !family.guardians.contains(mid)) {
            return CloudServer.error(20, "no such guardian");
        }
        leave(mid);
        return CloudServer.ok(null);
    }

    /**
     * A guardian leaves their family for a family of their own. When no guardian is left, the
     * members go with the one who left.
     */
    private void leave(int userId) {
        Family family = familyOf(userId);
        family.guardians.remove((Integer) userId);
        families.values().remove(family);
        if (!family.guardians.isEmpty()) {
            families.put(family.guardians.get(0), family);
        }
        Family own = new Family();
        own.guardians.add(userId);
        if (family.guardians.isEmpty()) {
            own.wards.addAll(family.wards);
        }
        families.put(userId, own);
    }

    private CloudServer.Reply inviteGuardian(int uid, CloudServer.Account caller) {
        CloudServer.Account invited = server.accountById(uid);
        if (invited == null) {
            return CloudServer.error(14, "no such user");
        }
        Family family = familyOf(caller.userId);
        if (family.guardians.contains(uid)) {
            return CloudServer.error(13, "already in the family");
        }
        if (family.size() >= FAMILY_LIMIT) {
            return CloudServer.error(12, "the family is full");
        }
        if (find(guardianInvites, caller.userId, uid) == null) {
            guardianInvites.add(new int[]{caller.userId, uid});
        }
        return CloudServer.ok(null);
    }

    private JsonArray invitations(List<int[]> list, int to) {
        JsonArray out = new JsonArray();
        for (int[] invite : list) {
            if (invite[1] == to && account(invite[0]) != null) {
                JsonObject from = server.user(account(invite[0]), null);
                JsonObject item = new JsonObject();
                item.addProperty("mid", invite[0]);
                item.add("name", from.get("userName"));
                item.add("headerUrl", from.get("headerUrl"));
                out.add(item);
            }
        }
        return out;
    }

    private static int[] find(List<int[]> list, int from, int to) {
        for (int[] item : list) {
            if (item[0] == from && item[1] == to) {
                return item;
            }
        }
        return null;
    }

    private CloudServer.Reply replyGuardian(int mid, int status, CloudServer.Account caller) {
        int[] invite = find(guardianInvites, mid, caller.userId);
        if (invite == null) {
            return CloudServer.error(17, "the invitation is gone");
        }
        guardianInvites.remove(invite);
        if (status != 1) {
            return CloudServer.ok(null);
        }
        Family family = null;
        for (Family f : families.values()) {
            if (f.guardians.contains(mid)) {
                family = f;
            }
        }
        if (family == null) {
            return CloudServer.error(18, "the inviting family is gone");
        }
        if (family.guardians.contains(caller.userId)) {
            return CloudServer.error(13, "already in the family");
        }
        Family old = familyOf(caller.userId);
        if (family.size() + (old.guardians.size() == 1 ? old.wards.size() : 0) >= FAMILY_LIMIT) {
            return CloudServer.error(12, "the family is full");
        }
        leave(caller.userId);
        Family own = families.remove(caller.userId);
        family.wards.addAll(own.wards);
        family.guardians.add(caller.userId);
        return CloudServer.ok(null);
    }

    private CloudServer.Reply apply(int uid, CloudServer.Account caller) {
        if (server.accountById(uid) == null) {
            return CloudServer.error(14, "no such user");
        }
        List<Integer> followed = follows.computeIfAbsent(caller.userId, k -> new ArrayList<>());
        if (uid == caller.userId || followed.contains(uid)) {
            return CloudServer.error(13, "already followed");
        }
        if (followed.size() >= FOLLOW_LIMIT) {
            return CloudServer.error(12, "the follow list is full");
        }
        if (find(followRequests, caller.userId, uid) == null) {
            followRequests.add(new int[]{caller.userId, uid});
        }
        return CloudServer.ok(null);
    }

    private CloudServer.Reply replyFollow(int mid, int status, CloudServer.Account caller) {
        int[] request = find(followRequests, mid, caller.userId);
        if (request == null) {
            return CloudServer.error(15, "no such request");
        }
        followRequests.remove(request);
        if (status == 1) {
            List<Integer> followed = follows.computeIfAbsent(mid, k -> new ArrayList<>());
            if (followed.size() >= FOLLOW_LIMIT) {
                return CloudServer.error(16, "the follower follows too many");
            }
            if (!followed.contains(caller.userId)) {
                followed.add(caller.userId);
            }
        }
        return CloudServer.ok(null);
    }

    /** Whose health the caller sees: the users it follows and the others of its family. */
    private List<Integer> watched(int userId) {
        List<Integer> ids = new ArrayList<>(follows.getOrDefault(userId, new ArrayList<>()));
        Family family = familyOf(userId);
        List<Integer> others = new ArrayList<>(family.guardians);
        others.addAll(family.wards);
        for (int id : others) {
            if (id != userId && !ids.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    private CloudServer.Reply followList(CloudServer.Account caller) {
        JsonArray out = new JsonArray();
        for (int id : watched(caller.userId)) {
            JsonObject user = server.user(account(id), null);
            JsonObject item = new JsonObject();
            item.addProperty("mid", id);
            item.add("name", user.get("userName"));
            item.add("headerUrl", user.get("headerUrl"));
            out.add(item);
        }
        return CloudServer.ok(out);
    }

    /** The newest row (by "date") of each stored table of a user the caller follows or shares a family with. */
    private CloudServer.Reply health(int mid, CloudServer.Account caller) {
        if (!watched(caller.userId).contains(mid)) {
            return CloudServer.error(15, "not followed");
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonArray> entry : tables(account(mid)).entrySet()) {
            JsonElement newest = null;
            for (JsonElement row : entry.getValue()) {
                if (newest == null || date(row) >= date(newest)) {
                    newest = row;
                }
            }
            if (newest != null) {
                out.add(entry.getKey(), newest.deepCopy());
            }
        }
        return CloudServer.ok(out);
    }

    private static long date(JsonElement row) {
        JsonElement date = row.getAsJsonObject().get("date");
        return date == null ? 0 : date.getAsLong();
    }

    /** Keeps the image; type 1 makes it the caller's avatar, type 2 the cover. */
    private CloudServer.Reply upload(JsonObject body, CloudServer.Account caller) {
        if (removed.contains(caller.userId)) {
            return CloudServer.error(22, "the account was removed");
        }
        byte[] bytes = Base64.getDecoder().decode(body.get("image").getAsString());
        String name = files.size() + "-" + body.get("image.filename").getAsString();
        files.put(name, bytes);
        String path = "files/" + name;
        server.route(path, false, (q, b, c) -> new CloudServer.Reply(200, "success", files.get(name)));
        String url = server.url() + path;
        JsonObject result = new JsonObject();
        if ("2".equals(body.get("type").getAsString())) {
            caller.profile.addProperty("coverImage", url);
            result.addProperty("coverImage", url);
        } else {
            caller.profile.addProperty("headerUrl", url);
            result.addProperty("avatar", url);
        }
        return CloudServer.ok(result);
    }

    /** The account can no longer sign in or be reached; it leaves its family and follows. */
    private CloudServer.Reply deleteAccount(CloudServer.Account caller) {
        leave(caller.userId);
        families.remove(caller.userId);
        follows.remove(caller.userId);
        for (List<Integer> followed : follows.values()) {
            followed.remove((Integer) caller.userId);
        }
        followRequests.removeIf(request -> request[0] == caller.userId || request[1] == caller.userId);
        // Its own invitations stay out of lists but answer 18 (the inviting family is gone).
        guardianInvites.removeIf(invite -> invite[1] == caller.userId);
        clear(caller);
        server.remove(caller);
        removed.add(caller.userId);
        return CloudServer.ok(null);
    }

    private CloudServer.Reply resetPassword(JsonObject body) {
        String email = body.get("email").getAsString();
        CloudServer.Account account = server.account(email);
        if (account == null || removed.contains(account.userId)) {
            return CloudServer.error(1, "account does not exist");
        }
        if (!body.get("verifyCode").getAsString().equals(server.codeFor(email))) {
            return CloudServer.error(5, "wrong verification code");
        }
        account.password = body.get("password").getAsString();
        return CloudServer.ok(null);
    }
}
