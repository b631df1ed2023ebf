/*
 * Tests the class-message screen. It has a system tab fed by `classesMessage/system` and a teacher
 * tab fed by the bare `classesMessage` endpoint. The first test loads both tabs in turn and opens
 * a teacher thread. The second test sets a token and csrf pair directly, marks a system message
 * read, and expects a `40009` reply to raise the re-login dialog. Both poll the list adapters
 * because replies are bound asynchronously. A recursive text search finds the row and dialog views
 * by their labels.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;
import com.obvimex.libhttp.model.RefreshTokenData;
import com.obvimex.libhttp.token.TokenStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassMessageActivityTest {

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        AppTestServer.reset();
    }

    @Test
    public void systemTabListsMessagesAndTeacherTabOpensAThread() {
        AppTestServer.login("tk1");
        // This endpoint's `code` and counts are JSON strings, unlike the numeric codes used by
        // other screens.
        AppTestServer.answer("classesMessage/system", "{\"code\":\"0\",\"data\":{\"count\":\"2\",\"messages\":["
                + "{\"id\":\"1\",\"content\":\"新作业\",\"create_time\":\"09-01\",\"status\":\"0\"},"
                + "{\"id\":\"2\",\"content\":\"作业已批改\",\"create_time\":\"09-02\",\"status\":\"1\"}]}}");
        AppTestServer.answer("classesMessage", "{\"code\":\"0\",\"data\":{\"count\":\"1\",\"student_avatar\":\"http://img.example/s.png\","
                + "\"messages\":[{\"id\":\"41\",\"type\":\"2\",\"content\":\"记得交作业\",\"create_time\":\"09-01\",\"teacher_name\":\"王\","
                + "\"teacer_avatar\":\"http://img.example/t.png\",\"count\":\"2\"}]}}");
        final ClassMessageActivity activity = Robolectric.buildActivity(ClassMessageActivity.class).setup().get();

        RecordedRequest system = AppTestServer.take("classesMessage/system");
        // The first page is requested as soon as the screen starts.
        assertTrue(system.getPath().contains("page=1"));
        assertTrue(system.getPath().contains("token=tk1"));
        final ListView systemList = (ListView) activity.findViewById(R.id.xxListView_classMessage);
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                // The adapter is null until the first reply is bound. `>=` allows for any header
                // or footer rows a ListView adapter can add to the count.
                return systemList.getAdapter() != null && systemList.getAdapter().getCount() >= 2;
            }
        });

        ((RadioButton) activity.findViewById(R.id.radioButton_classmessage_teacher)).setChecked(true);
        AppTestServer.idle();
        // The trailing question mark matches only the bare endpoint followed by its query string,
        // so the earlier system path cannot satisfy this take.
        RecordedRequest teacher = AppTestServer.take("classesMessage?");
        assertTrue(teacher.getPath().contains("page=1"));
        final ListView teacherList = (ListView) activity.findViewById(R.id.listview_teacherMessage);
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return teacherList.getAdapter().getCount() == 1;
            }
        });
        // a message with replies opens its thread
        shadowOf(teacherList).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeacherMessageActivity.class.getName(), next.getComponent().getClassName());
        // The started thread receives the clicked position, 0, as `point`.
        assertEquals(0, next.getIntExtra("point", -1));
    }

    @Test
    public void markReadWithAStaleCsrfShowsTheLoginPrompt() {
        // Stores token tk1 with csrf c1 directly instead of calling `login`, so the test controls
        // the csrf value the read call carries.
        TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData("tk1", "c1"));
        AppTestServer.answer("classesMessage/system", "{\"code\":\"0\",\"data\":{\"count\":\"2\",\"messages\":["
                + "{\"id\":\"1\",\"content\":\"新作业\",\"create_time\":\"09-01\",\"status\":\"0\"},"
                + "{\"id\":\"2\",\"content\":\"作业已批改\",\"create_time\":\"09-02\",\"status\":\"1\"}]}}");
        // The read call is answered with code 40009 and a new csrf. The test expects this to end
        // in the login-expired prompt.
        AppTestServer.answer("classesMessage/readed", "{\"code\":40009,\"csrf_token\":\"c2\"}");
        ClassMessageActivity activity = Robolectric.buildActivity(ClassMessageActivity.class).setup().get();
        final ListView systemList = (ListView) activity.findViewById(R.id.xxListView_classMessage);
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return systemList.getAdapter() != null && systemList.getAdapter().getCount() >= 2;
            }
        });
        // Asks the adapter for the first data row, skipping any header positions. It yields the
        // row for message id 1.
        View row = systemList.getAdapter().getView(systemList.getHeaderViewsCount(), null, systemList);
        ((View) find(row, "已读").getParent()).performClick();
        // The read request names the first message's id.
        assertTrue(AppTestServer.take("classesMessage/readed").getPath().contains("id=1"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                // The prompt is searched through the dialog's decor view, since its text is not in
                // the activity's layout.
                return ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow()
                        .getDecorView(), "登录信息已失效，请重新登录") != null;
            }
        });
    }

    /**
     * Depth-first search that returns the first TextView, in child order, whose whole text equals
     * `text`, or null when none does.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
