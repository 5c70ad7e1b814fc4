/*
 * Declares the remote service's endpoints for Retrofit, with one method per path. Each method
 * returns a Call whose body is read as a raw String rather than a mapped object. Callers build an
 * implementation with create(ApiInterface.class) on the client from ApiClient, then call enqueue,
 * which runs the request asynchronously and hands the result to a callback. Most methods send a
 * MacID value alongside the user or content identifiers. Screens such as the assessment list and
 * the password change strip an XML string wrapper from the body before reading the JSON or status
 * text inside it.
 */
package com.pelrino.elearning.retrofit;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {

    /**
     * Assessment passes the user id from preferences here, which is 0 when none has been saved.
     */
    @GET("GetExamSchedule")
    Call<String> getAssessmentDetails(@Query("UserID") Integer UserID, @Query("MacID") String macID);

    @GET("StudentMonthAttendance")
    Call<String> getMonthAttendance(@Query("StudID") Integer StudID, @Query("Month") String month, @Query("MacID") String macId);

    @GET("StudentMonthwiseAttendance")
    Call<String> getMonthWiseAttendance(@Query("StudID") Integer StudID, @Query("MacID") String macId);

    @GET("GetUserProfile")
    Call<String> getProfileDetails(@Query("UserId") Integer UserID, @Query("MacID") String macId);

    @GET("GetCourseDetails")
    Call<String> getCourseDetails(@Query("UserId") Integer UserID, @Query("MacID") String macId);

    /**
     * Identifiers in this group are taken as String, so callers must convert numeric ids
     * themselves before calling.
     */
    @GET("GetChapterDetailsforCourse")
    Call<String> getChapterDetailsForCourse(@Query("UserId") String UserID, @Query("CourseID") String courseID, @Query("MacID") String macId);

    @GET("GetChapterDetails")
    Call<String> getChapterDetails(@Query("UserId") String UserID, @Query("CourseID") String courseID,
                                   @Query("ChapterId") String chapterId, @Query("MacID") String macId);

    /**
     * Unlike its neighbours, this call sends no MacID.
     */
    @GET("GetAllChapterDetails")
    Call<String> getAllChapters(@Query("UserId") Integer UserID, @Query("CourseID") String courseID);

    @GET("CourseSubscription")
    Call<String> getCourseSubscriptionDetails(@Query("UserId") String UserID, @Query("CourseID") String courseID, @Query("MacID") String macID);

    @FormUrlEncoded
    @POST("Login_Multi")
    Call<String> getMultiUserDetails(@Field("UserName") String UserName, @Field("Password") String Password,
                                     @Field("CurrentUserID") String currentUserID, @Field("MacID") String macId);

    /**
     * ChangePassword passes its confirmed password as NewPassword, and only after checking that it
     * equals the new-password field.
     */
    @FormUrlEncoded
    @POST("ChangePassword")
    Call<String> getNewPassword(@Field("UserID") String UserID, @Field("OldPassword") String OldPassword,
                                @Field("NewPassword") String NewPassword, @Field("MacID") String macId);

    /**
     * Takes the same UserID and MeetingID parameters as saveOnlineLogoutTime below.
     */
    @GET("SaveOnlineLoginTime")
    Call<String> saveOnlineLoginTime(@Query("UserID") Integer UserID, @Query("MeetingID") Integer MeetingID, @Query("MacID") String macId);

    @GET("GetOnlineMeetingDetails")
    Call<String> getOnlineMeetings(@Query("UserID") Integer UserID, @Query("MacID") String macId);

    @GET("SaveOnlineLogOutTime")
    Call<String> saveOnlineLogoutTime(@Query("UserID") Integer UserID, @Query("MeetingID") Integer MeetingID, @Query("MacID") String macId);

    @GET("ForgotPassword")
    Call<String> forgotPassword(@Query("UserID") String UserID, @Query("MobileNo") String MobileNo, @Query("MacID") String macId);

    @GET("GetMobileTip")
    Call<String> getDashboardTip(@Query("UserID") Integer UserID, @Query("MacID") String macId);

    @GET("GetMobilePages")
    Call<String> getNavigationItems(@Query("UserID") Integer UserId, @Query("MacID") String macId);

    @GET("GetStudyStatus")
    Call<String> getStudyStatus(@Query("UserID") Integer UserId, @Query("MacID") String macId);

    @GET("UpdateChapterStatus")
    Call<String> updateChapterStatus(@Query("ChapterID") String ChapterID, @Query("UserID") String UserID, @Query("MacID") String macId);

    @GET("SaveChapterCompletionStatus")
    Call<String> saveChapterCompletionStatus(@Query("ChapterId") String ChapterId, @Query("UserID") String UserID, @Query("Status") String Status, @Query("MacID") String macId);

    @GET("SaveExamParticipationDetails")
    Call<String> saveAssessmentAttempt(@Query("ExamID") Integer ExamID, @Query("SlotID") Integer SlotID, @Query("UserID") Integer UserID, @Query("MacID") String macID);

    @GET("GetAllQuizChapters")
    Call<String> getQuizList(@Query("UserID") Integer UserID, @Query("MacID") String macID);

    @GET("GetQuizDetails")
    Call<String> getQuizDetails(@Query("QuizID") String QuizID, @Query("MacID") String macID);

    @GET("GetQuizQuestions")
    Call<String> getQuizQuestions(@Query("QuizID") String QuizID, @Query("MacID") String macID);

    @GET("GetQuizQuestionOptions")
    Call<String> getQuizQuestionOptions(@Query("QuizID") String QuizID, @Query("MacID") String macID);

    @GET("SaveQuizStartDetails")
    Call<String> saveQuizStartDetails(@Query("UserID") Integer UserID, @Query("QuizID") String QuizID, @Query("MacID") String macID);

    /**
     * Each call carries one QuestionID together with an OptionID and a TextResponse. Whichever of
     * these is passed as null is dropped from the query.
     */
    @GET("SaveAnswerSheetDetails")
    Call<String> saveAnswerSheetDetails(@Query("ASDID") String ASDID, @Query("QuestionID") String QuestionID,
                                        @Query("OptionID") String OptionID, @Query("TextResponse") String TextResponse,
                                        @Query("QuestionTime") String QuestionTime, @Query("MacID") String macID);

    @GET("SaveQuizEndDetails")
    Call<String> saveQuizEndDetails(@Query("UserID") Integer UserID, @Query("ASDID") String ASDID,
                                    @Query("CloseTime") String CloseTime, @Query("MacID") String macID);

    /**
     * This is the only endpoint here that takes a single query parameter.
     */
    @GET("GetUserQuizResponse")
    Call<String> getQuizResult(@Query("ASDID") String ASDID);

    @GET("GetIndividualQuizResults")
    Call<String> getIndividualQuizResult(@Query("UserID") Integer UserID, @Query("ChapterID") String ChapterID, @Query("MacID") String macID);

    @GET("GetOverallQuizResults")
    Call<String> getOverallQuizResult(@Query("UserID") Integer UserID, @Query("MacID") String macID);

    @GET("Test Questions")
    Call<String> getTestQuestions(@Query("UserId") String UserID, @Query("MacID") String macID);

    /**
     * Sends UserId with a lower-case d, while most GET endpoints here use UserID.
     */
    @FormUrlEncoded
    @POST("Login")
    Call<String> login(@Field("UserId") String UserID, @Field("Password") String Password, @Field("MacID") String macID);
}
