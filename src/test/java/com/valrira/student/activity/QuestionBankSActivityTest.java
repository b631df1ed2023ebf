/*
 * Checks that QuestionBankSActivity opens on a LookExerciseFragment that receives the subject
 * extra. Checking the second tab must then add an ExerciseFragment while hiding the first fragment
 * rather than removing it. ShadowLooper.idleMainLooper runs the pending fragment transaction so
 * that the manager's list reflects the switch.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valrira.student.R;
import com.valrira.student.fragment.ExerciseFragment;
import com.valrira.student.fragment.LookExerciseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QuestionBankSActivityTest {

    @Test
    public void theTabsSwitchBetweenLookingAndRedoing() {
        QuestionBankSActivity activity = Robolectric.buildActivity(QuestionBankSActivity.class,
                new Intent().putExtra("subject", 3)).setup().get();
        List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof LookExerciseFragment);
        // The subject 3 from the intent must reach the fragment's arguments unchanged.
        assertEquals(3, shown.get(0).getArguments().getInt("subject"));

        RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.radioGroup_questionbank_choose);
        ((RadioButton) tabs.getChildAt(1)).setChecked(true);
        // Fragment transactions run on the main looper, so the looper is idled before the manager
        // is read.
        ShadowLooper.idleMainLooper();
        List<Fragment> now = activity.getSupportFragmentManager().getFragments();
        // Two fragments are listed because the first one is hidden, not replaced.
        assertEquals(2, now.size());
        assertTrue(now.get(0).isHidden());
        assertTrue(now.get(1) instanceof ExerciseFragment);
        // The second tab is the one labelled for doing exercises.
        assertEquals("做题", ((RadioButton) tabs.getChildAt(1)).getText().toString());
    }
}
