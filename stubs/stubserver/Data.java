// Stand-in backend: the seed data (stubserver/seed.json) and the in-memory state it grows into.
package stubserver;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

final class Data {

    static final String NOT_STARTED = "Not Started", PARTIAL = "Partially completed", COMPLETED = "Completed";

    static final class User {
        int userId;
        String loginName, password, name, mobileNo, mailId, className, schoolName, companyName, regDate, userType;
        boolean active;
        List<Integer> courses = new ArrayList<>(), subscribed = new ArrayList<>();
        transient String boundMacId;
    }

    static final class Course {
        int courseId, validityMonths;
        String courseName, subjectName, description;
        List<Chapter> chapters = new ArrayList<>();
    }

    static final class Chapter {
        int chapterId;
        String name, type, description;
        boolean hasFile;
        transient Course course;
    }

    static final class Quiz {
        int quizId, courseId, chapterId, quizType, maxMinutes, maxQuestions, markForRight = 1, markForWrong;
        String title, author, introduction, section;
        List<Question> questions = new ArrayList<>();
    }

    static final class Question {
        int questionId, sno, time = 1;
        String type, text, explanation;
        boolean image;
        List<Option> options = new ArrayList<>();
        /** MC/TF: the option id; MR: the ids (any order); SQ: the ids in order; FB: the accepted texts. */
        List<String> answer = new ArrayList<>();
    }

    static final class Option {
        String optionId, text = "";
        boolean image;
    }

    static final class Exam {
        int examId, courseId, classId, subjectId, duration;
        String name, className, link;
        List<Slot> slots = new ArrayList<>();
    }

    static final class Slot {
        int startOffsetMin, windowMin;
    }

    static final class Meeting {
        int meetingId, courseId, startOffsetMin, duration;
        String name, conductedBy, subjectName, topic, link;
        /** Sent with no MeetingDateTime (its time not yet given). */
        boolean undated;
    }

    static final class Page {
        String pageName;
        int active;
    }

    static final class Tip {
        String tipId, tip, userType;
    }

    static final class Progress {
        int userId, chapterId;
        String status;
    }

    static final class Answer {
        int questionId;
        String optionId = "", textResponse = "", questionTime = "";
    }

    /** An answer sheet (ASDID); end == 0 while it is open. */
    static final class Sheet {
        int asdId, userId, quizId, startOffsetMin, durationSec;
        String closeTime = "";
        List<Answer> answers = new ArrayList<>();
        transient long start, end;
        transient Map<Integer, Answer> byQuestion = new LinkedHashMap<>();
    }

    static final class Participation {
        int examId, slotId, userId, offsetMin;
        transient long at;
    }

    static final class Join {
        int userId, meetingId, joinOffsetMin, leaveOffsetMin;
        transient long joinAt, leaveAt;
    }

    // Seed content (field names match seed.json).
    List<User> users = new ArrayList<>();
    List<Course> courses = new ArrayList<>();
    List<Quiz> quizzes = new ArrayList<>();
    List<Exam> exams = new ArrayList<>();
    List<Meeting> meetings = new ArrayList<>();
    List<Page> pages = new ArrayList<>();
    List<Tip> tips = new ArrayList<>();
    List<Progress> progress = new ArrayList<>();
    List<Sheet> sheets = new ArrayList<>();
    List<Participation> participations = new ArrayList<>();
    List<Join> joins = new ArrayList<>();

    /** Server start, to the minute: every seed offset counts from here. */
    transient long t0;
    /** Chapter status per "userId:chapterId", and the chapters each user opened. */
    transient Map<String, String> status = new HashMap<>();
    transient Set<String> accessed = new HashSet<>();

    static Data load() {
        InputStream in = Data.class.getResourceAsStream("/stubserver/seed.json");
        if (in == null) {
            throw new IllegalStateException("/stubserver/seed.json is not on the class path");
        }
        Data d;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            d = new Gson().fromJson(reader, Data.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        d.t0 = System.currentTimeMillis() / 60_000L * 60_000L;
        d.status = new HashMap<>();
        d.accessed = new HashSet<>();
        d.courses.forEach(c -> c.chapters.forEach(ch -> ch.course = c));
        d.progress.forEach(p -> d.status.put(p.userId + ":" + p.chapterId, p.status));
        for (Sheet s : d.sheets) {
            s.start = d.at(s.startOffsetMin);
            s.end = s.start + s.durationSec * 1000L;
            s.byQuestion = new LinkedHashMap<>();
            s.answers.forEach(a -> s.byQuestion.put(a.questionId, a));
        }
        d.participations.forEach(p -> p.at = d.at(p.offsetMin));
        d.joins.forEach(j -> {
            j.joinAt = d.at(j.joinOffsetMin);
            j.leaveAt = d.at(j.leaveOffsetMin);
        });
        return d;
    }

    long at(int offsetMin) {
        return t0 + offsetMin * 60_000L;
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    // ---- look-ups (null when unknown)

    User user(String id) {
        int n = num(id);
        return users.stream().filter(u -> u.userId == n).findFirst().orElse(null);
    }

    User userByLogin(String loginName) {
        return users.stream().filter(u -> u.loginName.equalsIgnoreCase(loginName.trim())).findFirst().orElse(null);
    }

    Course course(int id) {
        return courses.stream().filter(c -> c.courseId == id).findFirst().orElse(null);
    }

    Chapter chapter(int id) {
        return courses.stream().flatMap(c -> c.chapters.stream()).filter(ch -> ch.chapterId == id).findFirst().orElse(null);
    }

    Quiz quiz(int id) {
        return quizzes.stream().filter(q -> q.quizId == id).findFirst().orElse(null);
    }

    Quiz quizByChapter(int chapterId) {
        return quizzes.stream().filter(q -> q.chapterId == chapterId).findFirst().orElse(null);
    }

    Exam exam(int id) {
        return exams.stream().filter(e -> e.examId == id).findFirst().orElse(null);
    }

    Meeting meeting(int id) {
        return meetings.stream().filter(m -> m.meetingId == id).findFirst().orElse(null);
    }

    Sheet sheet(int asdId) {
        return sheets.stream().filter(s -> s.asdId == asdId).findFirst().orElse(null);
    }

    // ---- per-user views of the state

    List<Course> offered(User u) {
        return courses.stream().filter(c -> u.courses.contains(c.courseId)).collect(Collectors.toList());
    }

    List<Course> subscribed(User u) {
        return courses.stream().filter(c -> u.subscribed.contains(c.courseId)).collect(Collectors.toList());
    }

    String status(User u, Chapter ch) {
        return u == null ? NOT_STARTED : status.getOrDefault(u.userId + ":" + ch.chapterId, NOT_STARTED);
    }

    void setStatus(User u, Chapter ch, String value) {
        status.put(u.userId + ":" + ch.chapterId, value);
    }

    /** Opened (GetChapterDetails) or worked on (any status other than Not Started). */
    boolean accessed(User u, Chapter ch) {
        return accessed.contains(u.userId + ":" + ch.chapterId) || !status(u, ch).equals(NOT_STARTED);
    }

    /** % of the chapters of these courses the user completed, 0..100 with two decimals. */
    double completion(User u, List<Course> of) {
        List<Chapter> all = of.stream().flatMap(c -> c.chapters.stream()).collect(Collectors.toList());
        long done = all.stream().filter(ch -> status(u, ch).equals(COMPLETED)).count();
        return all.isEmpty() ? 0 : round2(100.0 * done / all.size());
    }

    List<Quiz> quizzesFor(User u) {
        return quizzes.stream().filter(q -> u.subscribed.contains(q.courseId)).collect(Collectors.toList());
    }

    /** The closed sheets of a user (userId 0 = everyone) on a quiz (quizId 0 = every quiz), oldest first. */
    List<Sheet> closedSheets(int userId, int quizId) {
        return sheets.stream()
                .filter(s -> s.end != 0 && (userId == 0 || s.userId == userId) && (quizId == 0 || s.quizId == quizId))
                .sorted(Comparator.comparingLong(s -> s.start))
                .collect(Collectors.toList());
    }

    Sheet newSheet(User u, Quiz q) {
        Sheet s = new Sheet();
        s.asdId = sheets.stream().mapToInt(x -> x.asdId).max().orElse(0) + 1;
        s.userId = u.userId;
        s.quizId = q.quizId;
        s.start = System.currentTimeMillis();
        sheets.add(s);
        return s;
    }

    long meetingStart(Meeting m) {
        return at(m.startOffsetMin);
    }

    /** Meetings of the user's subscribed courses, by start time. */
    List<Meeting> meetingsFor(User u) {
        return meetings.stream().filter(m -> u.subscribed.contains(m.courseId))
                .sorted(Comparator.comparingLong(this::meetingStart)).collect(Collectors.toList());
    }

    boolean joined(User u, Meeting m) {
        return joins.stream().anyMatch(j -> j.userId == u.userId && j.meetingId == m.meetingId);
    }

    boolean participated(User u, Exam e, int slotId) {
        return participations.stream().anyMatch(p -> p.userId == u.userId && p.examId == e.examId && p.slotId == slotId);
    }

    List<Exam> examsFor(User u) {
        return exams.stream().filter(e -> u.subscribed.contains(e.courseId)).collect(Collectors.toList());
    }

    static double round2(double v) {
        return Math.round(v * 100.0) / 100.0;
    }
}
