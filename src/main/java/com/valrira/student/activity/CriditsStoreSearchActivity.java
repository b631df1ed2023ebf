/*
 * Lets the user search the credit store's gifts by keyword, with results in a two-column grid and
 * recent keywords in a list. onCreate opens the local keyword database, creates the two lists,
 * wires the views, and then loads up to five saved keywords. A search starts from the keyboard or
 * from a tap on a history row, and it sends the encoded keyword and login token to the server. A
 * successful reply replaces the contents of gifts and saves the keyword if it is new. Favourite
 * taps need a stored token and post an add or remove request. The item's flag changes only after
 * the server succeeds. Both adapters hold the activity's own lists, so the lists are changed in
 * place and then the adapter is notified.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.model.SearchHistory;
import app.model.TaskItem;

import com.valrira.student.R;
import com.valrira.student.adapter.GiftMainAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.ApiCallback;
import com.valrira.student.util.IconFontLoader;
import com.valrira.student.util.RequestSender;
import com.valrira.student.util.ServerConfig;
import com.valrira.student.view.MyListView;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.lidroid.xutils.exception.DbException;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Holds two lists that are shared by reference with their adapters: gifts with giftAdapter, and
 * historyList with historyAdapter. Code that replaces either field instead of mutating it would
 * leave its adapter showing the old list.
 */
public class CriditsStoreSearchActivity extends OldBaseActivity {
    private TextView backView, clearHistoryIcon;
    private FrameLayout blankLayout;
    private EditText searchEdit;
    private RecyclerView giftRecycler;
    private LinearLayout historyLayout;
    private List<SearchKeyword> historyList;
    private MyListView historyListView;
    private KeywordAdapter historyAdapter;
    private GiftMainAdapter giftAdapter;
    private List<TaskItem> gifts;
    private AnimationSet addAnimationSet, removeAnimationSet;
    private Typeface iconTypeface;
    private Animation addOneAnimation;
    private DbUtils db;
    /**
     * Stays 0 unless the launching intent carries a "cridits" extra. It is passed on unchanged to
     * the goods detail screen.
     */
    private int credits = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_criditstore_search);
        initDb();
        // The lists must exist before initViews, because both adapters wrap these same
        // list instances rather than copies of them.
        initData();
        initViews();
        // This runs last because it needs historyLayout and historyAdapter, which
        // initViews assigns.
        loadSearchHistory();
    }

    private void initViews() {
        iconTypeface = IconFontLoader.getIconTypeface();
        clearHistoryIcon = (TextView) findViewById(R.id.icon_delete);
        clearHistoryIcon.setTypeface(iconTypeface);
        clearHistoryIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Deletes every stored row whose name column is "keywords", which is the only
                    // name this screen ever saves. That wipes the whole history and not just the
                    // rows on screen.
                    db.delete(SearchHistory.class, WhereBuilder.b("name", "=", "keywords"));
                    // Empties the list in place, so historyAdapter still refers to the same
                    // instance. The section is hidden next instead of being redrawn empty.
                    historyList.removeAll(historyList);
                    historyLayout.setVisibility(View.GONE);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });
        backView = (TextView) findViewById(R.id.tv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEdit = (EditText) findViewById(R.id.edit_search);
        blankLayout = (FrameLayout) findViewById(R.id.layout_blank);
        giftRecycler = (RecyclerView) findViewById(R.id.recyclerview_gift);
        historyListView = (MyListView) findViewById(R.id.listView_search_history);
        historyAdapter = new KeywordAdapter(this, historyList);
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchKeyword keyword = historyList.get(position);
                String keys = keyword.keyword;
                search(keys);
                searchEdit.setText(keys);
                hideKeyboard();
            }
        });
        historyLayout = (LinearLayout) findViewById(R.id.layout_history);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //点击搜索
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (searchEdit.getText().toString() != null && !searchEdit.getText().toString().equals("")) {
                        historyLayout.setVisibility(View.GONE);
                        search(searchEdit.getText().toString());
                        hideKeyboard();
                    } else {
                        // An empty box only shows a prompt. The action is still consumed by the
                        // return below, so the editor does not handle it further.
                        Toast.makeText(CriditsStoreSearchActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    }
                    // Returning true marks the search or Enter action as handled. Every other
                    // action falls through with false.
                    return true;
                }
                return false;
            }
        });
        giftAdapter = new GiftMainAdapter(gifts, this, 1);
        giftRecycler.setAdapter(giftAdapter);
        giftRecycler.setItemAnimator(new DefaultItemAnimator());
        giftRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        giftAdapter.setOnFavouriteClickListener(new GiftMainAdapter.OnFavouriteClickListener() {
            @Override
            public void onFavouriteClick(ImageView imageView, int position) {
                // Treats any stored "token" in the "Login" preferences as being logged in. Without
                // one, the tap opens the login screen and sends no request.
                SharedPreferences token = getSharedPreferences("Login", Context.MODE_PRIVATE);
                if (token.getString("token", null) != null) {
                    String pid = gifts.get(position).getUrl();
                    // A count of 0 means not favourited, so the tap adds the item. Any other
                    // value, such as 1, removes it. The count only changes when the server replies
                    // with success, so a tap before the reply sends the same request again.
                    if (gifts.get(position).getCount() == 0) {
                        addFavourite(imageView, pid);
                    } else {
                        removeFavourite(imageView, pid);
                    }
                } else {
                    Intent logIntent = new Intent(CriditsStoreSearchActivity.this, LoginActivity.class);
                    startActivity(logIntent);
                }
            }
        });
        giftAdapter.setOnItemClickListener(new GiftMainAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent goodsIntent = new Intent(CriditsStoreSearchActivity.this, GoodsDetailActivity.class);
                Bundle goodsBundle = new Bundle();
                // The pid was stored with setUrl when the results were parsed, so getUrl reads it
                // back here.
                goodsBundle.putString("pid", gifts.get(position).getUrl());
                goodsBundle.putInt("cridits", credits);
                goodsIntent.putExtras(goodsBundle);
                startActivity(goodsIntent);
            }
        });
    }


    private void initData() {
        gifts = new ArrayList<>();
        historyList = new ArrayList<>();
        Bundle creditsBundle = getIntent().getExtras();
        if (creditsBundle != null) {
            // getInt returns 0 when the key is absent, so credits keeps its default in that case
            // too.
            credits = creditsBundle.getInt("cridits");
        }
    }

    private void initDb() {
        // Opens the local database "giftwords.db" through xUtils DbUtils. The table is created if
        // needed, so the first run starts with an empty history instead of failing on later
        // queries.
        db = DbUtils.create(this, "giftwords.db");
        db.configAllowTransaction(false);
        db.configDebug(false);
        try {
            db.createTableIfNotExist(SearchHistory.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void loadSearchHistory() {
        try {
            // Loads the rows in descending time order, so the newest keyword comes first. The
            // loops below then take the newest ones.
            List<SearchHistory> histories = db.findAll(Selector.from(SearchHistory.class).where("name", "=", "keywords").orderBy("time", true));
            // With no saved rows the history section is hidden and nothing is added to the list.
            if (histories.size() < 1) {
                historyLayout.setVisibility(View.GONE);
            } else {
                historyLayout.setVisibility(View.VISIBLE);
                // Shows at most five keywords. With 3 saved rows all 3 are added. With 8 rows only
                // indices 0 to 4 are added, which are the five newest.
                if (histories.size() < 5) {
                    for (int i = 0; i < histories.size(); i++) {
                        SearchHistory history = histories.get(i);
                        SearchKeyword keyword = new SearchKeyword();
                        keyword.keyword = history.getKeyword();
                        Log.i("=ttt==>" + i, "" + history.getTime());
                        Log.i("==word=>" + i, "" + history.getKeyword());
                        Log.i("==id=>" + i, "" + history.getId());
                        historyList.add(keyword);
                    }
                    historyAdapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < 5; i++) {
                        SearchHistory history = histories.get(i);
                        SearchKeyword keyword = new SearchKeyword();
                        keyword.keyword = history.getKeyword();
                        historyList.add(keyword);
                    }
                    historyAdapter.notifyDataSetChanged();
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void search(final String keywordd) {
        String keyword = null;
        try {
            // Percent-encodes the keyword as UTF-8 so it fits in a query string. For example, "a
            // b" becomes "a+b".
            keyword = URLEncoder.encode(keywordd, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        SharedPreferences token = getSharedPreferences("Login", Context.MODE_PRIVATE);
        String searchToken = token.getString("token", null);
        // Reads the token at call time, so a retry from onTokenReady picks up a newer token.
        final String searchUrl = ServerConfig.baseUrl + "mobile/credits/search?keyword=" + keyword + "&token=" + searchToken;
        // Logs the URL without the token part.
        Log.i("URL", ServerConfig.baseUrl + "mobile/credits/search?keyword=" + keyword);
        RequestSender sender = new RequestSender();
        sender.sendRequest(this, searchUrl, "CriditsStoreSearch", new ApiCallback(this,
                "CriditsStoreSearch}",
                ApiCallback.responseListener,
                ApiCallback.errorListener) {
            @Override
            public void onSuccess(String response) {
                try {
                    // If the response is not a JSON object, it throws before anything below runs.
                    // The history row is then not saved and the grid keeps its old results.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray dataArr = jsonObject.optJSONArray("data");
                    try {
                        // Saves the keyword only when no "keywords" row with the same text exists.
                        // Repeating a search therefore adds no duplicate and keeps the time of the
                        // first search. The unencoded text is stored.
                        if (db.findAll(Selector.from(SearchHistory.class).where("name", "=", "keywords").where("keyword", "=", keywordd)).size() < 1) {
                            SearchHistory history = new SearchHistory();
                            history.setKeyword(keywordd);
                            history.setTime(currentTimeSeconds());
                            history.setName("keywords");
                            db.save(history);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // Clears the list in place so giftAdapter keeps the same list instance.
                    gifts.removeAll(gifts);
                    // optJSONArray gives null when "data" is absent or is not an array, and then
                    // the blank view is shown. An empty array hides the blank view and leaves an
                    // empty grid.
                    if (dataArr != null) {
                        for (int i = 0; i < dataArr.length(); i++) {
                            // getString throws when a field is missing, which abandons the rest of
                            // the parse; the catch below still refreshes the adapter.
                            JSONObject gJsonObject = (JSONObject) dataArr.get(i);
                            TaskItem gift = new TaskItem();
                            gift.setUrl(gJsonObject.getString("pid"));
                            gift.setDescription(gJsonObject.getString("title"));
                            gift.setImageUrl(gJsonObject.getString("price"));
                            gift.setName(gJsonObject.getString("image_small"));
                            gift.setPosition(gJsonObject.optInt("state"));
                            gift.setCount(gJsonObject.optInt("favorite"));
                            gifts.add(gift);
                        }
                        blankLayout.setVisibility(View.GONE);
                    } else {
                        blankLayout.setVisibility(View.VISIBLE);
                    }
                    // Hides the history after every parsed reply, including searches started from
                    // a history row.
                    historyLayout.setVisibility(View.GONE);
                    giftAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    giftAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onTokenReady() {
                // Re-runs the whole search with the raw keyword. This rebuilds the URL so it
                // carries the token that is now stored.
                search(keywordd);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Updates every item whose pid matches, so duplicate entries for one pid stay consistent. If
     * no item matches, for example after the list was refreshed, nothing changes.
     */
    private void setFavouriteCount(String pid, int count) {
        for (TaskItem gift : gifts) {
            if (pid.equals(gift.getUrl())) {
                gift.setCount(count);
            }
        }
    }

    private void addFavourite(final ImageView view, final String pid) {
        // The pid is appended as a path segment of the add endpoint. Only a success reply changes
        // the icon or the stored count.
        RetrofitClient.getAPIService().postFavouriteGift("mobile/credits/add_favorite/" + pid).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                // Stops any earlier animation on this icon. The sets are then rebuilt so that
                // their end listener points at this view.
                view.clearAnimation();
                initAnimations(view);
                view.setImageResource(R.mipmap.icon_favourite_yes);
                view.setAnimation(addAnimationSet);
                // The flag is updated only on success, so the next tap on this item removes it.
                // The item is found by pid, so a new search before the reply cannot flag another.
                setFavouriteCount(pid, 1);
                Toast.makeText(CriditsStoreSearchActivity.this, "成功收藏", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Toast.makeText(CriditsStoreSearchActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void removeFavourite(final ImageView view, final String pid) {
        RetrofitClient.getAPIService().postFavouriteGift("mobile/credits/remove_favorite/" + pid).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                // Removal swaps the icon back without any animation.
                view.setImageResource(R.mipmap.icon_favourite_no);
                setFavouriteCount(pid, 0);
                Toast.makeText(CriditsStoreSearchActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Toast.makeText(CriditsStoreSearchActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Rebuilds both animation sets for the given view on each call. The add set's end listener
     * sets the remove set on that same view.
     */
    private void initAnimations(final ImageView view) {
        addOneAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_add_one);
        addAnimationSet = new AnimationSet(true);
        // Grows the icon from nothing to 1.4 times its size, about its own centre.
        ScaleAnimation scaleAnimation_add = new ScaleAnimation(
                0.0f,
                1.4f,
                0.0f,
                1.4f,
                ScaleAnimation.RELATIVE_TO_SELF,
                0.5f,
                ScaleAnimation.RELATIVE_TO_SELF,
                0.5f);
        // Over 1000 ms the icon fades to half opacity while it grows. fillAfter keeps that end
        // state until the remove set takes over.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.5f);
        alphaAnimation.setDuration(1000);
        scaleAnimation_add.setDuration(1000);
        addAnimationSet.addAnimation(alphaAnimation);
        addAnimationSet.addAnimation(scaleAnimation_add);
        addAnimationSet.setFillAfter(true);
        addAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setAnimation(removeAnimationSet);
            }
        });
        removeAnimationSet = new AnimationSet(true);
        // Shrinks the icon from 1.4 back to normal size over 400 ms, about its centre.
        ScaleAnimation scaleAnimation_remove = new ScaleAnimation(
                1.4f,
                1.0f,
                1.4f,
                1.0f,
                ScaleAnimation.RELATIVE_TO_SELF,
                0.5f,
                ScaleAnimation.RELATIVE_TO_SELF,
                0.5f);
        // Fades from half opacity back to full opacity, so the icon ends unscaled and fully
        // opaque.
        AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.5f, 1);
        alphaAnimation1.setDuration(400);
        scaleAnimation_remove.setDuration(400);
        removeAnimationSet.addAnimation(alphaAnimation1);
        removeAnimationSet.addAnimation(scaleAnimation_remove);
        removeAnimationSet.setFillAfter(true);
        removeAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    /**
     * Shows each keyword as one title row. Resource id 0 is passed because getView inflates its
     * own layout and never uses the default one.
     */
    private class KeywordAdapter extends ArrayAdapter<SearchKeyword> {

        public KeywordAdapter(Context context, List<SearchKeyword> keywordList) {
            super(context, 0, keywordList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Inflates a row only when no recycled view is given, and caches the title view in the
            // tag. Recycled rows skip findViewById and only get new text.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_list_title, null);
                vh.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            SearchKeyword keyword = getItem(position);
            vh.titleView.setText(keyword.keyword);
            return convertView;
        }

        private class ViewHolder {
            TextView titleView;
        }
    }

    /**
     * Holds only the keyword text that is shown and searched. It is filled from SearchHistory rows
     * and never written back.
     */
    private class SearchKeyword {
        String keyword;
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active and some view has focus with a
        // window token. Otherwise it does nothing instead of dereferencing null.
        if (imm.isActive()) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private long currentTimeSeconds() {
        // Integer division truncates to whole seconds. For example, 12345678 ms gives 12345. This
        // value is what the history rows are sorted by.
        long currentTimeSeconds = System.currentTimeMillis() / 1000;
        return currentTimeSeconds;
    }
}
