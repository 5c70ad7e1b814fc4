package com.pelrino.elearning.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.pelrino.elearning.R;
import com.pelrino.elearning.model.CourseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The course screen limited to the courses the user has not subscribed to yet (opened from the
 * dashboard's "to be registered" card).
 */
public class CoursesToBeRegistered extends Course {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.courses_to_be_registered);
    }

    /**
     * Keeps the courses whose CourseSubscribe is not "Yes" in any letter case; a null value
     * counts as not subscribed.
     */
    @Override
    protected List<CourseModel> filterCourses(List<CourseModel> courseList) {
        List<CourseModel> notSubscribedList = new ArrayList<>();
        if (courseList != null) {
            for (CourseModel course : courseList) {
                if (course.getCourseSubscribe() == null || !course.getCourseSubscribe().equalsIgnoreCase("Yes")) {
                    notSubscribedList.add(course);
                }
            }
        }
        return notSubscribedList;
    }
}
