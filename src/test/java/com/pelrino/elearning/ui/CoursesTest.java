/*
 * Checks the course screens reached from the dashboard: the full course list with its coloured
 * subscription line, and the to-be-registered list that keeps only unsubscribed courses. It also
 * covers the chapters dialog with course badge, completion bar and each chapter's type and status,
 * image binding when rows are recycled, and an empty chapter answer. openCourses logs in, taps a
 * dashboard card and opens whichever Course subclass that card is expected to start. chaptersView
 * finds the chapters fragment by tag and waits until it has rows or has hidden its list. The
 * static chapter list is reset before each test.
 */
package com.pelrino.elearning.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrino.elearning.R;
import com.pelrino.elearning.adapter.ChaptersAdapter;
import com.pelrino.elearning.ServerTest;
import com.pelrino.elearning.ui.fragments.ChaptersFrag;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CoursesTest extends ServerTest {

    /** The chapter list is held in a static field; start each test with none, as a fresh app start does. */
    @Before
    public void forgetChapters() {
        ChaptersAdapter.chapterList = new ArrayList<>();
    }

    @Test
    public void courseListsEveryOfferedCourseWithItsSubscriptionAndOpensItsChapters() {
        // Three rows are expected, one for each course the server offers this account.
        Course course = openCourses("asha", "asha123", R.id.registered_course_card_dashboard, Course.class);
        RecyclerView list = course.findViewById(R.id.recycler_course);
        waitFor(() -> list.getChildCount() == 3);

        assertEquals("Science Basics", text(list.getChildAt(0), R.id.course_name_list_course));
        TextView line = list.getChildAt(0).findViewById(R.id.subscription_details_list_course);
        String subscribed = line.getText().toString();
        // The middle field is not fixed by the test, so only the line's shape is matched; the
        // first colour span must cover exactly the word Active and be green.
        assertTrue(subscribed, subscribed.matches("12M \\| .+  \\|  Active  \\|  Subscribed"));
        Spanned spanned = (Spanned) line.getText();
        ForegroundColorSpan green = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class)[0];
        assertEquals("Active", subscribed.substring(spanned.getSpanStart(green), spanned.getSpanEnd(green)));
        assertEquals(course.getColor(R.color.green), green.getForegroundColor());
        assertEquals("Maths Foundations", text(list.getChildAt(1), R.id.course_name_list_course));
        assertEquals("English Grammar", text(list.getChildAt(2), R.id.course_name_list_course));
        // An unsubscribed course shows a dash in the middle field and reads Open and Not
        // Subscribed.
        assertEquals("6M | -  |  Open  |  Not Subscribed", text(list.getChildAt(2), R.id.subscription_details_list_course));

        // Tapping a course opens its chapters, and the toolbar title carries the course name.
        list.getChildAt(0).performClick();
        View chapters = chaptersView(course);
        assertEquals("Science Basics", text(chapters, R.id.toolbar_title));
    }

    @Test
    @Config(qualifiers = "h300dp")
    @SuppressWarnings("unchecked")
    public void rowsScrolledOntoOtherCoursesShowTheirOwnImages() throws Exception {
        // The three courses offered three times over: nine rows, two on the screen.
        List<Object> offered = (List<Object>) field(serverData(), "courses");
        // Three courses become six, and adding the first three again makes nine, in course order 1
        // 2 3 1 2 3 1 2 3.
        offered.addAll(new ArrayList<>(offered));
        offered.addAll(new ArrayList<>(offered.subList(0, 3)));
        Course course = openCourses("asha", "asha123", R.id.registered_course_card_dashboard, Course.class);
        RecyclerView list = course.findViewById(R.id.recycler_course);
        waitFor(() -> list.getChildCount() > 1 && image(list.getChildAt(0)) != null && image(list.getChildAt(1)) != null);
        // The second row shows the second course; its bitmap is kept so it can be compared by
        // identity after scrolling.
        Object mathsImage = image(list.getChildAt(1));
        // Scrolled to the end at once: rows taken off the top are bound again further down while
        // the third course's image is still on its way.
        for (int i = 0; i < 40; i++) {
            // Forty 40-pixel steps scroll 1600 pixels in total on the short h300dp screen.
            list.scrollBy(0, 40);
        }
        waitFor(() -> image(list.getChildAt(list.getChildCount() - 1)) != null);
        assertEquals("Maths Foundations", text(list.getChildAt(0), R.id.course_name_list_course));
        // After scrolling, the top visible row is row 8 of nine, the second course again. It must
        // show that course's bitmap object, not the image its recycled view showed before.
        assertSame(mathsImage, image(list.getChildAt(0)));
    }

    /**
     * Returns the bitmap only when the image view holds a BitmapDrawable, so a placeholder or
     * empty view counts as not yet loaded.
     */
    private static Object image(View row) {
        Drawable shown = ((ImageView) row.findViewById(R.id.course_img_list_course)).getDrawable();
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
    }

    @Test
    public void coursesToBeRegisteredKeepsOnlyTheUnsubscribedOnes() {
        Course asha = openCourses("asha", "asha123", R.id.course_to_be_registered_card_dashboard, CoursesToBeRegistered.class);
        RecyclerView list = asha.findViewById(R.id.recycler_course);
        // Only the third course is unsubscribed for this account, so one row remains.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("English Grammar", text(list.getChildAt(0), R.id.course_name_list_course));
        list.getChildAt(0).performClick();
        assertEquals("English Grammar", text(chaptersView(asha), R.id.toolbar_title));

        // meera is subscribed to every course she is offered: nothing is left to show
        Course meera = openCourses("meera", "meera123", R.id.course_to_be_registered_card_dashboard, CoursesToBeRegistered.class);
        // With no course left, the no-data panel shows and the list is hidden.
        waitFor(() -> meera.findViewById(R.id.linear_no_data_course).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, meera.findViewById(R.id.recycler_course).getVisibility());
    }

    @Test
    public void chaptersShowTheCourseBadgeCompletionAndEachChapterTypeAndStatus() throws Exception {
        Course course = openCourses("asha", "asha123", R.id.registered_course_card_dashboard, Course.class);
        RecyclerView list = course.findViewById(R.id.recycler_course);
        waitFor(() -> list.getChildCount() == 3);
        list.getChildAt(0).performClick();
        View chapters = chaptersView(course);

        assertEquals("Sc", text(chapters, R.id.sub_name_frag_chapters));
        assertEquals("Science", text(chapters, R.id.sub_full_name_frag_chapters));
        // 1 of the 3 chapters completed: 33.33 %
        assertEquals(33, ((ProgressBar) chapters.findViewById(R.id.course_completion_progress_bar_frag_chapters)).getProgress());
        RecyclerView rows = chapters.findViewById(R.id.recycler_frag_chapters);
        // Each index lines up across the three arrays: name and status text, the type icon
        // resource, and one colour used for both the text and the outline. Completed is green and
        // Not Started is red.
        String[][] expected = {{"Matter Around Us", "Completed"}, {"Plant Life", "Not Started"}, {"Light and Shadows", "Not Started"}};
        int[] icons = {R.drawable.ic_resource_text_type, R.drawable.ic_resource_video_type, R.drawable.ic_resource_text_type};
        int[] colours = {R.color.green, R.color.red, R.color.red};
        for (int i = 0; i < 3; i++) {
            View row = rows.getChildAt(i);
            assertEquals(expected[i][0], text(row, R.id.resource_name_list_course_details));
            TextView status = row.findViewById(R.id.resource_status_list_course_details);
            assertEquals(expected[i][1], status.getText().toString());
            assertEquals(course.getColor(colours[i]), status.getCurrentTextColor());
            assertEquals(course.getColor(colours[i]), outlineColour(status));
            ImageView icon = row.findViewById(R.id.resource_type_img_list_course_details);
            // The drawable's shadow gives the resource id it was created from, so the icon is
            // matched by resource rather than by pixels.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void theServersEmptyChapterAnswerHidesTheList() {
        Course course = openCourses("asha", "asha123", R.id.registered_course_card_dashboard, Course.class);
        // The fragment is shown directly with course id 99 under the argument key it reads, for
        // which the server is expected to answer with no chapters.
        Bundle args = new Bundle();
        args.putString("COURSE_ID_CHAPTER_FRAG", "99");
        ChaptersFrag frag = new ChaptersFrag();
        frag.setArguments(args);
        frag.show(course.getSupportFragmentManager(), "CHAPTERS_FRAG");
        View chapters = chaptersView(course);
        // Once loading ends, the progress bar is gone and the list must be hidden too.
        waitFor(() -> chapters.findViewById(R.id.progress_bar_frag_chapters).getVisibility() == View.GONE);
        assertEquals(View.GONE, chapters.findViewById(R.id.recycler_frag_chapters).getVisibility());
    }

    /** Logs in through the login screen and opens the course screen behind the dashboard card. */
    private static <T extends Course> T openCourses(String user, String password, int card, Class<T> screen) {
        Dashboard dashboard = logIn(user, password);
        dashboard.findViewById(card).performClick();
        Intent next = waitForStarted(dashboard);
        // The started intent must name the expected screen class before it is opened as that type.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    private static View chaptersView(Course course) {
        // Idling first attaches the fragment shown by the tap, so the lookup by tag finds it.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment frag = course.getSupportFragmentManager().findFragmentByTag("CHAPTERS_FRAG");
        RecyclerView rows = frag.getView().findViewById(R.id.recycler_frag_chapters);
        // The wait also ends on a hidden list, so the empty-answer case returns too.
        waitFor(() -> rows.getChildCount() > 0 || rows.getVisibility() == View.GONE);
        return frag.getView();
    }

    /** The colour the status outline is drawn with (kept in the drawable's state, which no getter shows). */
    private static int outlineColour(View status) throws Exception {
        // Both fields are private framework fields read by reflection; the default colour of the
        // stored stroke colour list is the outline colour.
        Field stateField = GradientDrawable.class.getDeclaredField("mGradientState");
        stateField.setAccessible(true);
        Object state = stateField.get(status.getBackground());
        Field colours = state.getClass().getDeclaredField("mStrokeColors");
        colours.setAccessible(true);
        return ((ColorStateList) colours.get(state)).getDefaultColor();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
