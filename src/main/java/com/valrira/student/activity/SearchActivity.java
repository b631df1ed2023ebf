/*
 * Runs a search screen that sends a keyword to the server's search endpoint and lists the returned
 * chapters and videos. When both of those lists come back empty, it shows suggestions and hot
 * keywords instead. onCreate sets up the request queue and cookie, the views and adapters, and the
 * local keyword database, then requests hot keywords. That hot-search response also fills the
 * history list from the database, so history appears only after it succeeds with code 0. Every
 * keyword search, whether typed or tapped, goes through performSearch. On a code-0 response it
 * stores the keyword and appends results to the shared courses and videos lists that the adapters
 * wrap.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.model.SearchHistory;

import app.ui.listener.RecyclerTouchListener;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.RvHotSearchAdapter;
import com.valrira.student.adapter.RvSearchSuggestAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.ColorDividerDecoration;
import com.valrira.student.util.ServerConfig;
import com.valrira.student.view.MyGridView;
import com.valrira.student.view.MyListView;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import com.lidroid.xutils.DbUtils;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the views, adapters and backing lists for the search screen. Most lists are created in
 * initViews and mutated in place by the response handlers.
 */
public class SearchActivity extends OldBaseActivity {

    private MyListView videoListView;
    private MyListView chapterListView;
    private MyListView historyListView;
    /**
     * Created before initViews runs, so it exists before any listener can call performSearch; both
     * requests share this one queue.
     */
    private RequestQueue requestQueue = null;
    /**
     * Sent as the Cookie header of both requests. It is read once per activity creation and is
     * null when the "Login" preferences have no "Cookies" entry.
     */
    private String cookies;

    private TextView backText;
    private TextView deleteIcon;
    private TextView courseIcon;
    private EditText searchEditText;
    private RelativeLayout chapterLayout;
    private LinearLayout historyLayout;
    private LinearLayout unsearchLayout;
    private RelativeLayout videoLayout;
    private RelativeLayout blankLayout;
    private Typeface iconTypeface;
    private MyGridView hotGridView;
    /**
     * Drives the grid of hot keywords; it wraps the same hotKeywords list that hotSearchAdapter
     * wraps.
     */
    private HotKeywordAdapter hotKeywordAdapter;
    /**
     * Filled once from the hot-search response; the grid and recycler tap handlers index into it
     * by position.
     */
    private List<String> hotKeywords;

    private TextView backIcon;
    /**
     * Chapter results, used directly as courseAdapter's backing list, so appending here and then
     * calling notifyDataSetChanged updates the chapter list.
     */
    private List<SearchResult> courses;
    /**
     * Video results, used the same way by videoAdapter; its click handler reads both ids from
     * these entries.
     */
    private List<SearchResult> videos;
    private SearchResultAdapter courseAdapter;
    private SearchResultAdapter videoAdapter;
    private SearchResultAdapter historyAdapter;

    /**
     * Created in initViews and filled from database rows in parseHotSearch; the delete handler
     * empties it in place.
     */
    private List<SearchResult> history;//历史记录内容
    private RvSearchSuggestAdapter suggestAdapter;// 搜索建议适配器
    private RvHotSearchAdapter hotSearchAdapter;// 热搜适配器

    private DbUtils database;
    private ImageView clearImage;
    private RecyclerView suggestRecyclerView;
    private RecyclerView hotSearchRecyclerView;
    /**
     * Refilled only after a search that returns no chapters and no videos; the suggestion tap
     * handler reads itemId from it as a course id.
     */
    private List<SearchResult> suggestions;// 搜索建议

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        PushAgent.getInstance(this).onAppStart();
        // The queue and cookie must exist before any request is built, so this runs first.
        initRequestQueueAndCookie();
        initViews();
        initDatabase();
        // Called last because its response handler writes to history, hotKeywords, their adapters
        // and the database, all set up by the calls above.
        loadHotSearch();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // The glyphs on courseIcon and deleteIcon come from this font asset.
        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        backIcon = (TextView) findViewById(R.id.icon_back);
        chapterListView = (MyListView) findViewById(R.id.listview_chapter);
        videoListView = (MyListView) findViewById(R.id.listview_video);

        hotGridView = (MyGridView) findViewById(R.id.grid_search_hot);
        historyListView = (MyListView) findViewById(R.id.grid_search_history);
        suggestRecyclerView = (RecyclerView) findViewById(R.id.rv_suggest);
        hotSearchRecyclerView = (RecyclerView) findViewById(R.id.rv_hot_search);

        chapterLayout = (RelativeLayout) findViewById(R.id.layout_chapter);
        videoLayout = (RelativeLayout) findViewById(R.id.layout_video);
        blankLayout = (RelativeLayout) findViewById(R.id.layout_blank);
        unsearchLayout = (LinearLayout) findViewById(R.id.layout_unsearch);
        historyLayout = (LinearLayout) findViewById(R.id.layout_history);
        searchEditText = (EditText) findViewById(R.id.edit_course);
        searchEditText.addTextChangedListener(searchWatcher);//为搜索编辑框添加监听
        clearImage = (ImageView) findViewById(R.id.image_clear);// 清空搜索内容按钮
        // Starts hidden; searchWatcher shows it once the field has any text.
        clearImage.setVisibility(View.INVISIBLE);

        courseIcon = (TextView) findViewById(R.id.icon_course);
        courseIcon.setTypeface(iconTypeface);
        deleteIcon = (TextView) findViewById(R.id.icon_delete);
        deleteIcon.setTypeface(iconTypeface);

        courses = new ArrayList<SearchResult>();
        videos = new ArrayList<SearchResult>();

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through onBackPressed, so back handling in the base activity applies;
                // backText below calls finish directly instead.
                onBackPressed();
            }
        });

        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 清空历史纪录
                try {
                    // Deletes every row whose name column is "keywords", which is the name each
                    // saved search gets in parseSearchResult.
                    database.delete(SearchHistory.class, WhereBuilder.b("name", "=", "keywords"));
                    // Removing the list from itself empties the list historyAdapter wraps; the
                    // adapter is not notified, and the whole history section is hidden instead.
                    history.removeAll(history);//清空适配器数据
                    historyLayout.setVisibility(View.GONE);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });

        clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires searchWatcher, which hides this clear button again.
                searchEditText.setText("");
            }
        });

        backText=(TextView)findViewById(R.id.tv_back);
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            public boolean onEditorAction(TextView v,int actionId,KeyEvent event){
                // Accepts the keyboard's search action or an Enter key event; event can be null
                // for editor actions, hence the null check before reading its key code.
                if(actionId==EditorInfo.IME_ACTION_SEARCH||(event!=null&&event.getKeyCode()== KeyEvent.KEYCODE_ENTER)){
                    if(searchEditText.getText().toString()!=null&&!searchEditText.getText().toString().equals("")){
                        if(courses!=null||videos!=null){
                            // Old results must be cleared before the new request, because
                            // parseSearchResult only appends to courses and videos.
                            courses.removeAll(courses);
                            videos.removeAll(videos);
                            courseAdapter.notifyDataSetChanged();
                            videoAdapter.notifyDataSetChanged();
                        }
                        // The text is sent as typed, without trimming, so a leading space becomes
                        // part of the stored keyword.
                        performSearch(searchEditText.getText().toString());
                        hideKeyboard();
                        // Returning true consumes the action on both the search path and the
                        // empty-input toast path.
                        return true;

                    }else{
                        Toast.makeText(SearchActivity.this,"请输入搜索内容",Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
                return false;
            }
        });

        courseAdapter = new SearchResultAdapter(this, courses);
        chapterListView.setAdapter(courseAdapter);
        chapterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A chapter's itemId is passed as the course id "cid", turned into a string by
                // concatenation; for example, itemId 42 becomes "42".
                int idt = courses.get(position).itemId;
                Intent in = new Intent(SearchActivity.this, CourseDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cid", idt + "");
                in.putExtras(bundle);
                startActivity(in);
            }
        });

        videoAdapter = new SearchResultAdapter(this, videos);
        videoListView.setAdapter(videoAdapter);
        videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Video rows carry two ids: courseId, parsed from the response's "cid", and
                // itemId, parsed from its "id". They are sent as "cid" and "vid".
                int cid = videos.get(position).courseId;
                int vid = videos.get(position).itemId;
                Intent in = new Intent(SearchActivity.this, VideoDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cid", cid + "");
                bundle.putString("vid", vid + "");
                in.putExtras(bundle);
                startActivity(in);
            }
        });

        // 显示历史纪录
        history = new ArrayList<>();
        // 历史纪录适配器
        historyAdapter = new SearchResultAdapter(this, history);
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // History rows hold only a title, so a tap runs the search again with that keyword
                // instead of opening a detail page.
                SearchResult searchResult = history.get(position);
                performSearch(searchResult.getTitle());
                // setText only fires searchWatcher to show the clear button; it does not start a
                // second search.
                searchEditText.setText(searchResult.getTitle());
                hideKeyboard();
            }
        });

        // 热搜关键字集合
        hotKeywords = new ArrayList<String>();
        // The grid adapter here and the recycler adapter below share this list, so both see the
        // keywords added in parseHotSearch.
        hotKeywordAdapter = new HotKeywordAdapter(this, hotKeywords);
        hotGridView.setAdapter(hotKeywordAdapter);
        hotGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String keyword = hotKeywords.get(position);
                performSearch(keyword);
                searchEditText.setText(keyword);
                hideKeyboard();
            }
        });
        hotSearchAdapter = new RvHotSearchAdapter(this, hotKeywords);
        hotSearchRecyclerView.setAdapter(hotSearchAdapter);
        // Lays out hot keywords four per row.
        hotSearchRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // 设置热搜item点击监听事件
        hotSearchRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(hotSearchRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                super.onItemClick(vh);
                // getLayoutPosition maps the touched holder back to its index in hotKeywords.
                String keyword = hotKeywords.get(vh.getLayoutPosition());
                performSearch(keyword);
                searchEditText.setText(keyword);
                hideKeyboard();
            }
        });

        suggestions = new ArrayList<SearchResult>();
        suggestAdapter = new RvSearchSuggestAdapter(this, suggestions);// 初始化搜索推荐适配器
        suggestRecyclerView.setAdapter(suggestAdapter);
        suggestRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));// 设置RecycleView为纵向列表
        suggestRecyclerView.addItemDecoration(new ColorDividerDecoration(SearchActivity.this, 1));// 设置搜索建议分隔线

        // 设置搜索建议item点击监听事件
        suggestRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(suggestRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                super.onItemClick(vh);
                // Suggestions open a course detail directly, putting their id under "cid", the
                // same extra that chapter rows use.
                SearchResult searchResult = suggestions.get(vh.getLayoutPosition());
                Intent in = new Intent(SearchActivity.this, CourseDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cid", searchResult.itemId + "");
                in.putExtras(bundle);
                startActivity(in);
            }
        });
    }

    /**
     * Creates the shared request queue and loads the stored login cookie. A cookie saved later is
     * not seen until the activity is created again.
     */
    private void initRequestQueueAndCookie() {
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = sp.getString("Cookies", null);
    }

    /**
     * 初始化本地数据库
     */
    private void initDatabase() {
        // Opens the "mykeywords.db" database through DbUtils, with debug output and transactions
        // switched off.
        database = DbUtils.create(SearchActivity.this, "mykeywords.db");
        database.configDebug(false);
        database.configAllowTransaction(false);
        try {
            // createTableIfNotExist runs on every start; a failure is only logged, and the
            // activity goes on without a usable table.
            database.createTableIfNotExist(SearchHistory.class);// 创建历史记录表
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 输入事件监听器
    TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any non-empty text, even a single space, shows the clear button; only empty text
            // hides it.
            if (searchEditText.getText().toString() != null && !searchEditText
                    .getText().toString().equals("")) {
                clearImage.setVisibility(View.VISIBLE);
            } else {
                clearImage.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * 请求全站搜索  获取后台返回的搜索内容并展示且将关键字持久化到本地
     */
    private void performSearch(final String keyword) {
        // UTF-8 is always supported by Java, so the catch is not expected to run. URLEncoder turns
        // spaces into "+" and non-ASCII characters into percent-encoded bytes; for example, "a b"
        // becomes "a+b".
        String encode = null;
        try {
            encode = URLEncoder.encode(keyword, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = ServerConfig.baseUrl + "mobile/index/search?keyword="
                + encode;
        // A GET request with no body. Volley delivers both listeners on the main thread, so the
        // handlers can change views directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                parseSearchResult(jsonObject);// 解析全站搜索返回的数据
            }

            // Acts only when code is 0; any other code leaves the screen as it was, with no
            // message. A JSONException partway through stops parsing but keeps whatever rows were
            // already appended.
            public void parseSearchResult(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        try {
                            //持久化搜索的关键字内容
                            List<SearchHistory> list = database.findAll(Selector
                                    .from(SearchHistory.class).where("name", "=", "keywords").where
                                            ("keyword", "=", keyword));
                            // Saves the keyword only when no "keywords" row with the same keyword
                            // exists. A repeated search therefore adds no duplicate and keeps its
                            // first search time, and with it its place in the newest-first
                            // history.
                            if (list.size() < 1) {
                                SearchHistory searchHistory = new SearchHistory();
                                searchHistory.setKeyword(keyword);
                                // Stored in seconds; loadHotSearch sorts history rows by this
                                // column.
                                searchHistory.setTime(currentTimeSeconds());
                                searchHistory.setName("keywords");
                                database.save(searchHistory);// 持久化关键字内容
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        // The keyword is already stored at this point, so it stays saved even if
                        // reading "data" then throws.
                        JSONObject result = jsonObject.getJSONObject("data");
                        JSONArray arrayCousres = result.getJSONArray("chapters");//视频教程数据
                        JSONArray arrayVideos = result.getJSONArray("videos");//教学视频数据
                        // Hidden for every code-0 response, whether or not anything was found.
                        unsearchLayout.setVisibility(View.GONE);//搜索界面隐藏
                        // The blank view and the "suggest" array are used only when both arrays
                        // are empty. For example, 0 chapters and 3 videos shows only the video
                        // section and reads no suggestions.
                        if (arrayCousres.length() == 0 && arrayVideos.length() == 0) {//视频教程和教学视频都没有
                            blankLayout.setVisibility(View.VISIBLE);//显示搜索到为空的界面
                            // 获取后台返回的搜索建议
                            JSONArray suggest = result.getJSONArray("suggest");// 搜索建议
                            // Cleared first because the same suggestions list is reused across
                            // searches and then handed to refreshData.
                            suggestions.clear();
                            for (int i = 0; i < suggest.length(); i++) {
                                JSONObject object = (JSONObject) suggest.get(i);
                                SearchResult searchResult = new SearchResult();
                                searchResult.title = object.getString("title");
                                searchResult.itemId = object.getInt("id");

                                suggestions.add(searchResult);
                            }
                            suggestAdapter.refreshData(suggestions);// 刷新适配器
                            // hotKeywords is passed to hotSearchAdapter here, and only on the
                            // empty-result path.
                            hotSearchAdapter.refreshData(hotKeywords);
                        } else {
                            blankLayout.setVisibility(View.GONE);
                        }
                        // Each section's visibility depends only on its own array, so both
                        // sections can show at once.
                        if (arrayCousres.length() != 0) {
                            chapterLayout.setVisibility(View.VISIBLE);
                        } else {
                            chapterLayout.setVisibility(View.GONE);
                        }

                        if (arrayVideos.length() != 0) {
                            videoLayout.setVisibility(View.VISIBLE);
                        } else {
                            videoLayout.setVisibility(View.GONE);
                        }

                        // Appends to courses, relying on the caller to have cleared it beforehand.
                        for (int i = 0; i < arrayCousres.length(); i++) {

                            JSONObject object = (JSONObject) arrayCousres.get(i);
                            SearchResult searchResult = new SearchResult();
                            searchResult.title = object.getString("title");
                            searchResult.itemId = object.getInt("id");
                            courses.add(searchResult);
                        }

                        for (int i = 0; i < arrayVideos.length(); i++) {
                            JSONObject object = (JSONObject) arrayVideos.get(i);
                            SearchResult searchResult = new SearchResult();
                            searchResult.title = object.getString("title");
                            searchResult.itemId = object.getInt("id");
                            // Only video rows read "cid"; chapter rows leave courseId at its
                            // default of 0.
                            searchResult.courseId = object.getInt("cid");
                            videos.add(searchResult);
                        }
                        // Both adapters are notified once, after all rows are appended.
                        courseAdapter.notifyDataSetChanged();
                        videoAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network or HTTP failure, only a toast is shown; the lists and layouts keep
                // their previous state.
                Toast.makeText(SearchActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT)
                        .show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", cookies);
                return headers;
            }
        };
        // The request runs asynchronously, so performSearch returns before any response arrives.
        requestQueue.add(jsonObjectRequest); // 将请求添加到Http请求队列
    }

    /**
     * 初始化热搜界面
     */
    private void loadHotSearch() {
        // Fetches hot keywords once at start-up; its success handler also builds the history list.
        String url = ServerConfig.baseUrl + "mobile/index/hot_search";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                parseHotSearch(jsonObject);// 解析热搜关键字返回的数据
            }

            // History is loaded from the database before the hot keywords are parsed, and both
            // happen only when code is 0.
            public void parseHotSearch(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        try {
                            // 展示搜索历史记录
                            List<SearchHistory> list = database.findAll(Selector
                                    .from(SearchHistory.class).where("name", "=", "keywords").orderBy
                                            ("time", true));
                            // An empty table hides the whole history section.
                            if (list.size() < 1) {
                                historyLayout.setVisibility(View.GONE);
                            } else {
                                historyLayout.setVisibility(View.VISIBLE);
                                // Up to five rows, newest first, are added to the history list.
                                if (list.size() < 5) {
                                    // With fewer than five rows, every row is shown; for example,
                                    // three stored keywords give three entries.
                                    for (int i = 0; i < list.size(); i++) {
                                        SearchHistory save = list.get(i);

                                        SearchResult searchResult = new SearchResult();
                                        searchResult.title = save.getKeyword();
                                        // The log tags include the index, for example "==word=>2",
                                        // so each row's time, keyword and id appear as separate
                                        // entries. Only this branch logs.
                                        Log.i("=ttt==>" + i, "" + save.getTime());
                                        Log.i("==word=>" + i, "" + save.getKeyword());
                                        Log.i("==id=>" + i, "" + save.getId());
                                        // Appends to history without clearing it first, which is
                                        // consistent with this handler running once per activity
                                        // creation.
                                        history.add(searchResult);
                                    }
                                    historyAdapter.notifyDataSetChanged();
                                } else {
                                    // With five or more rows, only indices 0 to 4 are taken; for
                                    // example, eight stored keywords show the five newest.
                                    for (int x = 0; x < 5; x++) {
                                        SearchHistory save = list.get(x);

                                        SearchResult searchResult = new SearchResult();
                                        searchResult.title = save.getKeyword();
                                        history.add(searchResult);
                                    }
                                    historyAdapter.notifyDataSetChanged();
                                }
                            }

                        } catch (DbException e) {
                            e.printStackTrace();
                        }

                        // A DbException in the history block above is caught there, so hot
                        // keywords are still parsed afterwards.
                        JSONObject data = jsonObject.getJSONObject("data");
                        // 获取后台返回的热搜关键字
                        JSONArray hot_keywords = data.getJSONArray("hot_keywords");
                        for (int i = 0; i < hot_keywords.length(); i++) {
                            // getString converts each array entry to text; a JSONException here
                            // stops the loop but keeps the keywords already added.
                            String keyword = hot_keywords.getString(i);// 获取热搜关键字
                            hotKeywords.add(keyword);// 添加热搜关键字
                        }
                        // Only the grid adapter is notified here; hotSearchAdapter receives the
                        // list through refreshData in parseSearchResult.
                        hotKeywordAdapter.notifyDataSetChanged();// 更新显示界面
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failure leaves hotKeywords and history empty for this activity, because the
                // request is not sent again.
                Toast.makeText(SearchActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT)
                        .show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", cookies);
                return headers;
            }
        };
        // The request runs asynchronously, so onCreate finishes before any hot keywords arrive.
        requestQueue.add(jsonObjectRequest); // 将请求添加到Http请求队列
    }

    /**
     * 搜索完成立即关闭键盘显示
     */
    private void hideKeyboard() {
        // Hides the soft keyboard using the focused view's window token. It does nothing when no
        // view has focus or the focused view has no window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                // HIDE_NOT_ALWAYS leaves the keyboard shown if it was opened with SHOW_FORCED.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager
                        .HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 获取当前时间时间戳（秒）
     */
    private long currentTimeSeconds() {
        // Integer division drops the milliseconds; for example, 12,345,678 ms gives 12,345 s.
        long currentTime = System.currentTimeMillis() / 1000;
        return currentTime;
    }

    @Override
    public void onResume() {
        // Marks the page start before super.onResume, paired with the page-end call under the same
        // page name in onPause.
        MobclickAgent.onPageStart("搜索页面");
        super.onResume();
    }

    @Override
    public void onPause() {
        // Closes the page timing that onResume opened, before super.onPause runs.
        MobclickAgent.onPageEnd("搜索页面");
        super.onPause();
    }

    /**
     * One row model shared by four lists. History rows set only title; chapter and suggestion rows
     * set title and itemId; video rows set all three fields.
     */
    public class SearchResult {
        private String title;
        int itemId;
        int courseId;

        public String getTitle() {
            return title;
        }
    }

    private class SearchResultAdapter extends ArrayAdapter<SearchResult> {
        public SearchResultAdapter(Context context, List<SearchResult> SearchResults) {
            // Resource id 0 is passed because getView inflates its own layout; the given list
            // becomes the adapter's backing list.
            super(context, 0, SearchResults);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchResultHolder searchResultHolder;
            // Inflates a view only when there is none to recycle, and caches the TextView in the
            // view's tag so reused views skip the lookup.
            if (convertView == null) {
                searchResultHolder = new SearchResultHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout
                        .adapter_list_title, null);
                searchResultHolder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(searchResultHolder);
            } else {
                searchResultHolder = (SearchResultHolder) convertView.getTag();
            }

            SearchResult searchResult = getItem(position);
            // Reads the title field directly; rows without a title show empty text.
            searchResultHolder.titleText.setText(searchResult.title);
            return convertView;
        }

        private class SearchResultHolder {
            TextView titleText;
        }
    }

    /**
     * Shows one hot keyword per cell and wraps the same hotKeywords list that the grid's tap
     * handler indexes.
     */
    private class HotKeywordAdapter extends ArrayAdapter<String> {

        public HotKeywordAdapter(Context context, List<String> keywords) {
            super(context, 0, keywords);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HotKeywordHolder hotKeywordHolder;
            // Uses the same view holder pattern as SearchResultAdapter, caching the keyword
            // TextView in the tag.
            if (convertView == null) {
                hotKeywordHolder = new HotKeywordHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout
                        .item_search_hotkeyword, null);
                hotKeywordHolder.keywordText = (TextView) convertView.findViewById(R.id
                        .tv_keyword);
                convertView.setTag(hotKeywordHolder);
            } else {
                hotKeywordHolder = (HotKeywordHolder) convertView.getTag();
            }

            String keyword = getItem(position);
            hotKeywordHolder.keywordText.setText(keyword);
            return convertView;
        }

        private class HotKeywordHolder {
            TextView keywordText;
        }
    }
}
