package com.pelrino.elearning;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pelrino.elearning.retrofit.ApiClient;
import com.pelrino.elearning.ui.Dashboard;
import com.pelrino.elearning.ui.Login;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.StubServer;

/** Base of the tests that run the app against a fresh stub server on a free localhost port. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        System.setProperty("elearning.api.base", "http://localhost:" + server.port() + "/");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper (and waits for the server's answers) until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        fail("condition not reached");
    }

    /**
     * Waits until the server has answered every call the app sent so far (also those whose answer changes no
     * view, like saving an answer or a join time), then runs their callbacks. Only real time passes: the main
     * looper's clock stays, so the app's own timers do not move on meanwhile.
     */
    protected static void waitForAnswers() {
        Dispatcher calls = ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (calls.runningCallsCount() + calls.queuedCallsCount() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("the server's answers did not all come");
    }

    /** Waits for the activity to start another screen and returns that intent. */
    protected static Intent waitForStarted(Activity activity) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Logs in through the Login screen, as a user types and taps, and opens the Dashboard it starts. */
    protected static Dashboard logIn(String user, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((TextView) login.findViewById(R.id.username_txt_ip_et)).setText(user);
        ((TextView) login.findViewById(R.id.password_txt_ip_et)).setText(password);
        login.findViewById(R.id.login_btn_login).performClick();
        return open(Dashboard.class, waitForStarted(login));
    }

    /** The stub server's data; while a test holds its lock the server answers nothing. */
    protected Object serverData() throws ReflectiveOperationException {
        return field(server, "data");
    }

    /** The value of a field, private or not, of an object of the app or the stub server. */
    protected static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Sets a field, private or not, of an object of the stub server's data. */
    protected static void set(Object owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /** What one of the stub server's data look-ups finds, such as user("101"), quiz(2) or chapter(11). */
    protected Object onServer(String lookUp, Object id) throws ReflectiveOperationException {
        for (Method method : serverData().getClass().getDeclaredMethods()) {
            if (method.getName().equals(lookUp) && method.getParameterCount() == 1) {
                method.setAccessible(true);
                return method.invoke(serverData(), id);
            }
        }
        throw new NoSuchMethodException(lookUp);
    }

    /** Opens the screen the intent names, as the app would. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
