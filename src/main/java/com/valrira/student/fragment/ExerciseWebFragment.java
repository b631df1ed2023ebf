/*
 * Shows one question of the daily exercise in a bundled HTML page and passes the answer back. The
 * question and its index come from the fragment arguments. Once the page has loaded, the question
 * text, four options and description are pushed to it through the bridge. When the page confirms a
 * choice, the correct answer is shown and the choice is stored in the host activity, which is then
 * asked to submit. The host activity must be an ExerciseOnceDayActivity, since it is cast to that
 * type.
 */
package com.valrira.student.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.webbridge.FeedbackJsBridge;

import com.valrira.student.R;
import com.valrira.student.activity.ExerciseOnceDayActivity;
import com.obvimex.libhttp.model.QuestionBean;

/**
 * One page of the daily exercise: shows the question in the local exercise page, and hands the
 * chosen option to ExerciseOnceDayActivity, which saves it and checks whether all are done.
 */
public class ExerciseWebFragment extends Fragment {

    private WebView webView;
    private FeedbackJsBridge webBridge;
    private QuestionBean exercise;
    private int position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exercise_web, container, false);
        // The arguments must contain "exercise" as a QuestionBean and "position" as an int; a
        // missing position reads as 0.
        exercise = (QuestionBean) getArguments().getSerializable("exercise");
        position = getArguments().getInt("position");
        webView = (WebView) view.findViewById(R.id.wv_exercise);
        webBridge = new FeedbackJsBridge(getActivity(), webView);
        webBridge.setListener(new FeedbackJsBridge.FeedbackListener() {
            @Override
            public void onConfirm(final String choice) {
                // The page calls in on the bridge thread; the answer is saved on the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The correct answer is shown whatever option was chosen.
                        webBridge.showResult(exercise.getAnswer());
                        // Any other host activity makes this cast throw a ClassCastException.
                        ExerciseOnceDayActivity activity = (ExerciseOnceDayActivity) getActivity();
                        activity.saveAnswer(position, choice);
                        activity.submitIfAllAnswered();
                    }
                });
            }

            @Override
            public void onFeedback() {
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The content is sent only after the page has finished loading, so the page can
                // receive it; reloading the page sends it again.
                QuestionBean.OptionsBean options = exercise.getOptions();
                webBridge.setContent(exercise.getQuestion(), options.getA(), options.getB(),
                        options.getC(), options.getD(), exercise.getDescription());
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // The page reaches the bridge under the name "android"; JavaScript is enabled on the line
        // before, as the bridge calls require.
        webView.addJavascriptInterface(webBridge, "android");
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("file:///android_asset/questionWeb/onlineExercise.html");
        return view;
    }
}
