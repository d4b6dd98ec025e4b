/*
 * Stand-in for the quiz web service (the ASMX WebService2/WebService3 endpoints that
 * utils/XML.java calls) and for the file host behind Firebase Storage. JDK only
 * (com.sun.net.httpserver), on 127.0.0.1. The catalogue comes from data.xml beside this file;
 * users, their settings, tests, payments, uploads and the recorded views, opens and clicks are
 * kept in memory. It answers unpaid: a user starts without premium and without payments, and
 * nothing here grants either (only test code does, through the package-private users).
 *
 * Start: java -cp <classes>:stubs quizservice.QuizService <port>
 * Then point the app at it with -Dquizservice.url=http://127.0.0.1:<port>/webservice
 */
package quizservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import quizservice.Catalogue.Media;
import quizservice.Catalogue.Module;
import quizservice.Catalogue.Question;
import quizservice.Catalogue.Topic;

public final class QuizService {
    private static final Pattern ASMX = Pattern.compile("/WebService[234]\\.asmx/(\\w+)");
    private static final long DAY = Catalogue.DAY;
    private static final String OK = "<result_id>1</result_id><result>1</result><result_text>OK</result_text><timeout>0</timeout>";
    private static final String DENIED = "<result_id>0</result_id><result>0</result><result_text>%s</result_text><timeout>0</timeout>";

    static final class User {
        String id, alias = "", avatar = "";
        boolean premium, stealth, mailing;
        final List<StoredTest> tests = new ArrayList<>();
        final List<Payment> payments = new ArrayList<>();
    }

    static final class StoredTest {
        String id, topicId, playmodeId, submission;
        int moduleId, totalTime, spentTime, questions, corrects, wrongs, blanks, points;
        double grade;
        long created;
        final List<Item> items = new ArrayList<>();
    }

    /** One answered question: perm[k] is the stored answer index shown at position k + 1. */
    static final class Item {
        String qid, result;
        int[] perm;
        int correct, selected;
    }

    static final class Payment {
        long id, created, start, expired;
        int moduleId;
        float price;
    }

    static final class StoredFile {
        byte[] data;
        String type;
        long created, updated;
    }

    final Catalogue data;
    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, StoredFile> storage = new LinkedHashMap<>();
    private final Map<String, byte[]> placeholders = new HashMap<>();
    private final List<String[]> records = new ArrayList<>();
    private final Random random = new Random();
    private long nextTestId = 5000;
    long nextPaymentId = 700;

    public static void main(String[] args) throws Exception {
        QuizService service = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("quizservice listening on " + service.url());
    }

    /** Starts the service on 127.0.0.1; port 0 picks a free one (see port()). */
    public static QuizService start(int port) throws Exception {
        return new QuizService(port);
    }

    private QuizService(int port) throws Exception {
        InputStream in = QuizService.class.getResourceAsStream("data.xml");
        if (in == null) in = new FileInputStream("stubs/quizservice/data.xml");
        try (InputStream data = in) {
            this.data = Catalogue.load(data);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        long now = System.currentTimeMillis();
        for (Catalogue.SeedUser s : data.users) {
            User u = user(s.id);
            u.alias = s.alias;
            u.avatar = s.avatar.isEmpty() ? "" : fileUrl(s.avatar);
            u.stealth = s.stealth;
            for (Catalogue.SeedTest t : s.tests) {
                StoredTest test = new StoredTest();
                test.id = String.valueOf(nextTestId++);
                test.moduleId = t.module;
                test.topicId = t.topic;
                test.playmodeId = t.playmode;
                test.questions = t.questions;
                test.corrects = t.corrects;
                test.wrongs = t.wrongs;
                test.blanks = t.blanks;
                test.points = t.points;
                test.grade = t.grade;
                test.totalTime = t.questions * 60;
                test.spentTime = t.questions * 40;
                test.created = now - t.daysAgo * DAY - 3600_000L;
                u.tests.add(test);
            }
        }
        for (Catalogue.Document d : data.documents) {
            StoredFile f = new StoredFile();
            f.data = Placeholders.make(d.path);
            f.type = d.type;
            f.created = d.created;
            f.updated = d.created;
            storage.put(d.path, f);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "quizservice");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for the system property quizservice.url. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/webservice";
    }

    // ---------------------------------------------------------------------------------------
    // Test hook: read only by test code, never by the app or the start command.

    /**
     * What news_addView, notifications_setOpen or notifications_setClick (the kind) received from
     * that user, in order: the news ids or campaign ids.
     */
    public synchronized List<String> recorded(String kind, String user) {
        List<String> list = new ArrayList<>();
        for (String[] r : records) if (r[0].equals(kind) && r[1].equals(user)) list.add(r[2]);
        return list;
    }

    /**
     * The user an Authorization value names: "Impersonate X" is X; a JWT is its user_id (or sub)
     * claim; any other value is itself. Null when there is none.
     */
    public static String userKey(String authorization) {
        if (authorization == null || authorization.trim().isEmpty() || authorization.trim().equals("null")) return null;
        String auth = authorization.trim();
        if (auth.startsWith("Impersonate ")) return auth.substring(12).trim();
        if (auth.startsWith("Bearer ")) auth = auth.substring(7).trim();
        String id = claim(auth, "user_id");
        if (id == null) id = claim(auth, "sub");
        return id != null ? id : auth;
    }

    // ---------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/webservice/")) path = path.substring("/webservice".length());
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> params = form(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/files/")) {
                file(ex, path.substring("/files/".length()));
            } else if (path.startsWith("/storage/")) {
                storage(ex, path.substring("/storage/".length()), params, body);
            } else {
                Matcher m = ASMX.matcher(path);
                if (!m.matches()) {
                    send(ex, 404, "text/plain", "not found");
                    return;
                }
                params.putAll(form(new String(body, StandardCharsets.UTF_8)));
                call(ex, m.group(1), ex.getRequestHeaders().getFirst("Authorization"), params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private synchronized void call(HttpExchange ex, String method, String auth, Map<String, String> p) throws IOException {
        if (method.equals("app_getApp")) {
            StringBuilder sb = new StringBuilder(OK).append("<bgs>");
            for (String bg : data.backgrounds) el(sb, "url", fileUrl(bg));
            xml(ex, sb.append("</bgs>").toString());
            return;
        }
        String key = userKey(auth);
        if (key == null) {
            if (method.equals("media_getMedia2") || method.startsWith("notifications_set")) send(ex, 401, "text/plain", "unauthorized");
            else xml(ex, String.format(DENIED, "unauthorized"));
            return;
        }
        boolean known = users.containsKey(key);
        User u = user(key);
        if (!known) {
            String name = claim(auth.trim(), "name");
            String picture = claim(auth.trim(), "picture");
            u.alias = name != null ? name : auth.trim().startsWith("Impersonate ") ? key : "Usuario";
            if (picture != null) u.avatar = picture;
        }
        switch (method) {
            case "user_getUser":
                xml(ex, getUser(u));
                break;
            case "user_setAlias":
                String alias = p.getOrDefault("alias", "").trim();
                if (!alias.isEmpty()) u.alias = alias;
                xml(ex, alias.isEmpty() ? String.format(DENIED, "empty alias") : OK);
                break;
            case "user_setAvatar":
                u.avatar = p.getOrDefault("avatar", "");
                xml(ex, OK);
                break;
            case "user_setStealthMode":
                u.stealth = "true".equals(p.get("mode"));
                xml(ex, OK);
                break;
            case "user_setMailingMode":
                u.mailing = "true".equals(p.get("mode"));
                xml(ex, OK);
                break;
            case "user_getPayments":
                xml(ex, getPayments(u));
                break;
            case "playmode_getPlayModes":
                StringBuilder sb = new StringBuilder(OK).append("<play_modes>");
                for (Catalogue.PlayMode m : data.playModes) {
                    sb.append("<play_mode>");
                    el(sb, "id", m.id);
                    el(sb, "title", m.title);
                    el(sb, "description", m.description);
                    el(sb, "icon", fileUrl(m.icon));
                    sb.append("</play_mode>");
                }
                xml(ex, sb.append("</play_modes>").toString());
                break;
            case "module_getModules":
                xml(ex, getModules(u));
                break;
            case "topic_getTopics":
            case "topic_getTopicsPre":
                xml(ex, getTopics(u, p.get("module"), method.endsWith("Pre")));
                break;
            case "media_getMediaFiles":
            case "media_getMediaFilesPre":
                xml(ex, getMedias(u, p.get("module_id"), method.endsWith("Pre")));
                break;
            case "media_getMedia2":
                Media media = data.medias.get(toInt(p.get("media_id"), -1));
                if (media == null) send(ex, 404, "text/plain", "no such media");
                else if (!"public".equals(media.state) && !enabled(u, media.module)) send(ex, 403, "text/plain", "not paid");
                else send(ex, 200, "text/plain; charset=utf-8", fileUrl(media.file));
                break;
            case "test_generateTest":
                xml(ex, generateTest(u, p));
                break;
            case "test_repeatTest":
                xml(ex, repeatTest(u, p.get("testid")));
                break;
            case "test_setTest3":
                xml(ex, setTest(u, p));
                break;
            case "test_getTests":
                xml(ex, getTests(u));
                break;
            case "test_getTest":
                xml(ex, getTest(u, p.get("id")));
                break;
            case "classification_getClassificationsByModuleInterval":
                xml(ex, ranking(u, p.get("module"), p.get("interval")));
                break;
            case "news_getNews":
                xml(ex, getNews());
                break;
            case "news_addView":
                String id = p.getOrDefault("id", "");
                records.add(new String[]{method, key, id});
                boolean exists = data.news.stream().anyMatch(n -> n.id.equals(id));
                xml(ex, exists ? OK : String.format(DENIED, "no such news"));
                break;
            case "notifications_setOpen":
            case "notifications_setClick":
                records.add(new String[]{method, key, p.getOrDefault("campaign_id", "")});
                send(ex, 200, "text/plain", "OK");
                break;
            case "notifications_getPushs":
                xml(ex, getPushs(key));
                break;
            default:
                send(ex, 404, "text/plain", "no such method " + method);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Users, modules and entitlement

    User user(String id) {
        User u = users.get(id);
        if (u == null) {
            u = new User();
            u.id = id;
            users.put(id, u);
        }
        return u;
    }

    private static Payment running(User u, int moduleId) {
        long now = System.currentTimeMillis();
        Payment best = null;
        for (Payment p : u.payments) {
            if (p.moduleId == moduleId && p.start <= now && now < p.expired && (best == null || p.expired > best.expired)) best = p;
        }
        return best;
    }

    /** Free (type 0, price 0), paid for with a running payment, or type 2 with premium. */
    private static boolean enabled(User u, Module m) {
        if (m == null) return false;
        if (m.type == 0 && Float.parseFloat(m.price) == 0f) return true;
        if (m.type == 2 && u.premium) return true;
        return running(u, m.id) != null;
    }

    private String getUser(User u) {
        StringBuilder sb = new StringBuilder(OK);
        long points = 0;
        double grades = 0;
        for (StoredTest t : u.tests) {
            points += t.points;
            grades += t.grade;
        }
        el(sb, "number_of_tests", u.tests.size());
        el(sb, "points", points);
        el(sb, "average_score", decimal(u.tests.isEmpty() ? 0 : grades / u.tests.size()));
        el(sb, "premium", u.premium ? 1 : 0);
        el(sb, "stealth", u.stealth ? 1 : 0);
        el(sb, "mailing_accept", u.mailing ? 1 : 0);
        el(sb, "all", 0);
        el(sb, "alias", u.alias);
        el(sb, "face_mask", "");
        el(sb, "avatar", u.avatar);
        return sb.toString();
    }

    private String getModules(User u) {
        StringBuilder sb = new StringBuilder(OK).append("<modules>");
        for (Module m : data.modules.values()) {
            Payment p = running(u, m.id);
            sb.append("<module>");
            el(sb, "id", m.id);
            el(sb, "identifier", m.identifier);
            el(sb, "title", m.title);
            el(sb, "description", m.description);
            el(sb, "offer", m.offer);
            el(sb, "offer_title", m.offerTitle);
            el(sb, "offer_start_at", m.offerStart / 1000);
            el(sb, "offer_expire_at", m.offerExpire / 1000);
            el(sb, "offer_duration", m.offerMonths);
            el(sb, "icon", fileUrl(m.icon));
            el(sb, "image", fileUrl(m.image));
            el(sb, "price", m.price);
            el(sb, "type", m.type);
            el(sb, "beta", m.beta);
            el(sb, "book", m.book);
            el(sb, "audiobook", m.audiobook);
            el(sb, "enabled", enabled(u, m) ? 1 : 0);
            el(sb, "content", m.content);
            el(sb, "expired_at", p == null ? 0 : p.expired / 1000);
            sb.append("</module>");
        }
        return sb.append("</modules>").toString();
    }

    private Module module(String identifierOrId) {
        for (Module m : data.modules.values()) {
            if (m.identifier.equals(identifierOrId) || String.valueOf(m.id).equals(identifierOrId)) return m;
        }
        return null;
    }

    private String getTopics(User u, String moduleKey, boolean preview) {
        Module m = module(moduleKey);
        if (m == null) return String.format(DENIED, "no such module");
        if (!preview && !enabled(u, m)) return String.format(DENIED, "not paid");
        StringBuilder sb = new StringBuilder(OK).append("<topics>");
        for (Topic t : m.topics) {
            sb.append("<topic>");
            el(sb, "id", t.id);
            el(sb, "title", t.title);
            el(sb, "description", t.description);
            el(sb, "exam", t.exam);
            el(sb, "simulation", t.simulation);
            el(sb, "new_questions", t.newQuestions);
            sb.append("</topic>");
        }
        return sb.append("</topics>").toString();
    }

    private String getMedias(User u, String moduleId, boolean preview) {
        Module m = data.modules.get(toInt(moduleId, -1));
        if (m == null) return String.format(DENIED, "no such module");
        if (!preview && !enabled(u, m)) return String.format(DENIED, "not paid");
        StringBuilder sb = new StringBuilder(OK).append("<medias>");
        for (Media d : m.medias) {
            sb.append("<media>");
            el(sb, "id", d.id);
            el(sb, "title", d.title);
            el(sb, "theme", d.theme);
            el(sb, "description", d.description);
            el(sb, "type", d.type);
            el(sb, "state", d.state);
            el(sb, "duration", d.duration);
            sb.append("</media>");
        }
        return sb.append("</medias>").toString();
    }

    private String getPayments(User u) {
        long now = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder(OK).append("<payments>");
        List<Payment> list = new ArrayList<>(u.payments);
        list.sort(Comparator.comparingLong((Payment p) -> p.created).reversed());
        for (Payment p : list) {
            Module m = data.modules.get(p.moduleId);
            sb.append("<payment>");
            el(sb, "id", p.id);
            el(sb, "price", String.format(Locale.ROOT, "%.2f", p.price));
            el(sb, "created_at", p.created / 1000);
            el(sb, "start_at", p.start / 1000);
            el(sb, "expired_at", p.expired / 1000);
            el(sb, "module_id", p.moduleId);
            el(sb, "module_identifier", m == null ? "" : m.identifier);
            el(sb, "module_title", m == null ? "" : m.title);
            el(sb, "module_icon", m == null ? "" : fileUrl(m.icon));
            el(sb, "enabled", p.start <= now && now < p.expired ? 1 : 0);
            sb.append("</payment>");
        }
        return sb.append("</payments>").toString();
    }

    // ---------------------------------------------------------------------------------------
    // Tests

    private String generateTest(User u, Map<String, String> p) {
        Topic topic = data.topics.get(p.get("topicid"));
        if (topic == null) return String.format(DENIED, "no such topic");
        if (!enabled(u, topic.module)) return String.format(DENIED, "not paid");
        int count = Math.max(1, Math.min(200, toInt(p.get("number_of_questions"), 10)));
        String mode = p.getOrDefault("playmodeid", "1");
        Map<String, int[]> seen = new HashMap<>();
        for (StoredTest t : u.tests) {
            for (Item i : t.items) {
                int[] s = seen.computeIfAbsent(i.qid, k -> new int[2]);
                s[0]++;
                if ("wrong".equals(i.result)) s[1]++;
            }
        }
        List<Question> pool = new ArrayList<>(topic.questions);
        Collections.shuffle(pool, random);
        int[] none = new int[2];
        switch (mode) {
            case "4": // difficult: most often failed first
                pool.sort(Comparator.comparingInt((Question q) -> -seen.getOrDefault(q.id, none)[1]));
                break;
            case "6": // recents: newest or latest updated first
                pool.sort(Comparator.comparingLong((Question q) -> -q.updatedAt));
                break;
            case "7": // less viewed first
                pool.sort(Comparator.comparingInt((Question q) -> seen.getOrDefault(q.id, none)[0]));
                break;
            default: // 1 normal, 2 training, 5 simulacre, 8 cripto, 9 no time: random
        }
        List<Item> items = new ArrayList<>();
        for (Question q : pool.subList(0, Math.min(count, pool.size()))) {
            Item i = new Item();
            i.qid = q.id;
            i.perm = identity(q.answers.size());
            if (q.random) shuffle(i.perm);
            items.add(i);
        }
        return questions(items);
    }

    private String repeatTest(User u, String testId) {
        StoredTest t = test(u, testId);
        if (t == null) return String.format(DENIED, "no such test");
        Module m = data.modules.get(t.moduleId);
        if (!enabled(u, m)) return String.format(DENIED, "not paid");
        List<Item> items = new ArrayList<>();
        for (Item i : t.items) if (data.questions.containsKey(i.qid)) items.add(i);
        return questions(items);
    }

    /** The GenerateTestHandler reply: each question with its answers in the item's order. */
    private String questions(List<Item> items) {
        StringBuilder sb = new StringBuilder(OK).append("<questions>");
        for (Item i : items) {
            Question q = data.questions.get(i.qid);
            sb.append("<question>");
            el(sb, "id", q.id);
            el(sb, "title", q.title);
            el(sb, "justification", q.justification);
            el(sb, "type", q.type);
            el(sb, "image_hash", q.imageHash);
            images(sb, q, i.perm);
            el(sb, "created_at", q.created);
            el(sb, "updated_at", q.updated);
            el(sb, "random_answers", q.random ? 1 : 0);
            el(sb, "answer_order", order(i.perm));
            el(sb, "correct_answer", position(i.perm, q.correct));
            for (int k = 0; k < i.perm.length; k++) el(sb, "answer" + (k + 1), q.answers.get(i.perm[k]));
            sb.append("</question>");
        }
        return sb.append("</questions>").toString();
    }

    private String setTest(User u, Map<String, String> p) {
        String submitted = p.getOrDefault("questions", "");
        String submission = p.get("topicid") + "|" + p.get("spent_time") + "|" + submitted;
        for (StoredTest t : u.tests) {
            if (submission.equals(t.submission)) return testResult(t); // a retried pending test
        }
        Topic topic = data.topics.get(p.get("topicid"));
        int moduleId = topic != null ? topic.module.id : toInt(p.get("moduleid"), 0);
        if (!enabled(u, data.modules.get(moduleId))) return String.format(DENIED, "not paid");
        StoredTest t = new StoredTest();
        double penalty = 0;
        for (String entry : submitted.split("#")) {
            String[] f = entry.split(",");
            Question q = f.length == 4 ? data.questions.get(f[0]) : null;
            if (q == null) continue;
            Item i = new Item();
            i.qid = q.id;
            i.perm = parseOrder(f[3], q.answers.size());
            i.correct = position(i.perm, q.correct);
            i.selected = toInt(f[2], 0);
            if (i.selected < 0 || i.selected > i.perm.length) i.selected = 0;
            if (i.selected == 0) {
                i.result = "blank";
                t.blanks++;
            } else if (i.selected == i.correct) {
                i.result = "correct";
                t.corrects++;
            } else {
                i.result = "wrong";
                t.wrongs++;
                penalty += 1.0 / Math.max(1, i.perm.length - 1);
            }
            t.items.add(i);
        }
        if (t.items.isEmpty()) return String.format(DENIED, "no questions");
        t.id = String.valueOf(nextTestId++);
        t.submission = submission;
        t.created = System.currentTimeMillis();
        t.moduleId = moduleId;
        t.topicId = p.get("topicid");
        t.playmodeId = p.getOrDefault("playmodeid", "1");
        t.totalTime = toInt(p.get("total_time"), 0);
        t.spentTime = toInt(p.get("spent_time"), 0);
        t.questions = t.items.size();
        t.points = t.corrects - t.wrongs;
        t.grade = Math.round(1000.0 * (t.corrects - penalty) / t.questions) / 100.0;
        u.tests.add(t);
        return testResult(t);
    }

    private static String testResult(StoredTest t) {
        StringBuilder sb = new StringBuilder(OK).append("<test_result>");
        el(sb, "id", t.id);
        el(sb, "points", t.points);
        el(sb, "corrects", t.corrects);
        el(sb, "blanks", t.blanks);
        el(sb, "wrongs", t.wrongs);
        el(sb, "grade", decimal(t.grade));
        return sb.append("</test_result>").toString();
    }

    private String getTests(User u) {
        StringBuilder sb = new StringBuilder(OK).append("<tests>");
        List<StoredTest> list = new ArrayList<>(u.tests);
        list.sort(Comparator.comparingLong((StoredTest t) -> t.created).reversed());
        for (StoredTest t : list) {
            sb.append("<test>");
            el(sb, "id", t.id);
            el(sb, "created_at", date(t.created));
            el(sb, "questions", t.questions);
            el(sb, "blanks", t.blanks);
            el(sb, "wrongs", t.wrongs);
            el(sb, "corrects", t.corrects);
            el(sb, "grade", decimal(t.grade));
            el(sb, "points", t.points);
            el(sb, "play_mode", playMode(t.playmodeId));
            el(sb, "purged", purged(t) ? 1 : 0);
            el(sb, "module", moduleTitle(t.moduleId));
            el(sb, "topic", topicTitle(t.topicId));
            sb.append("</test>");
        }
        return sb.append("</tests>").toString();
    }

    /** The GetTestHandler reply: test-level leaves, then the items, then the status after it. */
    private String getTest(User u, String testId) {
        StoredTest t = test(u, testId);
        if (t == null) return "<result>1</result><result_text>no such test</result_text>";
        Module m = data.modules.get(t.moduleId);
        Topic topic = data.topics.get(t.topicId);
        StringBuilder sb = new StringBuilder("<test>");
        el(sb, "id", t.id);
        el(sb, "created_at", date(t.created));
        el(sb, "questions", t.questions);
        el(sb, "corrects", t.corrects);
        el(sb, "wrongs", t.wrongs);
        el(sb, "blanks", t.blanks);
        el(sb, "grade", decimal(t.grade));
        el(sb, "points", t.points);
        el(sb, "total_time", t.totalTime);
        el(sb, "used_time", t.spentTime);
        el(sb, "enabled", enabled(u, m) ? 1 : 0);
        el(sb, "purged", purged(t) ? 1 : 0);
        el(sb, "play_mode", playMode(t.playmodeId));
        el(sb, "playmode_id", t.playmodeId);
        el(sb, "module_id", t.moduleId);
        el(sb, "module", moduleTitle(t.moduleId));
        el(sb, "module_image", m == null ? "" : fileUrl(m.image));
        el(sb, "topic_id", t.topicId);
        el(sb, "topic", topicTitle(t.topicId));
        el(sb, "topic_description", topic == null ? "" : topic.description);
        sb.append("<items>");
        for (Item i : t.items) {
            Question q = data.questions.get(i.qid);
            if (q == null) continue;
            sb.append("<item>");
            el(sb, "id", q.id);
            el(sb, "question", q.title);
            el(sb, "justification", q.justification);
            for (int k = 0; k < i.perm.length; k++) el(sb, "answer" + (k + 1), q.answers.get(i.perm[k]));
            el(sb, "type", q.type);
            el(sb, "image_hash", q.imageHash);
            images(sb, q, i.perm);
            el(sb, "order", order(i.perm));
            el(sb, "correct", i.correct);
            el(sb, "select", i.selected);
            el(sb, "result", i.result);
            sb.append("</item>");
        }
        return sb.append("</items></test><result>0</result><timeout>0</timeout>").toString();
    }

    private static StoredTest test(User u, String id) {
        for (StoredTest t : u.tests) if (t.id.equals(id)) return t;
        return null;
    }

    /** A test whose questions are not all in the catalogue any more (seeded tests have none). */
    private boolean purged(StoredTest t) {
        if (t.items.isEmpty()) return true;
        for (Item i : t.items) if (!data.questions.containsKey(i.qid)) return true;
        return false;
    }

    // ---------------------------------------------------------------------------------------
    // Ranking, news, pushes

    private String ranking(User me, String module, String interval) {
        long now = System.currentTimeMillis();
        int days;
        switch (interval == null ? "0" : interval) {
            case "0": days = 7; break;
            case "1": days = 30; break;
            case "2": days = 365; break;
            default: days = -1;
        }
        int moduleId = toInt(module, 0);
        boolean allModules = !data.modules.containsKey(moduleId);
        List<Object[]> rows = new ArrayList<>();
        for (User u : users.values()) {
            long points = 0;
            int tests = 0;
            double grades = 0;
            for (StoredTest t : u.tests) {
                if (days >= 0 && t.created < now - days * DAY) continue;
                if (!allModules && t.moduleId != moduleId) continue;
                points += t.points;
                grades += t.grade;
                tests++;
            }
            if (tests > 0 || u == me) rows.add(new Object[]{u, points, tests, tests == 0 ? 0 : grades / tests});
        }
        rows.sort(Comparator.comparingLong((Object[] r) -> -(Long) r[1])
                .thenComparingInt(r -> -(Integer) r[2])
                .thenComparing(r -> ((User) r[0]).alias));
        StringBuilder sb = new StringBuilder(OK).append("<classifications>");
        int position = 1;
        for (Object[] r : rows) {
            User u = (User) r[0];
            sb.append("<classification>");
            el(sb, "position", position++);
            el(sb, "alias", u.alias);
            el(sb, "avatar", u.avatar);
            el(sb, "average_score", decimal((Double) r[3]));
            el(sb, "points", r[1]);
            el(sb, "tests", r[2]);
            el(sb, "me", u == me ? 1 : 0);
            el(sb, "stealth", u.stealth ? 1 : 0);
            sb.append("</classification>");
        }
        return sb.append("</classifications>").toString();
    }

    private String getNews() {
        StringBuilder sb = new StringBuilder(OK).append("<news>");
        for (Catalogue.News n : data.news) {
            sb.append("<new>");
            el(sb, "id", n.id);
            el(sb, "title", n.title);
            el(sb, "text", n.text);
            el(sb, "link", n.link.startsWith("http") ? n.link : fileUrl(n.link));
            el(sb, "date", date(n.date));
            sb.append("</new>");
        }
        return sb.append("</news>").toString();
    }

    /** Pushes sent to everyone (no user in the data) and those sent to this user, newest first. */
    private String getPushs(String user) {
        StringBuilder sb = new StringBuilder(OK).append("<pushs>");
        List<Catalogue.Push> list = new ArrayList<>();
        for (Catalogue.Push p : data.pushs) if (p.user.isEmpty() || p.user.equals(user)) list.add(p);
        list.sort(Comparator.comparingLong((Catalogue.Push p) -> p.created).reversed());
        for (Catalogue.Push p : list) {
            sb.append("<push>");
            el(sb, "id", p.id);
            el(sb, "title", p.title);
            el(sb, "message", p.message);
            el(sb, "json_message", p.json.replace("{url}", url() + "/files/"));
            el(sb, "created_at", date(p.created));
            sb.append("</push>");
        }
        return sb.append("</pushs>").toString();
    }

    // ---------------------------------------------------------------------------------------
    // Files: placeholders and the Firebase Storage stand-in

    private void file(HttpExchange ex, String name) throws IOException {
        String type = Placeholders.contentType(name);
        byte[] bytes = type == null ? null : placeholders.get(name);
        if (type != null && bytes == null) {
            bytes = Placeholders.make(name);
            synchronized (this) {
                placeholders.put(name, bytes);
            }
        }
        if (bytes == null) send(ex, 404, "text/plain", "no such file");
        else send(ex, 200, type, bytes);
    }

    /**
     * list?path=folder: the paths of the files directly in that folder, one a line.
     * meta?path=p: name, contentType, created, updated (epoch ms) and size, one key=value a line.
     * upload?path=p (POST, the body is the file, Content-Type its type): stores it, answers meta.
     * o/path: the file itself (the download URL).
     */
    private synchronized void storage(HttpExchange ex, String op, Map<String, String> p, byte[] body) throws IOException {
        String path = p.getOrDefault("path", "").replaceAll("^/+|/+$", "");
        if (op.equals("list")) {
            StringBuilder sb = new StringBuilder();
            // Only objects lying directly in the folder are listed, and its subfolders are not
            // reported at all. Firebase Storage's list returns the subfolder prefixes too, beside
            // the items.
            for (String f : storage.keySet()) {
                if (f.startsWith(path + "/") && f.indexOf('/', path.length() + 1) < 0) sb.append(f).append('\n');
            }
            send(ex, 200, "text/plain; charset=utf-8", sb.toString());
        } else if (op.equals("upload")) {
            StoredFile f = storage.get(path);
            long now = System.currentTimeMillis();
            if (f == null) {
                f = new StoredFile();
                f.created = now;
                storage.put(path, f);
            }
            f.data = body;
            f.updated = now;
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            f.type = type == null ? "application/octet-stream" : type;
            send(ex, 200, "text/plain; charset=utf-8", meta(path, f));
        } else if (op.equals("meta")) {
            StoredFile f = storage.get(path);
            if (f == null) send(ex, 404, "text/plain", "no such object");
            else send(ex, 200, "text/plain; charset=utf-8", meta(path, f));
        } else if (op.startsWith("o/")) {
            // Any query on the request is ignored here, and the answer is always the stored bytes
            // with their stored type. Firebase Storage's o/ endpoint returns the object's JSON
            // metadata unless alt=media is given.
            StoredFile f = storage.get(op.substring(2));
            if (f == null) send(ex, 404, "text/plain", "no such object");
            else send(ex, 200, f.type, f.data);
        } else {
            send(ex, 404, "text/plain", "not found");
        }
    }

    private static String meta(String path, StoredFile f) {
        return "name=" + path.substring(path.lastIndexOf('/') + 1) + "\ncontentType=" + f.type + "\ncreated=" + f.created
                + "\nupdated=" + f.updated + "\nsize=" + f.data.length + "\n";
    }

    // ---------------------------------------------------------------------------------------
    // Helpers

    private String fileUrl(String name) {
        return name == null || name.isEmpty() ? "" : url() + "/files/" + name;
    }

    private String playMode(String id) {
        for (Catalogue.PlayMode m : data.playModes) if (m.id.equals(id)) return m.title;
        return "5".equals(id) ? "Simulacro" : "";
    }

    private String moduleTitle(int id) {
        Module m = data.modules.get(id);
        return m == null ? "" : m.title;
    }

    private String topicTitle(String id) {
        Topic t = data.topics.get(id);
        return t == null ? "" : t.title;
    }

    private void images(StringBuilder sb, Question q, int[] perm) {
        el(sb, "image0", fileUrl(q.images[0]));
        for (int k = 1; k <= 4; k++) el(sb, "image" + k, k <= perm.length ? fileUrl(q.images[perm[k - 1] + 1]) : "");
    }

    private static int[] identity(int n) {
        int[] perm = new int[n];
        for (int k = 0; k < n; k++) perm[k] = k;
        return perm;
    }

    private void shuffle(int[] perm) {
        for (int k = perm.length - 1; k > 0; k--) {
            int j = random.nextInt(k + 1);
            int t = perm[k];
            perm[k] = perm[j];
            perm[j] = t;
        }
    }

    /** "2134": the stored answer number shown at each position. No ',' or '#' in it. */
    private static String order(int[] perm) {
        StringBuilder sb = new StringBuilder();
        for (int k : perm) sb.append(k + 1);
        return sb.toString();
    }

    /** The order the client sent back; the stored order when it is "null" or not a permutation. */
    private static int[] parseOrder(String order, int n) {
        int[] perm = identity(n);
        if (order == null || order.length() != n) return perm;
        boolean[] used = new boolean[n];
        for (int k = 0; k < n; k++) {
            int a = order.charAt(k) - '1';
            if (a < 0 || a >= n || used[a]) return identity(n);
            used[a] = true;
            perm[k] = a;
        }
        return perm;
    }

    /** The 1-based position at which stored answer number `answer` (1-based) is shown. */
    private static int position(int[] perm, int answer) {
        for (int k = 0; k < perm.length; k++) if (perm[k] == answer - 1) return k + 1;
        return 1;
    }

    private static String date(long millis) {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }

    private static String decimal(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static void el(StringBuilder sb, String name, Object value) {
        String v = value == null ? "" : String.valueOf(value);
        sb.append('<').append(name).append('>')
                .append(v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                .append("</").append(name).append('>');
    }

    /** A claim of a JWT's payload (string or number), or null when the value is not a JWT. */
    private static String claim(String jwt, String name) {
        String[] parts = jwt.split("\\.");
        if (parts.length != 3) return null;
        try {
            String json = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[-\\w.]+)").matcher(json);
            if (!m.find()) return null;
            if (m.group(2) == null) return m.group(1);
            StringBuilder value = new StringBuilder();
            String v = m.group(2);
            for (int i = 0; i < v.length(); i++) {
                char ch = v.charAt(i);
                if (ch != '\\' || i + 1 >= v.length()) {
                    value.append(ch);
                    continue;
                }
                char e = v.charAt(++i);
                if (e == 'u' && i + 4 < v.length()) {
                    value.append((char) Integer.parseInt(v.substring(i + 1, i + 5), 16));
                    i += 4;
                } else {
                    value.append(e == 'n' ? '\n' : e == 't' ? '\t' : e);
                }
            }
            return value.toString();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static Map<String, String> form(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void xml(HttpExchange ex, String inner) throws IOException {
        send(ex, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<response>" + inner + "</response>");
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
