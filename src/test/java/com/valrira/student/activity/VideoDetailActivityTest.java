/*
 * Exercises the course video screen, which is opened with a chapter id and a video id and fed
 * canned chapter and question replies. launch logs in, registers both replies, builds the activity
 * and checks that the chapter request carries cid and token. Each test then waits for a view that
 * only the parsed reply can fill before it clicks anything. chapter(isBuy) nests two entries built
 * by video(), and is_buy decides whether the buy bar, asking and downloading are open. The two
 * download tests share the Polyv SDK's download folder; one sets it to a temporary folder and
 * restores it in a finally block, the other sets it to null.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {

    private static final String IMG = "http://img.example/v.png";

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        AppTestServer.reset();
        // Before each test the active network is reported as a connected Wi-Fi network.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * One entry of the chapter's videos array. pl_id is "pl" plus vid, so video 102 gets pl_id
     * pl102, which the download test later finds as the queued vid.
     */
    private static String video(String vid, String title) {
        return "{\"vid\":\"" + vid + "\",\"is_free\":0,\"title\":\"" + title + "\",\"desc\":\"简介\",\"pl_id\":\"pl" + vid
                + "\",\"rate_rate\":\"80\",\"question_num\":5,\"complete_question\":2,\"img\":\"" + IMG
                + "\",\"total_cridits\":\"10\",\"last_position\":0,\"dateline\":\"\",\"like\":3,\"remark\":1,\"liked\":0,"
                + "\"rank\":[{\"avatar\":\"" + IMG + "\"}],\"is_complete\":0}";
    }

    /**
     * total_video_num "3" is what the status line counts, even though only two videos are listed.
     * Only is_buy changes between tests.
     */
    private static String chapter(int isBuy) {
        return "{\"code\":0,\"data\":{\"is_buy\":" + isBuy + ",\"title\":\"初中数学\",\"video_num\":\"2\",\"total_video_num\":\"3\","
                + "\"author\":\"王老师\",\"question_num\":\"10\",\"desc\":\"函数\",\"last_study\":0,\"my_avatar\":\"" + IMG + "\","
                + "\"in_cart\":0,\"like\":\"3\",\"buyer_num\":\"20\",\"cridits_num\":\"10\",\"user\":[],\"try_video\":{\"pl_id\":\"pltry\"},"
                + "\"exercise\":{\"id\":\"500\",\"q_num\":10,\"do\":2},\"videos\":[" + video("101", "第一节") + ","
                + video("102", "第二节") + "]}}";
    }

    /**
     * One reply to a question. launch attaches three of them, so the question card offers a link
     * to all replies.
     */
    private static String answer(String id) {
        return "{\"id\":\"" + id + "\",\"start_user\":{\"id\":\"7\",\"nick\":\"老师\",\"avatar\":\"" + IMG + "\"},"
                + "\"to_user\":{\"nick\":\"小明\"},\"content\":\"看课本\",\"time\":\"09-02\"}";
    }

    /**
     * vid 102 selects the second entry of the chapter, so a buyer's screen shows its title 第二节.
     */
    private VideoDetailActivity launch(int isBuy) {
        AppTestServer.login("tk1");
        AppTestServer.answer("chapter/video", chapter(isBuy));
        AppTestServer.answer("chapter/questions", "{\"code\":0,\"data\":[{\"id\":\"88\",\"avatar\":\"" + IMG
                + "\",\"nick\":\"小明\",\"content\":\"怎么做\",\"time\":\"09-01\",\"count\":3,\"level\":{\"id\":\"2\",\"name\":\"学士\"},"
                + "\"answers\":[" + answer("1") + "," + answer("2") + "," + answer("3") + "]}]}");
        // as SearchActivity opens a video result
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class);
        intent.putExtra("cid", "12");
        intent.putExtra("vid", "102");
        final VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();

        // The chapter request is sent during setup, so it can be taken at once. The question
        // request depends on the picked video, so each test takes it itself.
        RecordedRequest chapter = AppTestServer.take("chapter/video");
        assertTrue(chapter.getPath().contains("cid=12"));
        assertTrue(chapter.getPath().contains("token=tk1"));
        return activity;
    }

    @Test
    public void aBoughtCourseShowsThePickedVideoAndItsComments() {
        final VideoDetailActivity activity = launch(1);
        // Comments are requested for the picked video, not for the first one in the list.
        assertTrue(AppTestServer.take("chapter/questions").getPath().contains("video_id=102"));
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                // The reply holds one question, so the comment list gets exactly one card.
                return ((ViewGroup) activity.findViewById(R.id.layout_listcomment)).getChildCount() == 1;
            }
        });
        assertEquals("第二节", ((TextView) activity.findViewById(R.id.tv_video_title)).getText().toString());
        assertEquals("共3集，更新中...", ((TextView) activity.findViewById(R.id.tv_update_status)).getText().toString());
        // For a buyer the buy bar is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_btn).getVisibility());

        // a comment with three or more replies links to all of them
        View card = ((ViewGroup) activity.findViewById(R.id.layout_listcomment)).getChildAt(0);
        // The card passes its question id 88 on to the answer screen.
        card.findViewById(R.id.tv_checkmore).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnswerDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("88", next.getStringExtra("qid"));
    }

    @Test
    public void aBuyerAsksAQuestionUnderTheVideo() {
        AppTestServer.answer("ask/video", "{\"code\":0}");
        final VideoDetailActivity activity = launch(1);
        AppTestServer.take("chapter/questions");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return "第二节".equals(((TextView) activity.findViewById(R.id.tv_video_title)).getText().toString());
            }
        });
        // Clicking comments opens the input area. idle then runs any pending work before text is
        // typed.
        activity.findViewById(R.id.btn_comments).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_allinput).getVisibility());
        AppTestServer.idle();
        // the user types into the box, which holds the focus (Robolectric reports the focus the
        // test sets)
        EditText box = (EditText) activity.findViewById(R.id.edit_answer);
        shadowOf(activity).setCurrentFocus(box);
        box.setText("why");
        activity.findViewById(R.id.btn_send).performClick();
        // The question is sent as a form body of the video id and the typed text.
        assertEquals("video_id=102&content=why", AppTestServer.take("ask/video").getBody().readUtf8());
        // the comments are reloaded after the post
        assertTrue(AppTestServer.take("chapter/questions").getPath().contains("video_id=102"));
    }

    @Test
    public void aBuyerLikesTheVideo() {
        AppTestServer.answer("video/like", "{\"code\":0}");
        final VideoDetailActivity activity = launch(1);
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return "3".equals(((TextView) activity.findViewById(R.id.tv_likenum)).getText().toString());
            }
        });
        // Clicking like posts the video id. Once the reply is handled, the count rises from the
        // reply's like 3 to 4.
        activity.findViewById(R.id.img_like).performClick();
        assertEquals("video_id=102", AppTestServer.take("video/like").getBody().readUtf8());
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return "4".equals(((TextView) activity.findViewById(R.id.tv_likenum)).getText().toString());
            }
        });
    }

    @Test
    public void aNonBuyerSeesTheBuyBarAndCannotAsk() {
        // For a non-buyer the title shows the course title 初中数学 instead of a video's title, and
        // the buy bar is visible.
        final VideoDetailActivity activity = launch(0);
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return activity.findViewById(R.id.layout_btn).getVisibility() == View.VISIBLE
                        && "初中数学".equals(((TextView) activity.findViewById(R.id.tv_video_title)).getText().toString());
            }
        });
        // Asking and downloading both end in a toast instead of opening anything.
        activity.findViewById(R.id.btn_comments).performClick();
        assertEquals("购买了才可以提问哦，快去购买吧", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.layout_download).performClick();
        assertEquals("您尚未购买此课程，暂不能进行下载", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharingToWechatWithoutWechatAsksToInstallIt() {
        VideoDetailActivity activity = launch(1);
        // Choosing WeChat in the share dialog only produces the install-prompt toast here.
        activity.findViewById(R.id.layout_share).performClick();
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        dialog.getWindow().findViewById(R.id.layout_wechat).performClick();
        assertEquals("请先安装微信应用", ShadowToast.getTextOfLatestToast());
    }
    @Test
    public void aBuyerDownloadsTheVideoAtAChosenQuality() throws Exception {
        // A fresh temporary folder becomes the SDK download folder, so the download can be queued.
        java.io.File dir = java.nio.file.Files.createTempDirectory("dl").toFile();
        com.easefun.polyvsdk.PolyvSDKClient.getInstance().setDownloadDir(dir);
        try {
            final VideoDetailActivity activity = launch(1);
            AppTestServer.waitUntil(new AppTestServer.Condition() {
                @Override
                public boolean holds() {
                    return "第二节".equals(((TextView) activity.findViewById(R.id.tv_video_title)).getText().toString());
                }
            });
            activity.findViewById(R.id.layout_download).performClick();
            AppTestServer.idle();
            android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            android.widget.ListView rates = (android.widget.ListView) dialog.getWindow().findViewById(R.id.list_bitrate);
            // The bitrate dialog lists three qualities, and clicking the first one queues the
            // download.
            assertEquals(3, rates.getAdapter().getCount());
            shadowOf(rates).performItemClick(0);

            // A new DownloadManager on the activity reads the queue back. It holds one entry, with
            // vid pl102, the video title as its local path, and state 1.
            java.util.List<app.model.DownloadInfo> queued = new download.DownloadManager(activity).getDownloadingList();
            assertEquals(1, queued.size());
            assertEquals("pl102", queued.get(0).getVid());
            assertEquals("第二节", queued.get(0).getLocalPath());
            assertEquals(1, queued.get(0).getState());
        } finally {
            // Reset to null so no later test inherits the temporary folder.
            com.easefun.polyvsdk.PolyvSDKClient.getInstance().setDownloadDir(null);
        }
    }

    @Test
    public void withoutADownloadFolderTheDownloadIsRefused() {
        // Set explicitly, so the result does not depend on the order in which tests run.
        com.easefun.polyvsdk.PolyvSDKClient.getInstance().setDownloadDir(null);
        final VideoDetailActivity activity = launch(1);
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return "第二节".equals(((TextView) activity.findViewById(R.id.tv_video_title)).getText().toString());
            }
        });
        activity.findViewById(R.id.layout_download).performClick();
        // With no folder set, the click ends in a toast asking the user to set a download path.
        assertEquals("未检测到可用的下载路径，请到设置中心设置正确的下载路径", ShadowToast.getTextOfLatestToast());
    }
}
