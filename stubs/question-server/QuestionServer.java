// Stand-in for the Luna Cafe question server, for this machine only. It holds the same five questions
// that the app's database is created with, answers GET /retrieve?Id=N with the question and its current
// reply counts, and counts each POST /answer {"Id":N,"DetailId":M}, in the JSON that the app's
// ApiResponseParser reads. A client whose "Version" header is below --min-version gets status 300002.
//
// Run: java stubs/question-server/QuestionServer.java [port] [--min-version X.Y]   (port 8765 by default)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuestionServer {

    static final String STATUS_OK = "0";
    static final String STATUS_SERVER_ERROR = "100003";
    static final String STATUS_INVALID_ANSWER = "220003";
    static final String STATUS_INVALID_VERSION = "300002";

    /** One question: its stage code, title, advice and answers (answer id to text and count). */
    static final class Question {
        final int id;
        final String title;
        final String advice;
        final Map<Integer, String> answers = new LinkedHashMap<>();
        final Map<Integer, Long> counts = new LinkedHashMap<>();

        Question(int id, String title, String advice, String... answerTexts) {
            this.id = id;
            this.title = title;
            this.advice = advice;
            for (int i = 0; i < answerTexts.length; i++) {
                answers.put(i + 1, answerTexts[i]);
                counts.put(i + 1, 0L);
            }
        }
    }

    private final Map<Integer, Question> questions = new LinkedHashMap<>();
    private final String minVersion;

    QuestionServer(String minVersion) {
        this.minVersion = minVersion;
        add(new Question(1, "How do you feel during your period?", "Keep warm and rest when you can.",
                "Fine", "A little tired", "Cramps", "Headache", "Very unwell"));
        add(new Question(2, "How is your skin these days?", "Cleanse gently and keep your skin moist.",
                "Smooth", "Dry", "Oily", "Spots", "Sensitive"));
        add(new Question(3, "How is your mood this week?", "A short walk in daylight lifts the mood.",
                "Great", "Calm", "Restless", "Irritable", "Low"));
        add(new Question(4, "Do you feel swollen or heavy?", "Cut down on salt and drink enough water.",
                "Not at all", "A little", "In the legs", "In the face", "All over"));
        add(new Question(5, "How did you sleep last night?", "Keep regular hours and a dark, cool room.",
                "Very well", "Well", "Woke up often", "Could not fall asleep", "Hardly at all"));
    }

    private void add(Question question) {
        questions.put(question.id, question);
    }

    public static void main(String[] args) throws IOException {
        int port = 8765;
        String minVersion = "0";
        for (int i = 0; i < args.length; i++) {
            if ("--min-version".equals(args[i]) && i + 1 < args.length) {
                minVersion = args[++i];
            } else {
                port = Integer.parseInt(args[i]);
            }
        }
        QuestionServer questionServer = new QuestionServer(minVersion);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/retrieve", questionServer::retrieve);
        server.createContext("/answer", questionServer::answer);
        server.start();
        System.out.println("Question server listening on http://127.0.0.1:" + port + "/");
    }

    private synchronized void retrieve(HttpExchange exchange) throws IOException {
        if (!versionAccepted(exchange)) {
            return;
        }
        Matcher m = Pattern.compile("(?:^|&)Id=(\\d+)").matcher(String.valueOf(exchange.getRequestURI().getQuery()));
        Question question = m.find() ? questions.get(Integer.parseInt(m.group(1))) : null;
        if (question == null) {
            reply(exchange, STATUS_SERVER_ERROR, "\"\"");
            return;
        }
        StringBuilder details = new StringBuilder();
        for (Map.Entry<Integer, String> answer : question.answers.entrySet()) {
            if (details.length() > 0) {
                details.append(',');
            }
            details.append("{\"DetailId\":").append(answer.getKey())
                    .append(",\"DisplayOrder\":").append(answer.getKey())
                    .append(",\"Content\":").append(quote(answer.getValue()))
                    .append(",\"ReplyCount\":").append(question.counts.get(answer.getKey())).append('}');
        }
        String content = "{\"Id\":" + question.id + ",\"StageCode\":" + question.id
                + ",\"Content\":" + quote(question.title) + ",\"Advice\":" + quote(question.advice)
                + ",\"StartTime\":\"2000/01/01 00:00:00\",\"EndTime\":\"2099/12/31 23:59:59\""
                + ",\"Details\":[" + details + "]}";
        // Content is itself a JSON text inside a string, as the app parses it twice.
        reply(exchange, STATUS_OK, quote(content));
    }

    private synchronized void answer(HttpExchange exchange) throws IOException {
        if (!versionAccepted(exchange)) {
            return;
        }
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Question question = questions.get(intField(body, "Id"));
        Integer detailId = intField(body, "DetailId");
        if (question == null || detailId == null || !question.counts.containsKey(detailId)) {
            reply(exchange, STATUS_INVALID_ANSWER, "false");
            return;
        }
        question.counts.put(detailId, question.counts.get(detailId) + 1);
        reply(exchange, STATUS_OK, "true");
    }

    private boolean versionAccepted(HttpExchange exchange) throws IOException {
        String version = exchange.getRequestHeaders().getFirst("Version");
        if (compareVersions(version == null ? "0" : version, minVersion) < 0) {
            reply(exchange, STATUS_INVALID_VERSION, quote("A newer version of the app is needed."));
            return false;
        }
        return true;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Integer intField(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"?(\\d+)").matcher(json);
        return m.find() ? Integer.valueOf(m.group(1)) : null;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void reply(HttpExchange exchange, String status, String contentJson) throws IOException {
        byte[] bytes = ("{\"StatusCode\":\"" + status + "\",\"Content\":" + contentJson + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
