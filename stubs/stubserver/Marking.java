// Stand-in backend: marks an answer sheet from its stored answers, whenever it is read.
package stubserver;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

final class Marking {

    record Result(int right, int wrong, int answered, int total, double marks) {
    }

    private Marking() {
    }

    /** The questions a quiz serves: by Sno, at most maxQuestions of them (the same set every time). */
    static List<Data.Question> served(Data.Quiz q) {
        return q.questions.stream().sorted(Comparator.comparingInt(qn -> qn.sno))
                .limit(q.maxQuestions > 0 ? q.maxQuestions : Long.MAX_VALUE).collect(Collectors.toList());
    }

    /** What the answer says, as option ids (MC, TF, MR, SQ) or the typed text (FB); empty = not answered. */
    static List<String> given(Data.Question qn, Data.Answer a) {
        if (a == null) {
            return List.of();
        }
        switch (qn.type) {
            case "MC":
            case "TF":
                return a.optionId.isEmpty() || a.optionId.equals("0") ? List.of() : List.of(a.optionId);
            case "FB":
                return a.textResponse.trim().isEmpty() ? List.of() : List.of(a.textResponse.trim());
            default:
                return Arrays.stream(a.textResponse.split("_")).map(String::trim).filter(s -> !s.isEmpty())
                        .collect(Collectors.toList());
        }
    }

    static boolean correct(Data.Question qn, List<String> given) {
        switch (qn.type) {
            case "MR":
                return new HashSet<>(given).equals(new HashSet<>(qn.answer));
            case "FB":
                return given.size() == 1 && qn.answer.stream().anyMatch(x -> x.trim().equalsIgnoreCase(given.get(0)));
            default:
                return given.equals(qn.answer);
        }
    }

    /** 2 = correct, 1 = wrong, 0 = not answered. */
    static int response(Data.Question qn, Data.Answer a) {
        List<String> given = given(qn, a);
        return given.isEmpty() ? 0 : correct(qn, given) ? 2 : 1;
    }

    /** MarksScored = clamp 0..100 of (right·MarkforRight − wrong·MarkforWrong) / (N·MarkforRight) · 100. */
    static Result mark(Data.Quiz q, Data.Sheet s) {
        List<Data.Question> questions = served(q);
        int right = 0, wrong = 0;
        for (Data.Question qn : questions) {
            int r = response(qn, s.byQuestion.get(qn.questionId));
            right += r == 2 ? 1 : 0;
            wrong += r == 1 ? 1 : 0;
        }
        int n = questions.size();
        double raw = n == 0 ? 0 : 100.0 * (right * q.markForRight - wrong * q.markForWrong) / (n * Math.max(1, q.markForRight));
        return new Result(right, wrong, right + wrong, n, Data.round2(Math.max(0, Math.min(100, raw))));
    }

    /** Readable text of an answer or of the correct answer: option texts joined, or the typed text. */
    static String describe(Data.Question qn, List<String> values) {
        if (qn.type.equals("FB")) {
            return String.join(" / ", values);
        }
        return values.stream().map(id -> {
            for (int i = 0; i < qn.options.size(); i++) {
                Data.Option o = qn.options.get(i);
                if (o.optionId.equals(id)) {
                    return o.text.isEmpty() ? "Picture " + (i + 1) : o.text;
                }
            }
            return id;
        }).collect(Collectors.joining(", "));
    }
}
