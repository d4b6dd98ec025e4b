/*
 * Stand-in for the quiz web service's catalogue: what stubs/quizservice/data.xml holds (background
 * images, play modes, modules with their topics and media, questions, news, pushes, seeded users
 * with their tests, and the documents kept by the Firebase Storage stand-in), read with the JDK's
 * DOM parser.
 */
package quizservice;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class Catalogue {
    static final long DAY = 24L * 3600L * 1000L;

    static final class PlayMode {
        String id, title, description, icon;
    }

    static final class Module {
        int id, type, beta, book, audiobook, offer, offerMonths;
        String identifier, title, description, icon, image, price, content, offerTitle;
        long offerStart, offerExpire;
        final List<Topic> topics = new ArrayList<>();
        final List<Media> medias = new ArrayList<>();
    }

    static final class Topic {
        String id, title, description, exam, simulation, newQuestions;
        Module module;
        final List<Question> questions = new ArrayList<>();
    }

    static final class Question {
        String id, title, justification, type, imageHash, created, updated;
        boolean random;
        /** 1-based position of the correct answer in the stored order. */
        int correct;
        final List<String> answers = new ArrayList<>();
        /** image0 is the question's picture, image1..image4 belong to answers 1..4. */
        final String[] images = new String[5];
        /** Millis of updated, for the "recents" play mode. */
        long updatedAt;
    }

    static final class Media {
        int id, duration;
        String title, theme, description, type, state, file;
        Module module;
    }

    static final class News {
        String id, title, text, link;
        long date;
    }

    static final class Push {
        long id, created;
        String user, title, message, json;
    }

    static final class SeedUser {
        String id, alias, avatar;
        boolean stealth;
        final List<SeedTest> tests = new ArrayList<>();
    }

    static final class SeedTest {
        int module, questions, corrects, wrongs, blanks, points, daysAgo;
        String topic, playmode;
        double grade;
    }

    static final class Document {
        String path, type;
        long created;
    }

    final List<String> backgrounds = new ArrayList<>();
    final List<PlayMode> playModes = new ArrayList<>();
    final Map<Integer, Module> modules = new LinkedHashMap<>();
    final Map<String, Topic> topics = new LinkedHashMap<>();
    final Map<String, Question> questions = new LinkedHashMap<>();
    final Map<Integer, Media> medias = new LinkedHashMap<>();
    final List<News> news = new ArrayList<>();
    final List<Push> pushs = new ArrayList<>();
    final List<SeedUser> users = new ArrayList<>();
    final List<Document> documents = new ArrayList<>();

    static Catalogue load(InputStream in) throws Exception {
        Element root = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder().parse(in).getDocumentElement();
        Catalogue c = new Catalogue();
        long now = System.currentTimeMillis();
        for (Element e : all(root, "bg")) c.backgrounds.add(e.getTextContent().trim());
        for (Element e : all(root, "playmode")) {
            PlayMode p = new PlayMode();
            p.id = e.getAttribute("id");
            p.icon = e.getAttribute("icon");
            p.title = text(e, "title");
            p.description = text(e, "description");
            c.playModes.add(p);
        }
        for (Element e : all(root, "module")) {
            Module m = new Module();
            m.id = num(e, "id");
            m.identifier = e.getAttribute("identifier");
            m.type = num(e, "type");
            m.price = e.getAttribute("price").isEmpty() ? "0" : e.getAttribute("price");
            m.content = e.getAttribute("content");
            m.book = num(e, "book");
            m.audiobook = num(e, "audiobook");
            m.beta = num(e, "beta");
            m.icon = e.getAttribute("icon");
            m.image = e.getAttribute("image");
            m.title = text(e, "title");
            m.description = text(e, "description");
            m.offerTitle = text(e, "offer_title");
            if (!m.offerTitle.isEmpty()) {
                m.offer = 1;
                m.offerMonths = num(e, "offer_months");
                m.offerStart = now - DAY;
                m.offerExpire = now + num(e, "offer_days") * DAY;
            }
            for (Element t : all(e, "topic")) {
                Topic topic = new Topic();
                topic.id = t.getAttribute("id");
                topic.title = text(t, "title");
                topic.description = text(t, "description");
                topic.exam = flag(t, "exam");
                topic.simulation = flag(t, "simulation");
                topic.newQuestions = flag(t, "new");
                topic.module = m;
                m.topics.add(topic);
                c.topics.put(topic.id, topic);
            }
            for (Element d : all(e, "media")) {
                Media media = new Media();
                media.id = num(d, "id");
                media.type = d.getAttribute("type");
                media.state = d.getAttribute("state");
                media.duration = num(d, "duration");
                media.file = d.getAttribute("file");
                media.title = text(d, "title");
                media.theme = text(d, "theme");
                media.description = text(d, "description");
                media.module = m;
                m.medias.add(media);
                c.medias.put(media.id, media);
            }
            c.modules.put(m.id, m);
        }
        for (Element e : all(root, "question")) {
            Question q = new Question();
            q.id = e.getAttribute("id");
            q.type = e.getAttribute("type");
            q.correct = num(e, "correct");
            q.random = !"0".equals(e.getAttribute("random"));
            q.imageHash = e.getAttribute("image_hash");
            q.created = e.getAttribute("created");
            q.updated = e.getAttribute("updated").isEmpty() ? q.created : e.getAttribute("updated");
            q.updatedAt = date(q.updated);
            for (int i = 0; i < 5; i++) q.images[i] = e.getAttribute("image" + i);
            q.title = text(e, "title");
            q.justification = text(e, "justification");
            for (Element a : all(e, "answer")) q.answers.add(a.getTextContent().trim());
            c.questions.put(q.id, q);
            for (String t : e.getAttribute("topics").trim().split("\\s+")) {
                Topic topic = c.topics.get(t);
                if (topic != null) topic.questions.add(q);
            }
        }
        for (Element e : all(root, "new")) {
            News n = new News();
            n.id = e.getAttribute("id");
            n.link = e.getAttribute("link");
            n.date = now - num(e, "days_ago") * DAY;
            n.title = text(e, "title");
            n.text = text(e, "text");
            c.news.add(n);
        }
        for (Element e : all(root, "push")) {
            Push p = new Push();
            p.id = Long.parseLong(e.getAttribute("id"));
            p.user = e.getAttribute("user");
            p.created = now - num(e, "days_ago") * DAY;
            p.title = text(e, "title");
            p.message = text(e, "message");
            p.json = text(e, "json");
            c.pushs.add(p);
        }
        for (Element e : all(root, "user")) {
            SeedUser u = new SeedUser();
            u.id = e.getAttribute("id");
            u.alias = e.getAttribute("alias");
            u.avatar = e.getAttribute("avatar");
            u.stealth = "1".equals(e.getAttribute("stealth"));
            for (Element t : all(e, "test")) {
                SeedTest s = new SeedTest();
                s.module = num(t, "module");
                s.topic = t.getAttribute("topic");
                s.playmode = t.getAttribute("playmode");
                s.corrects = num(t, "corrects");
                s.wrongs = num(t, "wrongs");
                s.blanks = num(t, "blanks");
                s.questions = s.corrects + s.wrongs + s.blanks;
                s.points = s.corrects - s.wrongs;
                s.grade = Double.parseDouble(t.getAttribute("grade"));
                s.daysAgo = num(t, "days_ago");
                u.tests.add(s);
            }
            c.users.add(u);
        }
        for (Element e : all(root, "document")) {
            Document d = new Document();
            d.path = e.getAttribute("path");
            d.type = e.getAttribute("type");
            d.created = date(e.getAttribute("created"));
            c.documents.add(d);
        }
        return c;
    }

    private static List<Element> all(Element parent, String name) {
        List<Element> list = new ArrayList<>();
        NodeList nodes = parent.getElementsByTagName(name);
        for (int i = 0; i < nodes.getLength(); i++) list.add((Element) nodes.item(i));
        return list;
    }

    /** Text of the first direct child with that name, or "". */
    private static String text(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(name)) return n.getTextContent().trim();
        }
        return "";
    }

    private static int num(Element e, String attribute) {
        String s = e.getAttribute(attribute).trim();
        return s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    private static String flag(Element e, String attribute) {
        return "1".equals(e.getAttribute(attribute)) ? "1" : "0";
    }

    /** "yyyy-MM-dd HH:mm" in data.xml, as epoch millis. */
    private static long date(String s) throws ParseException {
        return s.isEmpty() ? 0 : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).parse(s).getTime();
    }
}
