/*
 * Follows one news item from the list into its detail screen. The intent that a row click starts
 * must carry seven extras copied from item 13 on ApiServer. The detail screen built from that
 * intent, with its timestamp moved an hour back, must show the title, the content without tags,
 * the counts and the age. Opening the item must raise the server's view count by one, a like tap
 * must raise the like count both on screen and on the server, and sharing must start a chooser
 * whose inner intent carries the title and content.
 */
package com.weldevio.morningmantra.News;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldevio.morningmantra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import stubs.ApiServer;
import stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class SingleNewsActivityTest {

    @Test
    public void rowOpensItemThatShowsItPostsViewAndLikeAndShares() throws Exception {
        Device.prepare();
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        NewsActivityTest.assertTitles(news, "13", "12", "11");
        ((RecyclerView) news.findViewById(R.id.mantraList)).findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = shadowOf(news).getNextStartedActivity();
        assertEquals(SingleNewsActivity.class.getName(), intent.getComponent().getClassName());
        // keys and fields are parallel arrays: extra keys[i] must equal server field fields[i] of
        // item 13.
        String[] keys = {"id", "name", "image", "views", "likes", "meaning", "timestamp"};
        String[] fields = {"id", "news_title", "news_image", "news_views", "news_likes", "news_content", "news_timestamp"};
        String[] v = new String[7];
        for (int i = 0; i < 7; i++) {
            v[i] = ApiServer.newsField("13", fields[i]);
            assertEquals(v[i], intent.getStringExtra(keys[i]));
        }
        // The timestamp is replaced with one an hour before now, so the age line reads "1 hour
        // ago" whatever the server stores.
        intent.putExtra("timestamp", "" + (System.currentTimeMillis() - 3600000));
        SingleNewsActivity item = Robolectric.buildActivity(SingleNewsActivity.class, intent).setup().get();
        // The screen shows the content without HTML tags; the regex removes each <...> tag, so
        // "<p>Om</p>" becomes "Om".
        String content = v[5].replaceAll("<[^>]+>", "");
        List<String> shown = Device.texts(item.getWindow().getDecorView());
        shown.replaceAll(String::trim);
        assertEquals(Arrays.asList(v[1], content, v[3] + " views", v[4] + " likes", "1 hour ago"), shown);
        // The server's values must end one above those in the intent: for views "40", opening the
        // item must bring the server's count to "41", and a like raises likes the same way.
        int views = Integer.parseInt(v[3]) + 1, likes = Integer.parseInt(v[4]) + 1;
        assertTrue(Device.settle(10000, () -> field("news_views").equals("" + views)));

        TextView like = item.findViewById(R.id.message_likes);
        like.performClick();
        assertEquals(likes + " Likes", like.getText().toString());
        assertTrue(Device.settle(10000, () -> field("news_likes").equals("" + likes)));

        item.findViewById(R.id.share_life_mantra).performClick();
        // The share click starts a chooser, and the send intent itself sits inside it under
        // EXTRA_INTENT.
        Intent send = shadowOf(item).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(v[1], send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text begins with the title, a line break and the raw content, tags included.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(v[1] + "\n" + v[5]));
    }

    /**
     * Rethrows any failure as AssertionError so the settle conditions above need no
     * checked-exception handling.
     */
    private static String field(String key) {
        try {
            return ApiServer.newsField("13", key);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
