// Stand-in backend: the app's web service replacement on the JDK's HTTP server (localhost only), with its static files.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    private static final String DECLARATION = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n";
    private static final Pattern CHAPTER_FILE = Pattern.compile("/files/chapters/chapter-(\\d+)\\.(pdf|mp4)");
    private static final Pattern IMAGE_FILE = Pattern.compile("/files/img/([a-z0-9-]+)\\.png");

    private final HttpServer server;
    private final ExecutorService executor;
    private final Data data;
    private final Map<String, Function<Endpoints.Req, String>> routes;
    private final List<String> requestLines = new CopyOnWriteArrayList<>();

    private StubServer(int port) throws IOException {
        data = Data.load();
        Endpoints api = new Endpoints(data);
        routes = Map.ofEntries(
                Map.entry("Login", api::login),
                Map.entry("Login_Multi", api::loginMulti),
                Map.entry("ForgotPassword", api::forgotPassword),
                Map.entry("ChangePassword", api::changePassword),
                Map.entry("GetUserProfile", api::userProfile),
                Map.entry("GetMobilePages", api::mobilePages),
                Map.entry("GetMobileTip", api::mobileTip),
                Map.entry("GetCourseDetails", api::courseDetails),
                Map.entry("GetAllChapterDetails", api::allChapterDetails),
                Map.entry("GetChapterDetails", api::chapterDetails),
                Map.entry("UpdateChapterStatus", api::updateChapterStatus),
                Map.entry("SaveChapterCompletionStatus", api::saveChapterCompletionStatus),
                Map.entry("GetStudyStatus", api::studyStatus),
                Map.entry("GetAllQuizChapters", api::allQuizChapters),
                Map.entry("GetQuizDetails", api::quizDetails),
                Map.entry("GetQuizQuestions", api::quizQuestions),
                Map.entry("GetQuizQuestionOptions", api::quizQuestionOptions),
                Map.entry("SaveQuizStartDetails", api::saveQuizStartDetails),
                Map.entry("SaveAnswerSheetDetails", api::saveAnswerSheetDetails),
                Map.entry("SaveQuizEndDetails", api::saveQuizEndDetails),
                Map.entry("GetUserQuizResponse", api::userQuizResponse),
                Map.entry("GetIndividualQuizResults", api::individualQuizResults),
                Map.entry("GetOverallQuizResults", api::overallQuizResults),
                Map.entry("GetExamSchedule", api::examSchedule),
                Map.entry("SaveExamParticipationDetails", api::saveExamParticipationDetails),
                Map.entry("GetOnlineMeetingDetails", api::onlineMeetingDetails),
                Map.entry("SaveOnlineLoginTime", api::saveOnlineLoginTime),
                Map.entry("SaveOnlineLogOutTime", api::saveOnlineLogOutTime),
                Map.entry("StudentMonthwiseAttendance", api::studentMonthwiseAttendance),
                Map.entry("StudentMonthAttendance", api::studentMonthAttendance));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port) with a fresh copy of the seed data. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the stub server on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Each request's method and URL (path and query) as it came, oldest first. */
    public List<String> requestLines() {
        return requestLines;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
        System.out.println("Stub server listening on http://localhost:" + s.port() + "/");
    }

    static void log(String line) {
        System.out.println(line);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            requestLines.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            log(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(exchange, path);
                return;
            }
            Function<Endpoints.Req, String> route = routes.get(path.substring(1));
            String host = exchange.getRequestHeaders().getFirst("Host");
            Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
            if (exchange.getRequestMethod().equals("POST")) {
                // Login, Login_Multi and ChangePassword send their params as a form body
                params.putAll(query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            Endpoints.Req req = new Endpoints.Req(params,
                    "http://" + (host == null ? "localhost:" + port() : host.toLowerCase(Locale.ROOT)));
            String payload = Endpoints.NO_DATA;
            if (route == null) {
                log("  no such endpoint: " + path);
            } else {
                try {
                    synchronized (data) {
                        payload = route.apply(req);
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            send(exchange, 200, "text/xml; charset=utf-8",
                    (DECLARATION + "<string>" + payload + "</string>").getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        Matcher chapterFile = CHAPTER_FILE.matcher(path);
        Matcher image = IMAGE_FILE.matcher(path);
        if (chapterFile.matches()) {
            Data.Chapter ch;
            synchronized (data) {
                ch = data.chapter(Integer.parseInt(chapterFile.group(1)));
            }
            boolean pdf = chapterFile.group(2).equals("pdf");
            if (ch != null && pdf == ch.type.equalsIgnoreCase("Text") && (pdf || ch.hasFile)) {
                send(exchange, 200, pdf ? "application/pdf" : "video/mp4",
                        pdf ? StaticFiles.pdf(ch.name, ch.course.courseName) : StaticFiles.video(ch.name));
                return;
            }
        } else if (image.matches()) {
            send(exchange, 200, "image/png", StaticFiles.png(image.group(1)));
            return;
        }
        send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query (or form body) params with lower-cased names; later duplicates win. */
    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(decode(name).toLowerCase(Locale.ROOT), decode(value));
            }
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }
}
