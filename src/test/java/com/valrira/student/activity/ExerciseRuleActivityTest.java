/*
 * A single Robolectric test checking that the back control on the exercise rules screen finishes
 * the activity.
 */
package com.valrira.student.activity;

import com.valrira.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExerciseRuleActivityTest {

    @Test
    public void backClosesTheRules() {
        ExerciseRuleActivity activity = Robolectric.buildActivity(ExerciseRuleActivity.class).setup().get();
        activity.findViewById(R.id.layout_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
