/*
 * Starts NewsDetailActivity with the type, message and time extras that NewsActivity passes, then
 * checks that an HTML anchor in the message becomes exactly one clickable span whose click opens
 * VideoDetailActivity. No server is used, since all input comes from the intent.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.valrira.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    @Test
    public void theLinkOpensTheVideoNamedInIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
        intent.putExtra("type", "系统消息");
        intent.putExtra("message", "老师推荐了新视频<a href=\"http://m.example/video?chapter_id=5&video_id=9\">查看</a>");
        intent.putExtra("time", "2017-09-01");
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();

        TextView news = (TextView) activity.findViewById(R.id.tv_news);
        assertEquals("老师推荐了新视频点击查看", news.getText().toString());
        Spanned text = (Spanned) news.getText();
        // Exactly one ClickableSpan must cover the anchor. Calling its onClick directly is how the
        // tap on the link is simulated.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(news);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        // chapter_id and video_id from the link's query string must arrive as the cid and vid
        // extras, here "5" and "9".
        assertEquals("5", next.getStringExtra("cid"));
        assertEquals("9", next.getStringExtra("vid"));
    }
}
