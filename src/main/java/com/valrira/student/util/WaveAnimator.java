/*
 * Drives a WaveView's horizontal wave motion. One ObjectAnimator sweeps the view's waveShiftRatio
 * from 0 to 1 every 4 seconds, without end, inside an AnimatorSet built in the constructor.
 * startWave makes the wave visible and starts the set; stopWave ends it.
 */
package com.valrira.student.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.valrira.student.view.WaveView;

import java.util.ArrayList;
import java.util.List;

public class WaveAnimator {

    /**
     * Built in the constructor, so after construction it is never null.
     */
    private AnimatorSet animatorSet;
    private WaveView waveView;

    public WaveAnimator(WaveView waveView){
        this.waveView = waveView;
        setupAnimator();
    }

    public void startWave(){
        // Visibility is switched on before the motion starts; stopWave does not switch it back
        // off.
        waveView.setShowWave(true);
        if(animatorSet != null){
            animatorSet.start();
        }
    }

    private void setupAnimator(){
        List<Animator> animatorList = new ArrayList<>();

        // ObjectAnimator finds the property by name, so WaveView needs a public
        // setWaveShiftRatio(float) for this to animate.
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        // The linear interpolator and infinite repeat make the shift move at a steady speed,
        // jumping from 1 back to 0 with no ease.
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(4000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        animatorList.add(waveShiftAnim);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
    }

    public void stopWave(){
        if(animatorSet != null){
            // end moves the animators to their final values and stops them; a later startWave
            // starts the sweep from 0 again.
            animatorSet.end();
        }
    }
}
