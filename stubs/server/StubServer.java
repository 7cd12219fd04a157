// Replacement for the BTE app's own server and for the video host it uploads to, neither of which
// can be had here. Not the real server: it answers what the app's code asks for, computing each
// answer from the request and from state kept in memory while it runs. Seed content is read at
// start from a data folder: seed.txt, and www/, whose files (images, videos, activity pages,
// Public/log/message.txt) are served from the root.
//
// Start: java stubs/server/StubServer.java <port> [dataDir]   (dataDir: stubs/server/data)
// Answers paths only, whatever the host: /index.php/<Controller>/<action> (form POSTs, JSON
// answers), /files/ (resumable uploads, tus 1.0.0) and static files. URLs in answers are built
// from the request's Host header.

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

public class StubServer {

    /** A business error: answered with stateCode "false" and the reason in report. */
    static class Refused extends RuntimeException {
        Refused(String reason) {
            super(reason);
        }
    }

    static class User {
        String name, password, email, mobile, face;
        /** Video ids, most recent first. */
        final LinkedList<String> history = new LinkedList<>(), collect = new LinkedList<>(),
                commented = new LinkedList<>();
    }

    static class Video {
        String id, title, time, picture, file, vid;
        User owner;
        int views, praise;
        final Set<User> praisedBy = new HashSet<>();
        /** Newest first. */
        final LinkedList<Comment> comments = new LinkedList<>();
    }

    static class Comment {
        String id, content;
        User user;
        int praise;
        final Set<User> praisedBy = new HashSet<>();
        /** Oldest first. */
        final List<Reply> replies = new ArrayList<>();
    }

    static class Reply {
        String id, content, returnName;
        User user;
        Comment parent;
    }

    static class Upload {
        String vid, title, videoId;
        int length;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
    }

    final Path www;
    /** Single-record settings of the seed (version, newface, uploadpic) by kind. */
    final Map<String, String[]> settings = new HashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> sessions = new HashMap<>();
    final Map<String, Video> videos = new LinkedHashMap<>();
    final Map<String, List<Video>> areas = new LinkedHashMap<>();
    final List<String[]> adverts = new ArrayList<>(), activities = new ArrayList<>();
    final Map<String, Comment> comments = new HashMap<>();
    final Map<String, Reply> replies = new HashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final List<String> exceptionReports = new ArrayList<>();
    int nextCommentId = 1, nextVideoId = 1;

    StubServer(Path data) throws IOException {
        www = data.toAbsolutePath().normalize().resolve("www");
        List<Video> area = null;
        for (String line : Files.readAllLines(data.resolve("seed.txt"))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.trim().split("\\s*\\|\\s*");
            switch (f[0]) {
            case "user":
                addUser(f[1], f[2], f[3], "", f[4]);
                break;
            case "area":
                areas.put(f[1], area = new ArrayList<>());
                break;
            case "video":
                Video v = addVideo(f[1], f[2], f[3], f[4], f[5], null);
                v.views = Integer.parseInt(f[6]);
                v.praise = Integer.parseInt(f[7]);
                area.add(v);
                break;
            case "advert":
                adverts.add(f);
                break;
            case "activity":
                activities.add(f);
                break;
            case "comment":
                addComment(videos.get(f[1]), users.get(f[2]), f[3], "-1");
                break;
            default:
                settings.put(f[0], f);
            }
        }
    }

    User addUser(String name, String password, String email, String mobile, String face) {
        User u = new User();
        u.name = name;
        u.password = password;
        u.email = email;
        u.mobile = mobile;
        u.face = face;
        users.put(name, u);
        return u;
    }

    Video addVideo(String id, String title, String time, String picture, String file, User owner) {
        Video v = new Video();
        v.id = id;
        v.title = title;
        v.time = time;
        v.picture = picture;
        v.file = file;
        v.owner = owner;
        videos.put(id, v);
        nextVideoId = Math.max(nextVideoId, Integer.parseInt(id) + 1);
        return v;
    }

    /** Adds a comment (replyTo "-1"), a reply to a comment, or a reply to a reply; returns its id. */
    String addComment(Video v, User u, String content, String replyTo) {
        String id = String.valueOf(nextCommentId++);
        if (replyTo == null || replyTo.equals("-1")) {
            Comment c = new Comment();
            c.id = id;
            c.user = u;
            c.content = content;
            v.comments.addFirst(c);
            comments.put(id, c);
        } else {
            Reply to = replies.get(replyTo);
            Reply r = new Reply();
            r.parent = to != null ? to.parent : comments.get(replyTo);
            if (r.parent == null) {
                throw new Refused("No such comment");
            }
            r.id = id;
            r.user = u;
            r.content = content;
            r.returnName = to != null ? to.user.name : "";
            r.parent.replies.add(r);
            replies.put(id, r);
        }
        toFront(u.commented, v.id);
        return id;
    }

    // ---- The app server: /index.php/<Controller>/<action> ----

    /** The answer to one call, or null for an unknown action. */
    Map<String, Object> api(String action, Map<String, String> p, String host) {
        switch (action) {
        case "Index/getVersion": {
            String[] v = settings.get("version");
            return answer("true", "update_url", host + v[2], "notify_versionCode", Integer.parseInt(v[1]));
        }
        case "Log/sendException":
            exceptionReports.add(p.get("exception_content"));
            System.out.println("Exception report: " + p.get("exception_content"));
            return answer("true", "exception_result", "success");
        case "Activity/getActivity": {
            List<Object> list = new ArrayList<>();
            for (String[] a : activities) {
                list.add(map("activity_link", host + a[1], "activity_pic", host + a[2], "is_id_necessary", a[3]));
            }
            return answer("true", "list", list);
        }
        case "Video/getAdvert": {
            List<Object> list = new ArrayList<>();
            for (String[] a : adverts) {
                list.add(map("ad_pic", host + a[1], "video_id", a[2]));
            }
            return answer("true", "list", list);
        }
        case "Video/getNews": {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, List<Video>> e : areas.entrySet()) {
                list.add(map("area", e.getKey(), "content_list", news(e.getValue(), host)));
            }
            return answer("true", "list", list);
        }
        case "Video/getVideo": {
            Video v = video(p);
            User u = viewer(p);
            v.views++;
            if (u != null) {
                toFront(u.history, v.id);
            }
            return answer("true", "video_url", host + v.file, "video_name", v.title, "video_tag", "bte_" + v.id,
                    "share_url", host + v.file, "praise", v.praise,
                    "is_collection", String.valueOf(u != null && u.collect.contains(v.id)),
                    "is_praise", String.valueOf(v.praisedBy.contains(u)));
        }
        case "Video/getCom": {
            Video v = video(p);
            User u = viewer(p);
            List<Object> list = new ArrayList<>();
            for (Comment c : page(v.comments, p)) {
                List<Object> rs = new ArrayList<>();
                for (Reply r : c.replies) {
                    rs.add(map("recomment_id", r.id, "recomment_name", r.user.name, "recomment_content", r.content,
                            "image_url", host + r.user.face, "recomment_return_name", r.returnName));
                }
                list.add(map("comment_id", c.id, "comment_name", c.user.name, "comment_content", c.content,
                        "image_url", host + c.user.face, "is_praise", String.valueOf(c.praisedBy.contains(u)),
                        "praise", c.praise, "recomment_count", c.replies.size(), "recomment_list", rs));
            }
            return answer("true", "list", list);
        }
        case "Video/comment": {
            User u = session(p);
            Video v = video(p);
            String id = addComment(v, u, p.get("comment_content"), p.get("comment_id"));
            return answer("true", "resultCode", "true", "comment_id", id, "image_url", host + u.face);
        }
        case "Video/praise": {
            User u = session(p);
            Video v = video(p);
            v.praise += toggle(v.praisedBy, u, p.get("is_praise"));
            return answer("true");
        }
        case "Video/collect": {
            User u = session(p);
            Video v = video(p);
            u.collect.remove(v.id);
            if ("true".equals(p.get("is_collection"))) {
                u.collect.addFirst(v.id);
            }
            return answer("true");
        }
        case "Video/praiseCom": {
            User u = session(p);
            video(p);
            Comment c = comments.get(p.get("comment_id"));
            if (c == null) {
                throw new Refused("No such comment");
            }
            c.praise += toggle(c.praisedBy, u, p.get("is_praise"));
            return answer("true");
        }
        case "User/checkLogin": {
            User u = users.get(p.get("user_name"));
            if (u == null || !u.password.equals(unscramble(p.get("password")))) {
                return answer("true", "result", "false", "report", "Wrong user name or password");
            }
            return answer("true", "result", "true", "report", "Welcome back, " + u.name, "session_id", newSession(u));
        }
        case "User/add": {
            String name = p.get("user_name"), email = p.get("email");
            if (users.containsKey(name)) {
                return answer("true", "result", "false", "report", "That user name is taken");
            }
            if (byEmail(email) != null) {
                return answer("true", "result", "false", "report", "That email is already registered");
            }
            User u = addUser(name, unscramble(p.get("password")), email, p.getOrDefault("mobile", ""),
                    settings.get("newface")[1]);
            return answer("true", "result", "true", "report", "Welcome, " + name, "session_id", newSession(u));
        }
        case "User/email":
            return answer("true", "result", String.valueOf(byEmail(p.get("email")) != null));
        case "User/getSession": {
            // The app sends the user name in the email field.
            User u = users.get(p.get("email"));
            if (u == null) {
                throw new Refused("No such user");
            }
            return answer("true", "session_id", newSession(u));
        }
        case "Person/initialize": {
            User u = session(p);
            return answer("true", "name", u.name, "face", host + u.face, "history", u.history.size(),
                    "collect", u.collect.size(), "evaluate", u.commented.size(), "make", uploadsOf(u).size());
        }
        case "Person/userOperate": {
            User u = session(p);
            List<Video> list;
            switch (String.valueOf(p.get("type"))) {
            case "1": list = byIds(u.history); break;
            case "2": list = byIds(u.collect); break;
            case "3": list = byIds(u.commented); break;
            case "4": list = uploadsOf(u); break;
            default: throw new Refused("Unknown type");
            }
            return answer("true", "list", news(page(list, p), host));
        }
        case "Person/publish": {
            User u = session(p);
            List<Object> list = new ArrayList<>();
            for (Video v : uploadsOf(u)) {
                int size = uploads.get(v.vid).length;
                list.add(map("videoName", v.title, "videoUrl", host + v.file, "fileAbsolutePath", "",
                        "currentSize", size, "maxSize", size, "isDelete", false, "uploadState", "finished",
                        "vid", v.vid, "video_id", v.id));
            }
            return answer("true", "list", list);
        }
        case "Video/getVideoId": {
            User u = session(p);
            Upload up = uploads.get(p.get("vid"));
            if (up == null || up.data.size() < up.length) {
                throw new Refused("No finished upload with that vid");
            }
            if (up.videoId == null) {
                String title = p.getOrDefault("title", up.title);
                Video v = addVideo(String.valueOf(nextVideoId), title, now(), settings.get("uploadpic")[1],
                        "files/" + up.vid, u);
                v.vid = up.vid;
                up.videoId = v.id;
            } else if (videos.get(up.videoId).owner != u) {
                throw new Refused("Not your upload");
            }
            return answer("true", "video_id", up.videoId);
        }
        case "Video/delVideo": {
            // is_finish is not needed: the server knows whether the upload became a video.
            User u = session(p);
            Upload up = uploads.get(p.get("vid"));
            if (up == null) {
                throw new Refused("No such upload");
            }
            Video v = up.videoId == null ? null : videos.get(up.videoId);
            if (v != null && v.owner != u) {
                throw new Refused("Not your upload");
            }
            uploads.remove(up.vid);
            if (v != null) {
                videos.remove(v.id);
                for (User x : users.values()) {
                    x.history.remove(v.id);
                    x.collect.remove(v.id);
                    x.commented.remove(v.id);
                }
                for (Comment c : v.comments) {
                    comments.remove(c.id);
                    c.replies.forEach(r -> replies.remove(r.id));
                }
            }
            return answer("true");
        }
        default:
            return null;
        }
    }

    User session(Map<String, String> p) {
        User u = sessions.get(p.get("session_id"));
        if (u == null) {
            throw new Refused("Unknown session, please log in again");
        }
        return u;
    }

    /** The logged-in user when login_state is "true", else null. */
    User viewer(Map<String, String> p) {
        return "true".equals(p.get("login_state")) ? session(p) : null;
    }

    Video video(Map<String, String> p) {
        Video v = videos.get(p.get("video_id"));
        if (v == null) {
            throw new Refused("No such video");
        }
        return v;
    }

    String newSession(User u) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, u);
        return id;
    }

    User byEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    /** Videos the user uploaded, newest first. */
    List<Video> uploadsOf(User u) {
        LinkedList<Video> list = new LinkedList<>();
        for (Video v : videos.values()) {
            if (v.owner == u) {
                list.addFirst(v);
            }
        }
        return list;
    }

    List<Video> byIds(List<String> ids) {
        List<Video> list = new ArrayList<>();
        for (String id : ids) {
            list.add(videos.get(id));
        }
        return list;
    }

    /** NewsData rows of the videos. */
    static List<Object> news(List<Video> list, String host) {
        List<Object> rows = new ArrayList<>();
        for (Video v : list) {
            int count = v.comments.size();
            for (Comment c : v.comments) {
                count += c.replies.size();
            }
            rows.add(map("title", v.title, "timeStamp", v.time, "imageUrl", host + v.picture, "videoId", v.id,
                    "viewCount", v.views, "praiseCount", v.praise, "commentCount", count));
        }
        return rows;
    }

    /** The part of list from the start field, num items long (10 without it). */
    static <T> List<T> page(List<T> list, Map<String, String> p) {
        int start = Math.min(Integer.parseInt(p.getOrDefault("start", "0")), list.size());
        int end = Math.min(start + Integer.parseInt(p.getOrDefault("num", "10")), list.size());
        return list.subList(start, end);
    }

    /** Adds u to set for "true", removes it otherwise; returns the change of the count. */
    static int toggle(Set<User> set, User u, String flag) {
        if ("true".equals(flag)) {
            return set.add(u) ? 1 : 0;
        }
        return set.remove(u) ? -1 : 0;
    }

    static void toFront(LinkedList<String> list, String id) {
        list.remove(id);
        list.addFirst(id);
    }

    /** Undoes util/TextShuffler.mixWithRandomChars: the characters at even positions, reversed. */
    static String unscramble(String mixed) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mixed.length(); i += 2) {
            sb.append(mixed.charAt(i));
        }
        return sb.reverse().toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> answer(String stateCode, Object... kv) {
        Map<String, Object> m = map("stateCode", stateCode);
        m.putAll(map(kv));
        return m;
    }

    static void json(StringBuilder sb, Object o) {
        if (o instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                sb.append(sep);
                json(sb, e.getKey());
                sb.append(':');
                json(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (o instanceof List) {
            sb.append('[');
            String sep = "";
            for (Object item : (List<?>) o) {
                sb.append(sep);
                json(sb, item);
                sep = ",";
            }
            sb.append(']');
        } else if (o instanceof String) {
            sb.append('"');
            for (char c : ((String) o).toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        } else {
            sb.append(o);
        }
    }

    // ---- The video host: resumable uploads at /files/ ----

    synchronized void files(HttpExchange ex, String vid, String host) throws IOException {
        Headers in = ex.getRequestHeaders(), out = ex.getResponseHeaders();
        String method = in.containsKey("X-HTTP-Method-Override")
                ? in.getFirst("X-HTTP-Method-Override").toUpperCase() : ex.getRequestMethod();
        byte[] body = ex.getRequestBody().readAllBytes();
        // The client's Tus-Resumable header is never read, so a request naming a version other
        // than 1.0.0 is handled like any other; a tus 1.0.0 server answers such a request with 412
        // and a Tus-Version header instead.
        out.set("Tus-Resumable", "1.0.0");
        if (vid.isEmpty() && method.equals("POST")) {
            if (!in.containsKey("Upload-Length")) {
                send(ex, 400, "text/plain", "Upload-Length missing".getBytes());
                return;
            }
            Upload up = new Upload();
            up.vid = UUID.randomUUID().toString().replace("-", "");
            up.length = Integer.parseInt(in.getFirst("Upload-Length"));
            up.title = "";
            for (String pair : String.valueOf(in.getFirst("Upload-Metadata")).split(",")) {
                String[] kv = pair.trim().split(" ");
                if (kv[0].equals("title") && kv.length > 1) {
                    up.title = new String(Base64.getDecoder().decode(kv[1]), StandardCharsets.UTF_8);
                }
            }
            uploads.put(up.vid, up);
            out.set("Location", host + "files/" + up.vid);
            send(ex, 201, "text/plain", new byte[0]);
            return;
        }
        Upload up = uploads.get(vid);
        if (up == null) {
            send(ex, 404, "text/plain", "No such upload".getBytes());
        } else if (method.equals("PATCH")) {
            // A PATCH body is accepted whatever its Content-Type, whereas a tus server answers a
            // type other than application/offset+octet-stream with 415 and appends nothing.
            if (!String.valueOf(up.data.size()).equals(in.getFirst("Upload-Offset"))) {
                out.set("Upload-Offset", String.valueOf(up.data.size()));
                send(ex, 409, "text/plain", "Upload-Offset does not match".getBytes());
                return;
            }
            up.data.write(body);
            out.set("Upload-Offset", String.valueOf(up.data.size()));
            send(ex, 204, "text/plain", new byte[0]);
        } else if (method.equals("HEAD") || method.equals("GET")) {
            // HEAD tells the offset; GET plays the bytes received.
            out.set("Upload-Offset", String.valueOf(up.data.size()));
            out.set("Upload-Length", String.valueOf(up.length));
            out.set("Cache-Control", "no-store");
            sendRange(ex, up.data.toByteArray(), "video/mp4");
        } else {
            send(ex, 405, "text/plain", "Method not allowed".getBytes());
        }
    }

    // ---- HTTP ----

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            host = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + "/";
            if (path.startsWith("/index.php/")) {
                Map<String, String> p = form(ex);
                Map<String, Object> answer;
                synchronized (this) {
                    try {
                        answer = api(path.substring("/index.php/".length()), p, host);
                    } catch (Refused r) {
                        answer = answer("false", "report", r.getMessage());
                    }
                }
                StringBuilder sb = new StringBuilder();
                json(sb, answer != null ? answer : answer("false", "report", "No such action"));
                send(ex, answer != null ? 200 : 404, "application/json; charset=utf-8",
                        sb.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/")) {
                files(ex, path.substring("/files/".length()), host);
            } else {
                Path file = www.resolve(path.substring(1)).normalize();
                if (!file.startsWith(www) || !Files.isRegularFile(file)) {
                    send(ex, 404, "text/plain", "Not found".getBytes());
                } else {
                    sendRange(ex, Files.readAllBytes(file), contentType(file.toString()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The form fields of the body (urlencoded, UTF-8) and of the query. */
    static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : ((query != null ? query : "") + "&" + body).split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return p;
    }

    static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1);
        switch (ext) {
        case "png": return "image/png";
        case "mp4": return "video/mp4";
        case "html": return "text/html; charset=utf-8";
        case "txt": return "text/plain; charset=utf-8";
        default: return "application/octet-stream";
        }
    }

    /** Sends data, or the part that a Range header asks for (206). */
    static void sendRange(HttpExchange ex, byte[] data, String type) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range == null || !range.startsWith("bytes=")) {
            send(ex, 200, type, data);
            return;
        }
        String[] r = range.substring(6).split(",")[0].trim().split("-", 2);
        int from, to = data.length - 1;
        if (r[0].isEmpty()) {
            from = Math.max(0, data.length - Integer.parseInt(r[1]));
        } else {
            from = Integer.parseInt(r[0]);
            if (!r[1].isEmpty()) {
                to = Math.min(to, Integer.parseInt(r[1]));
            }
        }
        if (from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            send(ex, 416, "text/plain", new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        send(ex, 206, type, Arrays.copyOfRange(data, from, to + 1));
    }

    /** Sends the body; HEAD gets its headers only, with the length it would have. */
    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (code == 204) {
            ex.sendResponseHeaders(code, -1);
        } else if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(code, -1);
        } else {
            ex.sendResponseHeaders(code, body.length > 0 ? body.length : -1);
            ex.getResponseBody().write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(Paths.get(args.length > 1 ? args[1] : "stubs/server/data"));
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/", stub::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("StubServer listening on port " + server.getAddress().getPort());
    }
}
