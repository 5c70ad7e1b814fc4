package com.pelrino.elearning.interfaces;

/**
 * Carries no data, so the implementer must already hold whatever question it updates.
 */
public interface QuizFragUpdateQuestionInterface {
    void updateQuestion();
}
