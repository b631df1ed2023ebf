package com.valrira.student.util;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

/**
 * TextView计时器，其实现原理是按更新频率用dateFormat格式化已计时的时间并更新TextView显示的内容
 */
public class TextTimer {
    /**
     * Formats elapsed milliseconds as a Date in UTC with 24-hour fields, so hour fields show the
     * elapsed hours.
     */
    private SimpleDateFormat dateFormat;
    private TextView timeView;
    private int displayLength;
    private long startTime;
    private long elapsed;
    private long elapsedBase;
    private Timer timer;
    private TickTask tickTask;
    private Context context;

    public TextTimer(Context context) {
        this.context = context;
    }

    /**
     * TextTimer 设置TextView显示格式
     *
     * @param formatString  "hh:mm:ss" or "hh:mm"等格式字符串
     * @param forDisplayTV 需要显示的TextView
     */
    public void setFormat(String formatString, TextView forDisplayTV) {
        // The displayed text is cut to this many chars, so the format must not produce output
        // shorter than its own pattern string.
        displayLength = formatString.length();
        dateFormat = new SimpleDateFormat(formatString.replace('h', 'H'));
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        timeView = forDisplayTV;
    }

    /**
     * 返回已经计时的毫秒数
     */
    public long getElapsed() {
        return elapsed;
    }

    /**
     * 开始TextTimer
     */
    public void start() {
        timer = new Timer();
        tickTask = new TickTask();
        startTime = System.currentTimeMillis();
        // Ticks every 100 ms starting immediately, so the display can lag the real time by up to
        // 100 ms.
        timer.schedule(tickTask, 0L, 100L);
    }

    /**
     * 停止TextTimer并清零
     */
    public void stop() {
        if (tickTask != null) {
            // The task and its Timer thread are cancelled; start() creates a new Timer each time.
            tickTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        elapsed = 0L;
        // elapsedBase is added to every tick but is only ever zeroed here, so counting always
        // restarts from 0.
        elapsedBase = 0L;
    }

    /**
     * 停止TextTimer并清零，然后开始
     */
    public void restart() {
        stop();
        start();
    }

    private void refreshText() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String dateTimeText = dateFormat.format(new Date(elapsed));
                timeView.setText(dateTimeText.subSequence(0, displayLength).toString());
            }
        });
    }

    class TickTask extends TimerTask {
        @Override
        public void run() {
            elapsed = System.currentTimeMillis() - startTime + elapsedBase;
            refreshText();
        }
    }


}
