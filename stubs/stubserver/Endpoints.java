// Stand-in backend: one method per endpoint path, each returning the PAYLOAD of the envelope.
package stubserver;

import com.google.gson.Gson;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class Endpoints {

    /** One request: its query and form params (names lower-cased, missing = "") and "http://<Host header>". */
    record Req(Map<String, String> params, String base) {
        String get(String name) {
            return params.getOrDefault(name.toLowerCase(Locale.ROOT), "");
        }

        int num(String name) {
            return Data.num(get(name));
        }
    }

    static final String NO_DATA = "NO DATA";
    private static final Gson GSON = new Gson();
    private static final DateTimeFormatter MEETING_TIME = DateTimeFormatter.ofPattern("dd MMM yyyy HH:mm:ss", Locale.ENGLISH);
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd MMM yyyy HH:mm", Locale.ENGLISH);
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm", Locale.ENGLISH);
    private static final Pattern MIN_SEC = Pattern.compile("(-?\\d+)\\s*:\\s*(-?\\d+)");

    private final Data data;
    private final Random random = new Random();

    Endpoints(Data data) {
        this.data = data;
    }

    // ---------------------------------------------------------------- accounts

    String login(Req r) {
        return signIn(r, r.get("UserId"), null);
    }

    String loginMulti(Req r) {
        return signIn(r, r.get("UserName"), data.user(r.get("CurrentUserID")));
    }

    /**
     * Name + password, then the account must be active, then the device binding: the first successful login binds
     * the account to its full MacID string; another MacID answers "AE", unless (Login_Multi) it is the one bound to
     * CurrentUserID, which then binds the account to this MacID. An empty MacID is neither bound nor checked.
     */
    private String signIn(Req r, String loginName, Data.User current) {
        Data.User u = data.userByLogin(loginName);
        if (u == null || !u.password.equals(r.get("Password"))) {
            return one(row("Message1", "No Data"));
        }
        if (!u.active) {
            return one(row("Message1", "Your account is inactive. Please contact your school admin"));
        }
        String macId = r.get("MacID");
        if (!macId.isEmpty()) {
            boolean sameDevice = macId.equals(u.boundMacId) || current != null && macId.equals(current.boundMacId);
            if (u.boundMacId != null && !sameDevice) {
                return one(row("Message1", "AE"));
            }
            u.boundMacId = macId;
        }
        List<Data.Sheet> attempts = data.closedSheets(u.userId, 0);
        List<Double> marks = attempts.stream().map(this::marks).collect(Collectors.toList());
        int total = data.offered(u).size(), registered = data.subscribed(u).size();
        return one(row("UserID", u.userId, "UserName", u.loginName, "Password", u.password, "Name", u.name,
                "MobileNo", u.mobileNo, "MailID", u.mailId, "Photo", image(r, "user-" + u.userId),
                "ClassName", nz(u.className), "RegDate", u.regDate, "Version", 8,
                "TotalCourses", total, "RegCourses", registered, "YetToRegister", total - registered,
                "Attempts", attempts.size(),
                "AssessmentCount", data.participations.stream().filter(p -> p.userId == u.userId).count(),
                "CompletionStatus", decimal(data.completion(u, data.subscribed(u))),
                "AvgScore", decimal(marks.stream().mapToDouble(Double::doubleValue).average().orElse(0)),
                "TopScore", marks.isEmpty() ? "0" : decimal(Collections.max(marks))));
    }

    String forgotPassword(Req r) {
        Data.User u = data.userByLogin(r.get("UserID"));
        if (u == null) {
            return one(row("Match", 0, "AccountStatus", 0, "MobileNo", "0", "Password", "0"));
        }
        int match = u.mobileNo.equals(r.get("MobileNo").trim()) ? 1 : 0;
        int active = u.active ? 1 : 0;
        if (match == 1 && active == 1) {
            StubServer.log("ForgotPassword: sending the password of " + u.loginName + " to " + u.mobileNo);
        }
        String masked = "******" + u.mobileNo.substring(Math.max(0, u.mobileNo.length() - 4));
        return one(row("Match", match, "AccountStatus", active, "MobileNo", masked, "Password", "******"));
    }

    /** UserID is the numeric id (the app sends pref UserID); a login name is accepted too. */
    String changePassword(Req r) {
        Data.User u = data.user(r.get("UserID")) != null ? data.user(r.get("UserID")) : data.userByLogin(r.get("UserID"));
        String newPassword = r.get("NewPassword");
        if (u == null || !u.password.equals(r.get("OldPassword")) || newPassword.isEmpty() || newPassword.contains(",")) {
            return "FAILED";
        }
        u.password = newPassword;
        return "SUCCESS";
    }

    String userProfile(Req r) {
        Data.User u = data.user(r.get("UserId"));
        if (u == null) {
            return NO_DATA;
        }
        return one(row("Name", u.name, "SchoolName", nz(u.schoolName), "Class", nz(u.className),
                "CompanyName", nz(u.companyName), "MobileNo", nz(u.mobileNo), "EMailID", nz(u.mailId),
                "Photo", image(r, "user-" + u.userId)));
    }

    String mobilePages(Req r) {
        if (data.user(r.get("UserID")) == null || data.pages.isEmpty()) {
            return NO_DATA;
        }
        return GSON.toJson(data.pages.stream().map(p -> row("PageName", p.pageName, "Active", p.active)).collect(Collectors.toList()));
    }

    String mobileTip(Req r) {
        Data.User u = data.user(r.get("UserID"));
        return u == null ? "NA" : data.tips.stream()
                .filter(t -> t.userType == null || t.userType.equalsIgnoreCase(u.userType)).findFirst()
                .map(t -> one(row("TipID", t.tipId, "Tip", t.tip, "UserType", t.userType))).orElse("NA");
    }

    // ---------------------------------------------------------------- courses and chapters

    String courseDetails(Req r) {
        Data.User u = data.user(r.get("UserId"));
        if (u == null || data.offered(u).isEmpty()) {
            return NO_DATA;
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Data.Course c : data.offered(u)) {
            boolean subscribed = u.subscribed.contains(c.courseId);
            LocalDateTime validTill = time(data.t0).plusMonths(c.validityMonths);
            rows.add(row("CourseID", c.courseId, "CourseName", c.courseName,
                    "SubjectName", c.subjectName, "CourseDescription", c.description, "ImageURL", image(r, "course-" + c.courseId),
                    "CourseValidity", c.validityMonths + "M", "CourseValidityDate", subscribed ? DAY.format(validTill) : "-",
                    "CurrentStatus", subscribed ? "Active" : "Open", "CourseSubscribe", subscribed ? "Yes" : "No",
                    "CourseCompletedPerc", data.completion(u, List.of(c))));
        }
        return GSON.toJson(rows);
    }

    String allChapterDetails(Req r) {
        Data.User u = data.user(r.get("UserId"));
        Data.Course c = data.course(r.num("CourseID"));
        if (c == null || c.chapters.isEmpty()) {
            return NO_DATA;
        }
        return GSON.toJson(c.chapters.stream().map(ch -> row("CourseID", c.courseId, "ChapterID", ch.chapterId,
                "ChapterName", ch.name, "ChapterDescription", nz(ch.description), "ChapterType", ch.type,
                "ChapterStatus", data.status(u, ch), "File", file(r, ch))).collect(Collectors.toList()));
    }

    /** Records that the user opened the chapter. ChapterStatus is a number here: 0 not started, 1 partly, 2 done. */
    String chapterDetails(Req r) {
        Data.User u = data.user(r.get("UserId"));
        Data.Chapter ch = data.chapter(r.num("ChapterId"));
        if (ch == null) {
            return NO_DATA;
        }
        if (u != null) {
            data.accessed.add(u.userId + ":" + ch.chapterId);
        }
        String status = data.status(u, ch);
        String file = file(r, ch);
        return one(row("CourseID", ch.course.courseId, "ChapterID", ch.chapterId, "ChapterName", ch.name,
                "ChapterType", ch.type, "ChapterDescription", nz(ch.description), "File", file,
                "ChapterFile", file.substring(file.lastIndexOf('/') + 1),
                "ChapterStatus", status.equals(Data.COMPLETED) ? 2 : status.equals(Data.PARTIAL) ? 1 : 0,
                "ChapterCompletion", status));
    }

    /** Not Completed → Partially completed; never downgrades. */
    String updateChapterStatus(Req r) {
        Data.User u = data.user(r.get("UserID"));
        Data.Chapter ch = data.chapter(r.num("ChapterID"));
        if (u == null || ch == null) {
            return NO_DATA;
        }
        if (!data.status(u, ch).equals(Data.COMPLETED)) {
            data.setStatus(u, ch, Data.PARTIAL);
        }
        return "Updated";
    }

    String saveChapterCompletionStatus(Req r) {
        Data.User u = data.user(r.get("UserID"));
        Data.Chapter ch = data.chapter(r.num("ChapterId"));
        if (u == null || ch == null) {
            return "FAILED";
        }
        data.setStatus(u, ch, Data.COMPLETED);
        return "Updated";
    }

    String studyStatus(Req r) {
        Data.User u = data.user(r.get("UserID"));
        if (u == null || data.subscribed(u).isEmpty()) {
            return NO_DATA;
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Data.Course c : data.subscribed(u)) {
            int total = c.chapters.size();
            long accessed = c.chapters.stream().filter(ch -> data.accessed(u, ch)).count();
            long completed = c.chapters.stream().filter(ch -> data.status(u, ch).equals(Data.COMPLETED)).count();
            rows.add(row("CourseID", c.courseId, "ImageURL", image(r, "course-" + c.courseId), "CourseName", c.courseName,
                    "ChTotal", total, "Accessed", accessed, "PercAcc", percent(accessed, total),
                    "Completed", completed, "PerComp", percent(completed, total)));
        }
        return GSON.toJson(rows);
    }

    // ---------------------------------------------------------------- quizzes

    String allQuizChapters(Req r) {
        Data.User u = data.user(r.get("UserID"));
        if (u == null || data.quizzesFor(u).isEmpty()) {
            return "NA";
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Data.Quiz q : data.quizzesFor(u)) {
            List<Data.Sheet> attempts = data.closedSheets(u.userId, q.quizId);
            rows.add(row("QuizID", q.quizId, "QuizTitle", q.title, "ImageURL", image(r, "quiz-" + q.quizId),
                    "Avg", average(attempts), "Count", attempts.size(),
                    "QuizTestMaxnoquestions", Marking.served(q).size(), "QuizTestMaxMinutes", q.maxMinutes));
        }
        return GSON.toJson(rows);
    }

    String quizDetails(Req r) {
        Data.Quiz q = data.quiz(r.num("QuizID"));
        if (q == null) {
            return NO_DATA;
        }
        return one(row("quizID", q.quizId, "quizTitle", q.title, "quizAuthorName", q.author, "quizIntroStatus", true,
                "quizIntroduction", q.introduction, "quizTestMaxNoQuestions", Marking.served(q).size(),
                "quizTestMaxMinutes", q.maxMinutes, "quizStatus", true, "SectionRelatedTo", q.section,
                "chapterID", q.chapterId, "MarkforRight", q.markForRight, "MarkforWrong", q.markForWrong,
                "QuizType", q.quizType));
    }

    String quizQuestions(Req r) {
        Data.Quiz q = data.quiz(r.num("QuizID"));
        if (q == null || q.questions.isEmpty()) {
            return NO_DATA;
        }
        return GSON.toJson(Marking.served(q).stream().map(qn -> row("QuestionID", qn.questionId, "QuestionType", qn.type,
                "QuestionName", qn.text, "QuestionImagePath", qn.image ? image(r, "question-" + qn.questionId) : "",
                "Sno", qn.sno, "QuestionTime", qn.time, "GroupID", 0, "DG", 0, "QRT", "")).collect(Collectors.toList()));
    }

    /** Options of every served question; a sequence question's options never come in their correct order. */
    String quizQuestionOptions(Req r) {
        Data.Quiz q = data.quiz(r.num("QuizID"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Data.Question qn : q == null ? List.<Data.Question>of() : Marking.served(q)) {
            List<Data.Option> options = new ArrayList<>(qn.options);
            if (qn.type.equals("SQ") && options.size() > 1) {
                Collections.shuffle(options, random);
                if (options.stream().map(o -> o.optionId).collect(Collectors.toList()).equals(qn.answer)) {
                    Collections.rotate(options, 1);
                }
            }
            for (int i = 0; i < options.size(); i++) {
                Data.Option o = options.get(i);
                rows.add(row("QuestionID", qn.questionId, "OptionID", o.optionId, "DisplayOrder", i + 1,
                        "optionNo", String.valueOf(i + 1), "optionChoice", o.image ? "" : o.text,
                        "OptionsImage", o.image ? image(r, "option-" + o.optionId) : ""));
            }
        }
        return GSON.toJson(rows);
    }

    String saveQuizStartDetails(Req r) {
        Data.User u = data.user(r.get("UserID"));
        Data.Quiz q = data.quiz(r.num("QuizID"));
        if (u == null || q == null) {
            return NO_DATA;
        }
        return one(row("ASDID", data.newSheet(u, q).asdId));
    }

    /** Upsert by (ASDID, QuestionID), also on a closed sheet: the app may send the last answer after closing. */
    String saveAnswerSheetDetails(Req r) {
        Data.Sheet s = data.sheet(r.num("ASDID"));
        int questionId = r.num("QuestionID");
        Data.Quiz q = s == null ? null : data.quiz(s.quizId);
        if (q == null || q.questions.stream().noneMatch(qn -> qn.questionId == questionId)) {
            return NO_DATA;
        }
        Data.Answer a = new Data.Answer();
        a.questionId = questionId;
        a.optionId = r.get("OptionID").trim();
        a.textResponse = r.get("TextResponse");
        a.questionTime = r.get("QuestionTime");
        s.byQuestion.put(questionId, a);
        return "Saved";
    }

    /** Closes the sheet (once); an empty or unknown ASDID falls back to the user's latest open, then latest, sheet. */
    String saveQuizEndDetails(Req r) {
        Data.Sheet s = data.sheet(r.num("ASDID"));
        if (s == null) {
            int userId = Data.num(r.get("UserID"));
            s = data.sheets.stream().filter(x -> x.userId == userId)
                    .max(Comparator.comparing((Data.Sheet x) -> x.end == 0).thenComparingLong(x -> x.start)).orElse(null);
        }
        if (s == null) {
            return one(row("ASDID", 0, "CorrectAnswer", 0, "TimeDuration", "00:00", "MarksScored", 0.0));
        }
        if (s.end == 0) {
            s.end = System.currentTimeMillis();
            s.closeTime = r.get("CloseTime");
        }
        Marking.Result m = Marking.mark(data.quiz(s.quizId), s);
        return one(row("ASDID", s.asdId, "CorrectAnswer", m.right(), "TimeDuration", duration(s), "MarksScored", m.marks()));
    }

    /** One row per served question (by Sno), each also carrying the attempt's summary. */
    String userQuizResponse(Req r) {
        Data.Sheet s = data.sheet(r.num("ASDID"));
        if (s == null) {
            return NO_DATA;
        }
        Data.Quiz q = data.quiz(s.quizId);
        Marking.Result m = Marking.mark(q, s);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Data.Question qn : Marking.served(q)) {
            List<String> given = Marking.given(qn, s.byQuestion.get(qn.questionId));
            int response = Marking.response(qn, s.byQuestion.get(qn.questionId));
            rows.add(row("quizID", q.quizId, "Chaptername", q.title, "AttemptedOn", STAMP.format(time(s.start)),
                    "Attempted", m.answered(), "NotAttempted", m.total() - m.answered(), "TimeDuration", duration(s),
                    "MarksScored", m.marks(), "Sno", qn.sno, "QuestionID", qn.questionId, "QuestionType", qn.type,
                    "Question", qn.text, "QuestionsImage", qn.image ? image(r, "question-" + qn.questionId) : "",
                    "YourAnswer", given.isEmpty() ? "NR" : Marking.describe(qn, given),
                    "Response", response, "Status", response == 2,
                    "CorrectAnswer", Marking.describe(qn, qn.answer), "Explanation", nz(qn.explanation),
                    "CorrectOptionImage", "", "YourOptionImage", ""));
        }
        return rows.isEmpty() ? NO_DATA : GSON.toJson(rows);
    }

    /** ChapterID is the quiz's chapter id (GetOverallQuizResults' ChapterId). */
    String individualQuizResults(Req r) {
        Data.User u = data.user(r.get("UserID"));
        Data.Quiz q = data.quizByChapter(r.num("ChapterID"));
        List<Data.Sheet> attempts = u == null || q == null ? List.of() : data.closedSheets(u.userId, q.quizId);
        if (attempts.isEmpty()) {
            return NO_DATA;
        }
        double schoolAvg = average(data.closedSheets(0, q.quizId));
        return GSON.toJson(attempts.stream().map(s -> row("ASDID", s.asdId, "ChapterID", q.chapterId,
                "AttemptedOn", STAMP.format(time(s.start)), "MarksScored", marks(s), "TimeDuration", duration(s),
                "TimeDuration1", duration(s), "SchoolAvg", schoolAvg)).collect(Collectors.toList()));
    }

    String overallQuizResults(Req r) {
        Data.User u = data.user(r.get("UserID"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Data.Quiz q : u == null ? List.<Data.Quiz>of() : data.quizzes) {
            List<Data.Sheet> attempts = data.closedSheets(u.userId, q.quizId);
            if (!attempts.isEmpty()) {
                rows.add(row("ChapterId", q.chapterId, "QuizTitle", q.title, "Attempts", String.valueOf(attempts.size()),
                        "AvgScore", average(attempts), "OverallScore", attempts.stream().mapToDouble(this::marks).max().orElse(0)));
            }
        }
        return rows.isEmpty() ? NO_DATA : GSON.toJson(rows);
    }

    // ---------------------------------------------------------------- exams

    /** Slot N: date text in TimeSlotN, time text in DateSlotN (the app shows them swapped); TS 0/1/2/9. */
    String examSchedule(Req r) {
        Data.User u = data.user(r.get("UserID"));
        if (u == null || data.examsFor(u).isEmpty()) {
            return NO_DATA;
        }
        long now = System.currentTimeMillis();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Data.Exam e : data.examsFor(u)) {
            Map<String, Object> row = row("OESID", e.examId, "ClassID", e.classId, "CLassName", e.className,
                    "SubjectID", e.subjectId, "ExamName", e.name, "Duration", e.duration, "ExamLink", e.link);
            for (int n = 1; n <= 3; n++) {
                Data.Slot slot = n <= e.slots.size() ? e.slots.get(n - 1) : null;
                long start = slot == null ? 0 : data.at(slot.startOffsetMin);
                long end = slot == null ? 0 : start + slot.windowMin * 60_000L;
                row.put("TimeSlot" + n, slot == null ? "" : DAY.format(time(start)));
                row.put("DateSlot" + n, slot == null ? "" : CLOCK.format(time(start)) + " - " + CLOCK.format(time(end)));
                row.put("TS" + n, slot == null ? 2 : data.participated(u, e, n) ? 9 : now < start ? 0 : now < end ? 1 : 2);
            }
            rows.add(row);
        }
        return GSON.toJson(rows);
    }

    /** SlotID is the 1-based position of the slot (slots are filled from 1). */
    String saveExamParticipationDetails(Req r) {
        Data.User u = data.user(r.get("UserID"));
        Data.Exam e = data.exam(r.num("ExamID"));
        int slotId = r.num("SlotID");
        if (u == null || e == null || slotId < 1 || slotId > e.slots.size()) {
            return NO_DATA;
        }
        if (!data.participated(u, e, slotId)) {
            Data.Participation p = new Data.Participation();
            p.examId = e.examId;
            p.slotId = slotId;
            p.userId = u.userId;
            p.at = System.currentTimeMillis();
            data.participations.add(p);
        }
        return "Saved";
    }

    // ---------------------------------------------------------------- online classes

    /** Ascending by start time (the app reverses the list). */
    String onlineMeetingDetails(Req r) {
        Data.User u = data.user(r.get("UserID"));
        List<Data.Meeting> meetings = u == null ? List.of() : data.meetingsFor(u);
        if (meetings.isEmpty()) {
            return NO_DATA;
        }
        return GSON.toJson(meetings.stream().map(m -> meetingRow(m, r)).collect(Collectors.toList()));
    }

    String saveOnlineLoginTime(Req r) {
        Data.User u = data.user(r.get("UserID"));
        Data.Meeting m = data.meeting(r.num("MeetingID"));
        if (u == null || m == null) {
            return NO_DATA;
        }
        Data.Join j = new Data.Join();
        j.userId = u.userId;
        j.meetingId = m.meetingId;
        j.joinAt = System.currentTimeMillis();
        data.joins.add(j);
        return "Saved";
    }

    /** Sets the leave time of the user's latest join of that meeting that has none yet. */
    String saveOnlineLogOutTime(Req r) {
        Data.User u = data.user(r.get("UserID"));
        int meetingId = r.num("MeetingID");
        Data.Join open = u == null ? null : data.joins.stream()
                .filter(j -> j.userId == u.userId && j.meetingId == meetingId && j.leaveAt == 0)
                .max(Comparator.comparingLong(j -> j.joinAt)).orElse(null);
        if (open == null) {
            return NO_DATA;
        }
        open.leaveAt = System.currentTimeMillis();
        return "Saved";
    }

    /** Per month (latest first) of the meetings held so far: meetings, attended (joined), percentage. */
    String studentMonthwiseAttendance(Req r) {
        Data.User u = data.user(r.get("StudID"));
        if (u == null) {
            return NO_DATA;
        }
        TreeMap<YearMonth, List<Data.Meeting>> byMonth = new TreeMap<>(Comparator.reverseOrder());
        heldMeetings(u).forEach(m -> byMonth.computeIfAbsent(YearMonth.from(time(data.meetingStart(m))), k -> new ArrayList<>()).add(m));
        List<Map<String, Object>> rows = new ArrayList<>();
        byMonth.forEach((month, meetings) -> {
            long attended = meetings.stream().filter(m -> data.joined(u, m)).count();
            rows.add(row("Month", month.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + "/" + month.getYear(),
                    "Meetings", meetings.size(), "Att", attended, "Perc", percent(attended, meetings.size())));
        });
        return rows.isEmpty() ? NO_DATA : GSON.toJson(rows);
    }

    /** Month "1".."12": its latest occurrence among the meetings held; "" (or unparsable): every meeting held. */
    String studentMonthAttendance(Req r) {
        Data.User u = data.user(r.get("StudID"));
        if (u == null) {
            return NO_DATA;
        }
        List<Data.Meeting> held = heldMeetings(u);
        int month = r.num("Month");
        if (month >= 1 && month <= 12) {
            int year = held.stream().map(m -> time(data.meetingStart(m))).filter(t -> t.getMonthValue() == month)
                    .mapToInt(LocalDateTime::getYear).max().orElse(-1);
            held = held.stream().filter(m -> YearMonth.from(time(data.meetingStart(m))).equals(YearMonth.of(Math.max(year, 1), month)))
                    .collect(Collectors.toList());
        }
        if (held.isEmpty()) {
            return NO_DATA;
        }
        return GSON.toJson(held.stream().map(m -> {
            Map<String, Object> row = meetingRow(m, r);
            row.remove("CourseName");
            row.put("Present", data.joined(u, m) ? 1 : 0);
            return row;
        }).collect(Collectors.toList()));
    }

    private List<Data.Meeting> heldMeetings(Data.User u) {
        long now = System.currentTimeMillis();
        return data.meetingsFor(u).stream().filter(m -> data.meetingStart(m) <= now).collect(Collectors.toList());
    }

    private Map<String, Object> meetingRow(Data.Meeting m, Req r) {
        long start = data.meetingStart(m), now = System.currentTimeMillis();
        String status = now < start ? "Upcoming" : now < start + m.duration * 60_000L ? "Ongoing" : "Completed";
        Data.Course c = data.course(m.courseId);
        return row("MeetingID", m.meetingId, "MeetingDateTime", m.undated ? null : MEETING_TIME.format(time(start)), "MeetingName", m.name,
                "ConductedBy", m.conductedBy, "SubjectName", nz(m.subjectName), "CourseName", c == null ? "" : c.courseName,
                "Topic", nz(m.topic), "MeetingDuration", m.duration, "MeetingLink", m.link, "Status", status);
    }

    // ---------------------------------------------------------------- helpers

    private double marks(Data.Sheet s) {
        return Marking.mark(data.quiz(s.quizId), s).marks();
    }

    private double average(List<Data.Sheet> sheets) {
        return Data.round2(sheets.stream().mapToDouble(this::marks).average().orElse(0));
    }

    /** "mm:ss": from CloseTime for a whole-quiz timer (QuizType 1), else the wall clock (so far, if still open). */
    private String duration(Data.Sheet s) {
        Matcher mm = MIN_SEC.matcher(s.closeTime);
        if (data.quiz(s.quizId).quizType == 1 && mm.find()) {
            return String.format("%02d:%02d", Math.abs(Integer.parseInt(mm.group(1))), Math.abs(Integer.parseInt(mm.group(2))));
        }
        long seconds = ((s.end == 0 ? System.currentTimeMillis() : s.end) - s.start) / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    private String file(Req r, Data.Chapter ch) {
        if ("Text".equalsIgnoreCase(ch.type)) {
            return r.base() + "/files/chapters/chapter-" + ch.chapterId + ".pdf";
        }
        return ch.hasFile ? r.base() + "/files/chapters/chapter-" + ch.chapterId + ".mp4" : "";
    }

    private static String image(Req r, String name) {
        return r.base() + "/files/img/" + name + ".png";
    }

    private static LocalDateTime time(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
    }

    private static int percent(long part, long whole) {
        return whole == 0 ? 0 : (int) Math.round(100.0 * part / whole);
    }

    private static String decimal(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    /** A one-element array: what single-object callers expect after deleting the brackets. */
    private static String one(Map<String, Object> row) {
        return GSON.toJson(List.of(row));
    }

    private static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }
}
