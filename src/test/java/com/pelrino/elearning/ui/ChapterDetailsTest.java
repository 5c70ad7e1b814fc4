/*
 * Drives the chapter details fragment inside the Course screen. It opens a chapter from the
 * chapters list, checks a text chapter's PDF against the bytes the test server serves, plays a
 * video chapter full screen, and walks the chapters with back and next. It also waits for progress
 * reports that make a chapter partly done, and then marks it completed. openChapter is the shared
 * entry point and records course and the tap time, which the later steps and helpers read.
 * fragment idles the main looper before each lookup so pending transactions are applied. The
 * static chapter list is reset before each test, and every fragment is removed after it.
 */
package com.pelrino.elearning.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.pelrino.elearning.R;
import com.pelrino.elearning.adapter.ChaptersAdapter;
import com.pelrino.elearning.ServerTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class ChapterDetailsTest extends ServerTest {

    /** The chapter list is held in a static field; start each test with none, as a fresh app start does. */
    @Before
    public void forgetChapters() {
        ChaptersAdapter.chapterList = new ArrayList<>();
    }

    /**
     * Set by openChapter and used by fragment, closeChapters and the colour and intent lookups; it
     * stays null until a test opens a chapter.
     */
    private Course course;
    /**
     * Wall-clock time of the chapter tap, so the progress test can measure the 15 second wait from
     * it.
     */
    private long chapterTapped;

    @Test
    public void textChapterShowsTheServersPdfAndFullScreenKeepsThePage() throws Exception {
        // Course row 0 and chapter row 0 give the first course's first chapter, a text chapter
        // with a PDF.
        View details = openChapter("asha", "asha123", 0, 0);
        PDFView pdf = details.findViewById(R.id.pdf_view_frag_chapter_details);
        waitFor(() -> pdf.getDocumentBytes() != null);
        byte[] served;
        // The same file is fetched directly so the viewer's bytes can be compared byte for byte
        // with what the server serves.
        try (InputStream in = new URL(base() + "files/chapters/chapter-11.pdf").openStream()) {
            served = in.readAllBytes();
        }
        assertArrayEquals(served, pdf.getDocumentBytes());

        // Page 2 is set before going full screen so the full-screen viewer can be checked to open
        // on that page.
        pdf.jumpTo(2);
        tap(details.findViewById(R.id.full_screen_img_frag_chapter_details));
        DialogFragment full = (DialogFragment) fragment("FULL_SCREEN_PDF_FRAG");
        PDFView fullPdf = full.getView().findViewById(R.id.pdf_view_frag_pdf_full_screen);
        waitFor(() -> fullPdf.getDocumentBytes() != null);
        assertArrayEquals(served, fullPdf.getDocumentBytes());
        assertEquals(2, fullPdf.getCurrentPage());

        // Moving to page 4 and pressing back must close the full-screen dialog and carry page 4
        // back to the embedded viewer, which still holds the same document.
        fullPdf.jumpTo(4);
        full.getDialog().onBackPressed();
        waitFor(() -> pdf.getCurrentPage() == 4);
        assertNull(fragment("FULL_SCREEN_PDF_FRAG"));
        assertArrayEquals(served, pdf.getDocumentBytes());
    }

    @Test
    public void aPdfThatCannotBeFetchedSaysSo() {
        View details = openChapter("asha", "asha123", 0, 0);
        waitFor(() -> ((PDFView) details.findViewById(R.id.pdf_view_frag_chapter_details)).getDocumentBytes() != null);
        // The first load finishes before the server stops, so only the full-screen fetch fails; it
        // must hide its progress bar and show the connection toast.
        server.stop();
        tap(details.findViewById(R.id.full_screen_img_frag_chapter_details));
        View full = fragment("FULL_SCREEN_PDF_FRAG").getView();
        waitFor(() -> full.findViewById(R.id.progress_bar_frag_pdf_full_screen).getVisibility() == View.GONE);
        assertEquals("Connection to the server failed. Try again later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChapterWithoutATypeOpensAndBackReachesIt() throws Exception {
        set(onServer("chapter", 11), "type", null);
        View details = openChapter("asha", "asha123", 0, 0);
        assertEquals(View.VISIBLE, details.findViewById(R.id.video_view_coordinator_frag_chapter_details).getVisibility());
        View back = details.findViewById(R.id.back_btn_frag_chapter_details);
        View next = details.findViewById(R.id.next_btn_frag_chapter_details);
        // Next and then back should return to the first chapter; waiting for the other button to
        // be enabled marks when each move has finished.
        tap(next);
        waitFor(back::isEnabled);
        tap(back);
        waitFor(next::isEnabled);
        assertEquals("Matter Around Us", text(details, R.id.chapter_name_frag_chapter_details));
        assertEquals(View.VISIBLE, details.findViewById(R.id.video_view_coordinator_frag_chapter_details).getVisibility());
    }

    @Test
    public void backAndNextWalkTheChaptersAndAVideoPlaysTheServersUrl() {
        View details = openChapter("asha", "asha123", 0, 0);
        View back = details.findViewById(R.id.back_btn_frag_chapter_details);
        View next = details.findViewById(R.id.next_btn_frag_chapter_details);
        PDFView pdf = details.findViewById(R.id.pdf_view_frag_chapter_details);
        // The first chapter has no previous one, so back starts disabled.
        assertFalse(back.isEnabled());

        // The second chapter is a video in the middle of three, so its preview loads and both
        // directions are enabled.
        tap(next);
        ImageView preview = details.findViewById(R.id.video_preview_img_frag_chapter_details);
        waitFor(() -> preview.getDrawable() != null);
        assertEquals("Plant Life", text(details, R.id.chapter_name_frag_chapter_details));
        assertEquals(View.VISIBLE, details.findViewById(R.id.video_view_coordinator_frag_chapter_details).getVisibility());
        assertTrue(back.isEnabled() && next.isEnabled());
        tap(details.findViewById(R.id.play_img_frag_chapter_details));
        Fragment video = fragment("FULL_SCREEN_VIDEO");
        VideoView player = video.getView().findViewById(R.id.video_view_frag_video_full_screen);
        // The full-screen player must be given the test server's address for chapter 12's video
        // file.
        assertEquals(base() + "files/chapters/chapter-12.mp4", shadowOf(player).getVideoURIString());
        ((DialogFragment) video).getDialog().onBackPressed();

        tap(next);
        // the first chapter's PDF may still be on its way, so there may be no document yet
        waitFor(() -> pdf.getDocumentBytes() != null && new String(pdf.getDocumentBytes()).contains("Light and Shadows"));
        // Next is disabled on the last of three chapters.
        assertFalse(next.isEnabled());
        tap(back);
        waitFor(back::isEnabled);
        assertEquals("Plant Life", text(details, R.id.chapter_name_frag_chapter_details));
        tap(back);
        // Two steps back reach the first chapter again; its PDF is recognised by the title text
        // inside the served document.
        waitFor(() -> new String(pdf.getDocumentBytes()).contains("Matter Around Us"));
        assertFalse(back.isEnabled());
        assertTrue(next.isEnabled());
    }

    @Test
    public void aVideoWithAFileCanBePlayedAfterOneWithout() {
        // English Grammar: Nouns and Pronouns (Text), Tenses Explained (Video), Reported Speech (Video, no file)
        View details = openChapter("asha", "asha123", 2, 2);
        // The third chapter has no video file, so the no-video text shows; going back to a video
        // with a file must hide it again and play that file.
        View noVideo = details.findViewById(R.id.no_video_txt_frag_chapter_details);
        waitFor(() -> noVideo.getVisibility() == View.VISIBLE);
        View back = details.findViewById(R.id.back_btn_frag_chapter_details);
        tap(back);
        waitFor(back::isEnabled);
        assertEquals("Tenses Explained", text(details, R.id.chapter_name_frag_chapter_details));
        assertEquals(View.GONE, noVideo.getVisibility());
        tap(details.findViewById(R.id.play_img_frag_chapter_details));
        assertEquals(base() + "files/chapters/chapter-32.mp4", shadowOf((VideoView) fragment("FULL_SCREEN_VIDEO").getView()
                .findViewById(R.id.video_view_frag_video_full_screen)).getVideoURIString());
    }

    @Test
    public void after15SecondsTheChapterIsPartlyDoneAndTheButtonMarksItCompleted() {
        // Row 2 is the first course's third chapter, which starts as not started.
        View details = openChapter("asha", "asha123", 0, 2);
        View markButton = details.findViewById(R.id.mark_as_completed_btn_frag_chapter_details);
        assertEquals(View.GONE, markButton.getVisibility());
        // Polls until the mark-as-completed button appears and fails once 25 seconds have passed
        // since the tap. The check after the loop requires at least 15 seconds to have passed.
        while (markButton.getVisibility() != View.VISIBLE) {
            assertTrue("no progress report", System.currentTimeMillis() - chapterTapped < 25000);
            waitFor(() -> true);
        }
        assertTrue(System.currentTimeMillis() - chapterTapped >= 15000);
        // The reopened list must read Partially completed for the third row, in yellow.
        RecyclerView chapters = reopenChapters(details);
        TextView status = chapters.getChildAt(2).findViewById(R.id.resource_status_list_course_details);
        assertEquals("Partially completed", status.getText().toString());
        assertEquals(course.getColor(R.color.yellow), status.getCurrentTextColor());

        // The chapter is opened again; the tap must hide the button, show the completed text, and
        // the list then reads Completed.
        chapters.getChildAt(2).performClick();
        details = fragment("CHAPTER_DETAILS_FRAG").getView();
        tap(details.findViewById(R.id.mark_as_completed_btn_frag_chapter_details));
        View completed = details.findViewById(R.id.completed_txt_frag_chapter_details);
        waitFor(() -> completed.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, details.findViewById(R.id.mark_as_completed_btn_frag_chapter_details).getVisibility());
        assertEquals("Completed", text(reopenChapters(details).getChildAt(2), R.id.resource_status_list_course_details));
    }

    @Test
    public void courseAccessCountsTheChaptersOpenedAndCompleted() {
        // Course row 1 and chapter row 1 open the second course's second chapter.
        openChapter("asha", "asha123", 1, 1);
        View details = fragment("CHAPTER_DETAILS_FRAG").getView();
        // Geometry Walkthrough has no video file
        waitFor(() -> details.findViewById(R.id.no_video_txt_frag_chapter_details).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, details.findViewById(R.id.play_img_frag_chapter_details).getVisibility());
        // Fractions is partly done already, so its button shows at once
        tap(details.findViewById(R.id.back_btn_frag_chapter_details));
        View markButton = details.findViewById(R.id.mark_as_completed_btn_frag_chapter_details);
        waitFor(() -> markButton.getVisibility() == View.VISIBLE);
        tap(markButton);
        waitFor(() -> details.findViewById(R.id.completed_txt_frag_chapter_details).getVisibility() == View.VISIBLE);

        // The first course shows 1 of 3 chapters accessed and 1 of 3 completed, with 33.3 shown as
        // 33%. In the second course both chapters were opened and one was marked, giving 100% and
        // 50%.
        CourseAccess access = open(CourseAccess.class, new Intent(course, CourseAccess.class));
        RecyclerView rows = access.findViewById(R.id.recycler_course_access);
        waitFor(() -> rows.getChildCount() == 2);
        View science = rows.getChildAt(0);
        assertEquals("Science Basics", text(science, R.id.course_name_list_course_access));
        assertEquals("Accessed 1 of 3 chapters (33%)", text(science, R.id.accessed_txt_list_course_access));
        assertEquals("Completed 1 of 3 chapters (33%)", text(science, R.id.completed_txt_list_course_access));
        View maths = rows.getChildAt(1);
        assertEquals("Maths Foundations", text(maths, R.id.course_name_list_course_access));
        assertEquals("Accessed 2 of 2 chapters (100%)", text(maths, R.id.accessed_txt_list_course_access));
        assertEquals("Completed 1 of 2 chapters (50%)", text(maths, R.id.completed_txt_list_course_access));
    }

    /** Removes what is still shown, so no progress timer outlives the test. */
    @After
    public void closeChapters() {
        if (course != null) {
            // Each fragment is removed with commitNowAllowingStateLoss, so the removal happens at
            // once even after the activity's state has been saved.
            for (Fragment f : course.getSupportFragmentManager().getFragments()) {
                course.getSupportFragmentManager().beginTransaction().remove(f).commitNowAllowingStateLoss();
            }
        }
    }

    /** Logs in, opens Course from the dashboard, taps the course row and then the chapter row. */
    private View openChapter(String user, String password, int courseRow, int chapterRow) {
        Dashboard dashboard = logIn(user, password);
        dashboard.findViewById(R.id.registered_course_card_dashboard).performClick();
        // Registered courses open in Course, and the opened screen is kept in the field for the
        // helpers.
        course = open(Course.class, waitForStarted(dashboard));
        RecyclerView courses = course.findViewById(R.id.recycler_course);
        waitFor(() -> courses.getChildCount() > courseRow);
        courses.getChildAt(courseRow).performClick();
        RecyclerView chapters = fragment("CHAPTERS_FRAG").getView().findViewById(R.id.recycler_frag_chapters);
        waitFor(() -> chapters.getChildCount() > chapterRow);
        // The time is taken just before the click so the progress wait is measured from the moment
        // the chapter opens.
        chapterTapped = System.currentTimeMillis();
        chapters.getChildAt(chapterRow).performClick();
        View details = fragment("CHAPTER_DETAILS_FRAG").getView();
        // The wait ends as soon as either button is enabled, which is taken as the sign that the
        // chapter has finished loading.
        waitFor(() -> details.findViewById(R.id.back_btn_frag_chapter_details).isEnabled()
                || details.findViewById(R.id.next_btn_frag_chapter_details).isEnabled());
        return details;
    }

    /** Closes the details and chapters with their back arrows and opens the first course's chapters again. */
    private RecyclerView reopenChapters(View details) {
        tapBackArrow(details);
        tapBackArrow(fragment("CHAPTERS_FRAG").getView());
        // The back arrow must remove the chapters fragment before the course row is tapped again.
        assertNull(fragment("CHAPTERS_FRAG"));
        // The list first shows the chapters already held, so wait for the server's fresh answer.
        Object shown = ChaptersAdapter.chapterList;
        ((RecyclerView) course.findViewById(R.id.recycler_course)).getChildAt(0).performClick();
        RecyclerView chapters = fragment("CHAPTERS_FRAG").getView().findViewById(R.id.recycler_frag_chapters);
        // A new list object in the static field, three rows and a finished layout together mean
        // the fresh answer is bound and its rows can be read.
        waitFor(() -> ChaptersAdapter.chapterList != shown && chapters.getChildCount() == 3 && !chapters.isLayoutRequested());
        return chapters;
    }

    /** Taps the button, which a user can only do while it is enabled. */
    private static void tap(View button) {
        assertTrue(button.isEnabled() && button.getVisibility() == View.VISIBLE);
        button.performClick();
    }

    private static void tapBackArrow(View screen) {
        ViewGroup toolbar = screen.findViewById(R.id.toolbar);
        // The toolbar's navigation arrow is an ImageButton child, and every such child is clicked.
        // The looper is then idled so the dismissal is applied before the caller looks the
        // fragment up.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment fragment(String tag) {
        // Idling first applies pending fragment transactions, so a fragment just shown is found
        // and one just dismissed is gone.
        shadowOf(Looper.getMainLooper()).idle();
        return course.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private String base() {
        return "http://localhost:" + server.port() + "/";
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
