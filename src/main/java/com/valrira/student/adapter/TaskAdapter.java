/*
 * Lists tasks with their reward in coins or credits. A finished task that still has a reward id in
 * "get_ids" gets a claim button. Tapping the button hides it at once and calls claimTask, which
 * sends a GET request with the stored login cookie and token through the shared Volley queue. A
 * reply with code "0" records the id and rebinds every row. onBindViewHolder then checks each row
 * against claimedIds so the claimed button stays hidden. The adapter edits the caller's list in
 * place through replaceItems.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valrira.student.R;
import com.valrira.student.application.APP;
import com.valrira.student.util.ServerConfig;
import com.valrira.student.view.IconTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task list with claimable rewards. claimedIds keeps, as strings, the claim ids whose claim
 * succeeded, so their buttons stay hidden after a rebind.
 */
public class TaskAdapter extends RecyclerView.Adapter {

    private Context context;
    private TaskItemListener listener;
    /**
     * Set by claimTask just before each request; getHeaders reads cookie later, when Volley sends
     * the request.
     */
    private String cookie;
    private String token;
    private RecyclerView recyclerView = null;
    private List<Map<String,String>> items;
    /**
     * This is the claim id ("get_ids") of the last successful claim. -1 means nothing has been
     * claimed yet.
     */
    private int lastClaimedId=-1;
    /**
     * Ids are held as decimal strings such as "12". The list is never cleared, so it also lasts
     * through replaceItems.
     */
    List<String> claimedIds=new ArrayList<>();
    public interface TaskItemListener {
        void onItemClick(View v, int position);
        boolean onItemLongClick(View v, int position);
    }

    /**
     * The list is kept by reference, so replaceItems changes the caller's list too.
     */
    public TaskAdapter(Context context, List<Map<String, String>> items, RecyclerView recyclerView) {
        this.items = items;
        this.context = context;
        this.recyclerView = recyclerView;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_task, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TaskViewHolder rvh = new TaskViewHolder(view);
        return rvh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final TaskViewHolder rvh = (TaskViewHolder) holder;
        // Hidden first so a recycled holder never shows a stale button; only the unclaimed-reward
        // branch shows it again.
        rvh.getButton.setVisibility(View.GONE);
        rvh.title.setText(items.get(position).get("title"));
        // A "credits" value of "0" marks a coin reward. For example, credits "0" and coins "5"
        // show "+5" with the coin suffix and coin icon. Any other credits value, even a missing
        // one, shows credits with the gift icon.
        if ("0".equals(items.get(position).get("credits"))){
            rvh.content.setText("+" + items.get(position).get("coins")+"超级币");
            rvh.iconView.setText(context.getResources().getString(R.string.icon_task_coin));
        }else {
            rvh.content.setText("+" + items.get(position).get("credits")+"积分");
            rvh.iconView.setText(context.getResources().getString(R.string.icon_task_gift));
        }
//        判断是否完成，完成点亮icon
        if (items.get(position).get("complete").equals("1")) {
            // A finished task greys out its icon and reward text. A null "complete" would already
            // have thrown on the equals just above.
            rvh.iconView.setEnabled(false);
            rvh.content.setEnabled(false);
            //如果已领取，则隐藏按钮
            if (items.get(position).get("get_ids").equals("0")) {
                // A "get_ids" value of "0" means nothing is left to claim, so there is no button
                // and the title is disabled too.
                rvh.getButton.setVisibility(View.GONE);
                rvh.title.setEnabled(false);
            }else {
                rvh.title.setEnabled(true);
                // The button label follows the same credits-"0" rule as the reward text.
                if ("0".equals(items.get(position).get("credits"))){
                    rvh.getButton.setText("领取+"+items.get(position).get("coins")+"超级币");
                }else {
                    rvh.getButton.setText("领取+"+items.get(position).get("credits")+"积分");
                }
                rvh.getButton.setVisibility(View.VISIBLE);
                //        领取按钮点击触发事件
                rvh.getButton.setOnClickListener(new View.OnClickListener() {
                    // The listener uses the position captured at bind time; each rebind installs a
                    // new listener with the current position.
                    @Override
                    public void onClick(View v) {
                        //                        隐藏按钮
                        rvh.getButton.setVisibility(View.GONE);
                        // The button and texts change before any reply, so the same row cannot
                        // send the claim twice while it waits. A failure does not restore them
                        // until the next rebind, which shows the button again because its id never
                        // entered claimedIds.
                        rvh.iconView.setEnabled(false);
                        rvh.content.setEnabled(false);
//                        发送领取请求,并记录点击过的领取按钮的条目（为了成功返回时隐藏按钮）
                        claimTask(Integer.parseInt(items.get(position).get("get_ids")),position);
                    }
                });
                // Claim ids that were claimed earlier keep their button hidden, even if the data
                // still has a non-zero "get_ids".
                for (String claimedId : claimedIds) {
                    // Integer.parseInt plus "" normalises the id the way claimTask stores it, so
                    // "007" in the data matches a stored "7". A non-numeric "get_ids" throws
                    // NumberFormatException here.
                    if (claimedId.equals(Integer.parseInt(items.get(position).get("get_ids"))+"")) {
                        rvh.getButton.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // An unfinished task shows everything enabled and never shows the button.
            rvh.iconView.setEnabled(true);
            rvh.title.setEnabled(true);
            rvh.content.setEnabled(true);
            rvh.getButton.setVisibility(View.GONE);
        }
    }

    protected void claimTask(final int id,final int position) {
        // Cookie and token are read again on every claim, so a later login is picked up. A value
        // that is not stored is null, and a null token appears as "null" in the URL.
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
//        cookie saved in sp
        cookie = sharedPreferences.getString("Cookies", null);
//        token saved in sp
        token = sharedPreferences.getString("token", null);
        RequestQueue r_queue = APP.getRequestQueue();
        // For id 12 the request path ends in "task/get?token=…&id=12".
        String t_url = ServerConfig.baseUrl + "task/get?token=" + token + "&id=" + id;
        StringRequest s_task_claim_request = new StringRequest(Request.Method.GET, t_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("--------->",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    // Only code "0" counts as success. Any other code, or a body that fails to
                    // parse, leaves claimedIds and the rows unchanged.
                    if ("0".equals(code)) {
//                        第一次返回成功，记录position
                        if (lastClaimedId != id) {
                            // The id check keeps two successes for the same id in a row from
                            // adding a duplicate and rebinding twice. The rebind lets
                            // onBindViewHolder's claimedIds loop hide this button.
                            lastClaimedId = id;
                            claimedIds.add(lastClaimedId+"");
                            notifyDataSetChanged();
                        }
                        JSONObject data = jsonObject.optJSONObject("data");
                        String credits = data.optString("credits");
                        String coins = data.optString("coins");
                        // The toast uses the same rule as the row: coins when the returned credits
                        // is "0", credits otherwise.
                        if ("0".equals(credits)){
                            Toast.makeText(context, "超级币+"+coins, Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(context, "积分+"+credits, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // Network failures show nothing; the row shows its button again the next time it is
            // bound.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            // Volley calls this while sending, so the header carries the cookie as claimTask last
            // read it.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("Cookie", cookie);
                return hashMap;
            }
        };
        // The first attempt has a 60 s timeout and there is one retry. With a backoff multiplier
        // of 1.0, Volley raises the retry's timeout to 120 s.
        s_task_claim_request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        r_queue.add(s_task_claim_request);

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Refills the same list object, so newItems must not be that list, because clear would empty
     * it before addAll. claimedIds is kept, so claimed buttons stay hidden in the new data.
     */
    public void replaceItems(List<Map<String,String>> newItems){
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // A missing "_id" throws NullPointerException, and a non-numeric one throws
        // NumberFormatException.
        long aa=Long.parseLong(items.get(position).get("_id").toString());
        return aa;
    }

    /**
     * Finds the row's views once; the whole row receives taps and long presses, separate from the
     * claim button's own listener.
     */
    class TaskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public RelativeLayout container;
        public IconTextView iconView;
        public TextView title;
        public TextView content;
        public TextView getButton;
        public TaskViewHolder(View view) {
            super(view);
            container = (RelativeLayout) view.findViewById(R.id.relativeLayout_task_content);
            iconView = (IconTextView) view.findViewById(R.id.imageView_taskIcon);
            title = (TextView) view.findViewById(R.id.textView_task_title);
            content = (TextView) view.findViewById(R.id.textView_task_content);
            getButton = (TextView) view.findViewById(R.id.textView_task_get);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The tap is reported only while a listener is present.
            if (listener != null) {
                int position = recyclerView.getChildAdapterPosition(v);
                listener.onItemClick(v, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                int position = recyclerView.getChildAdapterPosition(v);
                return listener.onItemLongClick(v, position);
            }
            // Without a listener, the long press is not consumed.
            return false;
        }
    }
}
