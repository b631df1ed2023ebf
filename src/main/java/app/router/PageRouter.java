/*
 * Declares screen launches as annotated interface methods. TargetActivity names the screen to
 * open, and each ExtraKey gives the key under which that argument is passed, so RouterManager's
 * Router create call can turn a method call into a launch. Each key string must match the key the
 * target activity reads.
 */
package app.router;

import android.content.Context;

import com.valrira.student.activity.ExerciseOnlineActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.activity.WebDisActivity;

import route.ExtraKey;
import route.RequestCode;
import route.TargetActivity;

public interface PageRouter {

    /**
     * Only this method carries a RequestCode, 703. Its vid is an int, while openVideoDetail passes
     * vid as a String, so different screens read different types under the same key.
     */
    @TargetActivity(value = ExerciseOnlineActivity.class)
    @RequestCode(value = 703)
    void openExercise(Context context,
                     @ExtraKey(value = "vid") int vid,
                     @ExtraKey(value = "from") String pageEvent);


    @TargetActivity(value = VideoDetailActivity.class)
    void openVideoDetail(Context context,
                         @ExtraKey(value = "cid") String cid,
                         @ExtraKey(value = "vid") String vid);


    /**
     * Passes only the url, under jump_url.
     */
    @TargetActivity(value = WebDisActivity.class)
    void openWebPage(Context context,
                     @ExtraKey(value = "jump_url") String url);

    /**
     * Same target activity and jump_url key as openWebPage, plus title, description, image_url and
     * jump_type extras.
     */
    @TargetActivity(value = WebDisActivity.class)
    void openWebPageWithInfo(Context context,
                             @ExtraKey(value = "jump_url") String url,
                             @ExtraKey(value = "title") String title,
                             @ExtraKey(value = "description") String description,
                             @ExtraKey(value = "image_url") String imageUrl,
                             @ExtraKey(value = "jump_type") String jumpType);
}
