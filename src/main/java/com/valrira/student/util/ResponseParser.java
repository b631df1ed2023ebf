/*
 * Turns JSON response strings into lists of flat String-to-String maps, keyed so that list or
 * chart code can read them by name. Each method parses the text, walks to its "data" object, and
 * either builds one map per array element or builds a single map for a whole statistics block.
 * Values shared by every row, such as order totals or the user's own rank, are copied into each
 * row, and fields of the nested element take an "r_" prefix where they would clash. A
 * JSONException is caught and becomes a null return, so null means the text could not be parsed,
 * while an empty list means the array had no elements.
 */
package com.valrira.student.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

    /**
     * Builds one row per chapter and then one row per package, in that order, all in the same
     * list. For example, 2 chapters and 1 package give 3 rows, and all 3 carry the same order_id.
     */
    public static List<Map<String, String>> parseOrderChapters(String response)

    {
        List<Map<String, String>> mlist = new ArrayList<Map<String, String>>();
        Map<String, String> map = null;
        try {
            JSONObject object = new JSONObject(response);
            // The opt lookups give null when a key is absent, so the response must contain data,
            // data.order and data.chapters for parsing to go on. Only a JSONException is turned
            // into a null result.
            JSONObject data = object.optJSONObject("data");
            JSONObject order = data.optJSONObject("order");
            JSONArray chapters = data.optJSONArray("chapters");
            for(int i=0;i<chapters.length();i++)
            {
                JSONObject jobj= chapters.optJSONObject(i);
                map=new HashMap<String, String>();

                // The order's amount, coins and id are repeated in every row, so a caller can read
                // them from any single row.
                map.put("amount",order.optString("amount"));
                map.put("coins",order.optString("coins"));
                map.put("order_id",order.optString("id"));
                map.put("id",jobj.optString("id"));
                map.put("sid",jobj.optString("sid"));
                map.put("mid",jobj.optString("mid"));
                map.put("price", jobj.optString("price"));
                map.put("yprice", jobj.optString("yprice"));
                map.put("name", jobj.optString("name"));
                map.put("img", jobj.optString("img"));
                map.put("description", jobj.optString("description"));
                map.put("is_package", jobj.optString("is_package"));
                map.put("videos", jobj.optString("videos"));
                map.put("total_videos", jobj.optString("total_videos"));
                map.put("q_num", jobj.optString("q_num"));
                mlist.add(map);
            }

            // Package rows are appended after all chapter rows. They carry "count" but have no
            // sid, mid or total_videos keys, so code reading the list must not expect those keys
            // on every row.
            JSONArray packages= data.optJSONArray("packages");
            for(int j=0;j<packages.length();j++)
            {
                JSONObject jobj= packages.optJSONObject(j);
                map=new HashMap<String, String>();

                map.put("amount",order.optString("amount"));
                map.put("coins",order.optString("coins"));
                map.put("order_id",order.optString("id"));
                map.put("id", jobj.optString("id"));
                map.put("price", jobj.optString("price"));
                map.put("yprice", jobj.optString("yprice"));
                map.put("name", jobj.optString("name"));
                map.put("img", jobj.optString("img"));
                map.put("description", jobj.optString("description"));
                map.put("is_package", jobj.optString("is_package"));
                map.put("videos", jobj.optString("videos"));
                map.put("q_num",jobj.optString("q_num"));
                map.put("count",jobj.optString("count"));
                mlist.add(map);
            }


        } catch (JSONException e) {
            e.printStackTrace();
            // Any rows built before the failure are discarded, and the caller sees null rather
            // than a partial list.
            mlist=null;
        }
        return mlist;
    }

    /**
     * Reads the top-level "data" array directly, with no wrapping object, and builds one row per
     * task. optString returns "" for a key that a task does not have.
     */
    public static List<Map<String, String>> parseTaskList(String response)

    {
        List<Map<String, String>> mlist = new ArrayList<Map<String, String>>();
        Map<String, String> map = null;
        try {
            JSONObject object = new JSONObject(response);
            // The response must have "data" as an array; if "data" is absent or of another type,
            // optJSONArray gives null.
            JSONArray jsonarray = object.optJSONArray("data");
            for(int i=0;i<jsonarray.length();i++)
            {
                JSONObject jobj= jsonarray.optJSONObject(i);
                map=new HashMap<String, String>();
                map.put("id",jobj.optString("id"));
                map.put("type",jobj.optString("type"));
                map.put("title",jobj.optString("title"));
                map.put("description",jobj.optString("description"));
                map.put("complete",jobj.optString("complete"));
                map.put("credits",jobj.optString("credits"));
                map.put("coins",jobj.optString("coins"));
                map.put("get_ids",jobj.optString("get_ids"));
                mlist.add(map);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            mlist=null;
        }
        return mlist;
    }

    /**
     * Builds one row per entry in data.ranks. Each row also carries the current user's figures
     * from data.my and the data-level new_visit value.
     */
    public static List<Map<String, String>> parseRankList(String response)

    {
        List<Map<String, String>> mlist = new ArrayList<Map<String, String>>();
        Map<String, String> map = null;
        try {
            JSONObject object = new JSONObject(response);
            JSONObject data = object.optJSONObject("data");
            JSONObject my=data.optJSONObject("my");
            JSONArray ranks=data.optJSONArray("ranks");
            for(int i=0;i<ranks.length();i++)
            {
                JSONObject jobj= ranks.optJSONObject(i);
                map=new HashMap<String, String>();
                // new_visit and the my fields are the same in every row. An empty ranks array
                // therefore yields an empty list, and those figures are not returned at all.
                map.put("new_visit",data.optString("new_visit"));
                map.put("credits",my.optString("credits"));
                map.put("user_id",my.optString("user_id"));
                map.put("nick",my.optString("nick"));
                map.put("avatar",my.optString("avatar"));
                map.put("rank",my.optString("rank"));
                map.put("increase_credit_week",my.optString("increase_credit_week"));
                map.put("increase_rank_week",my.optString("increase_rank_week"));
                map.put("increase_credit_month",my.optString("increase_credit_month"));
                map.put("increase_rank_month",my.optString("increase_rank_month"));
                map.put("level",my.optString("level"));
                map.put("right_percent",my.optString("right_percent"));
                // The ranked user's own fields use the r_ prefix so they do not overwrite the
                // current user's fields of the same name.
                map.put("r_user_id",jobj.optString("user_id"));
                map.put("r_nick",jobj.optString("nick"));
                map.put("r_credits",jobj.optString("credits"));
                map.put("r_avatar",jobj.optString("avatar"));
                map.put("r_rank",jobj.optString("rank"));
                mlist.add(map);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            mlist=null;
        }
        return mlist;
    }

    /**
     * Follows the same layout as parseRankList, but it leaves out new_visit and takes each ranked
     * entry's "rights" in place of its credits.
     */
    public static List<Map<String, String>> parseRightsRankList(String response)

    {
        List<Map<String, String>> mlist = new ArrayList<Map<String, String>>();
        Map<String, String> map = null;
        try {
            JSONObject object = new JSONObject(response);
            JSONObject data = object.optJSONObject("data");
            JSONObject my=data.optJSONObject("my");
            JSONArray ranks=data.optJSONArray("ranks");
            for(int i=0;i<ranks.length();i++)
            {
                JSONObject jobj= ranks.optJSONObject(i);
                map=new HashMap<String, String>();
                map.put("credits",my.optString("credits"));
                map.put("user_id",my.optString("user_id"));
                map.put("nick",my.optString("nick"));
                map.put("avatar",my.optString("avatar"));
                map.put("rank",my.optString("rank"));
                map.put("increase_credit_week",my.optString("increase_credit_week"));
                map.put("increase_rank_week",my.optString("increase_rank_week"));
                map.put("increase_credit_month",my.optString("increase_credit_month"));
                map.put("increase_rank_month",my.optString("increase_rank_month"));
                map.put("level",my.optString("level"));
                map.put("right_percent",my.optString("right_percent"));
                map.put("r_user_id",jobj.optString("user_id"));
                map.put("r_nick",jobj.optString("nick"));
                // Stored as r_rights. No r_credits key is set, so rows from this method and from
                // parseRankList are not interchangeable.
                map.put("r_rights",jobj.optString("rights"));
                map.put("r_avatar",jobj.optString("avatar"));
                map.put("r_rank",jobj.optString("rank"));
                mlist.add(map);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            mlist=null;
        }
        return mlist;
    }

    /**
     * Each element of data.chart becomes a two-key row. For example, {"group":"a","total":5} gives
     * group "a" and total "5", because optString turns the number into text.
     */
    public static List<Map<String, String>> parseChart(String response)

    {
        List<Map<String, String>> mlist = new ArrayList<Map<String, String>>();
        Map<String, String> map = null;
        try {
            JSONObject object = new JSONObject(response);
            JSONObject data = object.optJSONObject("data");
            JSONArray chart=data.optJSONArray("chart");
            for(int i=0;i<chart.length();i++)
            {
                JSONObject jobj=chart.optJSONObject(i);
                map=new HashMap<String, String>();
                map.put("group",jobj.optString("group"));
                map.put("total",jobj.optString("total"));
                mlist.add(map);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            mlist = null;
        }
        return mlist;
    }

    /**
     * Returns a list that holds exactly one map. That map combines the overall figures in
     * data.amount with the figures of each subject, under keys prefixed by subject name.
     */
    public static List<Map<String, String>> parseSubjectBuyStats(String response) {
        List<Map<String, String>> mlist = new ArrayList<Map<String, String>>();
        Map<String, String> map = null;
        try {
            JSONObject object = new JSONObject(response);
            // getJSONObject throws when "data" is missing, which the catch turns into a null
            // result. The later lookups use opt instead, so the response must contain amount and
            // the subject keys "1" to "5", "7" and "9".
            JSONObject data = object.getJSONObject("data");
            JSONObject amount = data.optJSONObject("amount");
            JSONObject subjects = data.optJSONObject("subjects");
            // The subject objects are looked up by the string keys "1", "2", "3", "4", "5", "7"
            // and "9". No other keys in subjects are read.
            JSONObject s1 = subjects.optJSONObject("1");
            JSONObject s2 = subjects.optJSONObject("2");
            JSONObject s3 = subjects.optJSONObject("3");
            JSONObject s4 = subjects.optJSONObject("4");
            JSONObject s5 = subjects.optJSONObject("5");
            JSONObject s7 = subjects.optJSONObject("7");
            JSONObject primary_math_olympiad = subjects.optJSONObject("9");

            // Each subject contributes the same seven fields under its prefix. Adding a subject
            // means adding one more lookup and one more block of puts.
            map = new HashMap<String, String>();
            map.put("total", amount.optString("total"));
            map.put("beat", amount.optString("beat"));
            map.put("complete", amount.optString("complete"));
            map.put("un", amount.optString("un"));

            map.put("chinese_id", s1.optString("id"));
            map.put("chinese_subject", s1.optString("subject"));
            map.put("chinese_buy", s1.optString("buy"));
            map.put("chinese_videos", s1.optString("videos"));
            map.put("chinese_looked", s1.optString("looked"));
            map.put("chinese_times", s1.optString("times"));
            map.put("chinese_percent", s1.optString("percent"));

            map.put("math_id", s2.optString("id"));
            map.put("math_subject", s2.optString("subject"));
            map.put("math_buy", s2.optString("buy"));
            map.put("math_videos", s2.optString("videos"));
            map.put("math_looked", s2.optString("looked"));
            map.put("math_times", s2.optString("times"));
            map.put("math_percent", s2.optString("percent"));

            map.put("english_id", s3.optString("id"));
            map.put("english_subject", s3.optString("subject"));
            map.put("english_buy", s3.optString("buy"));
            map.put("english_videos", s3.optString("videos"));
            map.put("english_looked", s3.optString("looked"));
            map.put("english_times", s3.optString("times"));
            map.put("english_percent", s3.optString("percent"));

            map.put("physics_id", s4.optString("id"));
            map.put("physics_subject", s4.optString("subject"));
            map.put("physics_buy", s4.optString("buy"));
            map.put("physics_videos", s4.optString("videos"));
            map.put("physics_looked", s4.optString("looked"));
            map.put("physics_times", s4.optString("times"));
            map.put("physics_percent", s4.optString("percent"));

            map.put("chemistry_id", s5.optString("id"));
            map.put("chemistry_subject", s5.optString("subject"));
            map.put("chemistry_buy", s5.optString("buy"));
            map.put("chemistry_videos", s5.optString("videos"));
            map.put("chemistry_looked", s5.optString("looked"));
            map.put("chemistry_times", s5.optString("times"));
            map.put("chemistry_percent", s5.optString("percent"));

            map.put("biology_id", s7.optString("id"));
            map.put("biology_subject", s7.optString("subject"));
            map.put("biology_buy", s7.optString("buy"));
            map.put("biology_videos", s7.optString("videos"));
            map.put("biology_looked", s7.optString("looked"));
            map.put("biology_times", s7.optString("times"));
            map.put("biology_percent", s7.optString("percent"));

            map.put("primary_math_olympiad_id", primary_math_olympiad.optString("id"));
            map.put("primary_math_olympiad_subject", primary_math_olympiad.optString("subject"));
            map.put("primary_math_olympiad_buy", primary_math_olympiad.optString("buy"));
            map.put("primary_math_olympiad_videos", primary_math_olympiad.optString("videos"));
            map.put("primary_math_olympiad_looked", primary_math_olympiad.optString("looked"));
            map.put("primary_math_olympiad_times", primary_math_olympiad.optString("times"));
            map.put("primary_math_olympiad_percent", primary_math_olympiad.optString("percent"));
            mlist.add(map);
        } catch (JSONException e) {
            e.printStackTrace();
            mlist = null;
        }
        return mlist;
    }

    /**
     * Returns a single map that holds one value for each pair of difficulty level and subject,
     * taken from data.wrong_distribution.
     */
    public static List<Map<String, String>> parseWrongDistribution(String response) {
        List<Map<String, String>> mlist = new ArrayList<Map<String, String>>();
        Map<String, String> map = null;
        try {
            JSONObject object = new JSONObject(response);
            JSONObject data = object.getJSONObject("data");
            // Every lookup here uses getJSONObject. If data, wrong_distribution or any of the
            // seven subject keys is missing, the method throws a JSONException and returns null
            // instead of a partial map.
            JSONObject wrong_distribution = data.getJSONObject("wrong_distribution");
            JSONObject chinese = wrong_distribution.getJSONObject("1");
            JSONObject math = wrong_distribution.getJSONObject("2");
            JSONObject english = wrong_distribution.getJSONObject("3");
            JSONObject physics = wrong_distribution.getJSONObject("4");
            JSONObject chemistry = wrong_distribution.getJSONObject("5");
            JSONObject biology = wrong_distribution.getJSONObject("7");
            JSONObject primary_math_olympiad = wrong_distribution.getJSONObject("9");

            map = new HashMap<String, String>();
            // Keys follow the pattern prefix_subject. The JSON field so_easy goes to qs_, easy to
            // jd_, normal to yb_, hard to kn_ and crazy to fk_. For example, math's "hard" value
            // is stored under kn_math.
            map.put("qs_chinese", chinese.optString("so_easy"));
            map.put("qs_math", math.optString("so_easy"));
            map.put("qs_english", english.optString("so_easy"));
            map.put("qs_physics", physics.optString("so_easy"));
            map.put("qs_chemistry", chemistry.optString("so_easy"));
            map.put("qs_biology", biology.optString("so_easy"));
            map.put("qs_primary_math_olympiad", primary_math_olympiad.optString("so_easy"));

            map.put("jd_chinese", chinese.optString("easy"));
            map.put("jd_math", math.optString("easy"));
            map.put("jd_english", english.optString("easy"));
            map.put("jd_physics", physics.optString("easy"));
            map.put("jd_chemistry", chemistry.optString("easy"));
            map.put("jd_biology", biology.optString("easy"));
            map.put("jd_primary_math_olympiad", primary_math_olympiad.optString("easy"));

            map.put("yb_chinese", chinese.optString("normal"));
            map.put("yb_math", math.optString("normal"));
            map.put("yb_english", english.optString("normal"));
            map.put("yb_physics", physics.optString("normal"));
            map.put("yb_chemistry", chemistry.optString("normal"));
            map.put("yb_biology", biology.optString("normal"));
            map.put("yb_primary_math_olympiad", primary_math_olympiad.optString("normal"));

            map.put("kn_chinese", chinese.optString("hard"));
            map.put("kn_math", math.optString("hard"));
            map.put("kn_english", english.optString("hard"));
            map.put("kn_physics", physics.optString("hard"));
            map.put("kn_chemistry", chemistry.optString("hard"));
            map.put("kn_biology", biology.optString("hard"));
            map.put("kn_primary_math_olympiad", primary_math_olympiad.optString("hard"));

            map.put("fk_chinese", chinese.optString("crazy"));
            map.put("fk_math", math.optString("crazy"));
            map.put("fk_english", english.optString("crazy"));
            map.put("fk_physics", physics.optString("crazy"));
            map.put("fk_chemistry", chemistry.optString("crazy"));
            map.put("fk_biology", biology.optString("crazy"));
            map.put("fk_primary_math_olympiad", primary_math_olympiad.optString("crazy"));
            mlist.add(map);
        } catch (JSONException e) {
            e.printStackTrace();
            mlist = null;
        }
        return mlist;
    }

    /**
     * Returns a list that holds exactly one map with the overall answer counts and each subject's
     * counts and percentages. It uses the same subject keys and the same mix of get and opt
     * lookups as parseSubjectBuyStats.
     */
    public static List<Map<String, String>> parseSubjectAnswerStats(String response) {
        List<Map<String, String>> mlist = new ArrayList<Map<String, String>>();
        Map<String, String> map = null;
        try {
            JSONObject object = new JSONObject(response);
            JSONObject data = object.getJSONObject("data");
            // amount and subjects are read with opt, so if either is missing the later calls on
            // them do not reach the JSONException handler.
            JSONObject amount = data.optJSONObject("amount");
            JSONObject subjects = data.optJSONObject("subjects");
            JSONObject s1 = subjects.optJSONObject("1");
            JSONObject s2 = subjects.optJSONObject("2");
            JSONObject s3 = subjects.optJSONObject("3");
            JSONObject s4 = subjects.optJSONObject("4");
            JSONObject s5 = subjects.optJSONObject("5");
            JSONObject s7 = subjects.optJSONObject("7");
            JSONObject primary_math_olympiad = subjects.optJSONObject("9");

            map = new HashMap<String, String>();
            // The overall totals use unprefixed keys (count, beat, right, wrong), while each
            // subject's values use keys such as math_count.
            map.put("count", amount.optString("count"));
            map.put("beat", amount.optString("beat"));
            map.put("right", amount.optString("right"));
            map.put("wrong", amount.optString("wrong"));

            map.put("chinese_id", s1.optString("id"));
            map.put("chinese_subject", s1.optString("subject"));
            map.put("chinese_count", s1.optString("count"));
            map.put("chinese_right", s1.optString("right"));
            map.put("chinese_wrong", s1.optString("wrong"));
            map.put("chinese_right_percent", s1.optString("right_percent"));
            map.put("chinese_percent", s1.optString("percent"));

            map.put("math_id", s2.optString("id"));
            map.put("math_subject", s2.optString("subject"));
            map.put("math_count", s2.optString("count"));
            map.put("math_right", s2.optString("right"));
            map.put("math_wrong", s2.optString("wrong"));
            map.put("math_right_percent", s2.optString("right_percent"));
            map.put("math_percent", s2.optString("percent"));

            map.put("english_id", s3.optString("id"));
            map.put("english_subject", s3.optString("subject"));
            map.put("english_count", s3.optString("count"));
            map.put("english_right", s3.optString("right"));
            map.put("english_wrong", s3.optString("wrong"));
            map.put("english_right_percent", s3.optString("right_percent"));
            map.put("english_percent", s3.optString("percent"));

            map.put("physics_id", s4.optString("id"));
            map.put("physics_subject", s4.optString("subject"));
            map.put("physics_count", s4.optString("count"));
            map.put("physics_right", s4.optString("right"));
            map.put("physics_wrong", s4.optString("wrong"));
            map.put("physics_right_percent", s4.optString("right_percent"));
            map.put("physics_percent", s4.optString("percent"));

            map.put("chemistry_id", s5.optString("id"));
            map.put("chemistry_subject", s5.optString("subject"));
            map.put("chemistry_count", s5.optString("count"));
            map.put("chemistry_right", s5.optString("right"));
            map.put("chemistry_wrong", s5.optString("wrong"));
            map.put("chemistry_right_percent", s5.optString("right_percent"));
            map.put("chemistry_percent", s5.optString("percent"));

            map.put("biology_id", s7.optString("id"));
            map.put("biology_subject", s7.optString("subject"));
            map.put("biology_count", s7.optString("count"));
            map.put("biology_right", s7.optString("right"));
            map.put("biology_wrong", s7.optString("wrong"));
            map.put("biology_right_percent", s7.optString("right_percent"));
            map.put("biology_percent", s7.optString("percent"));

            map.put("primary_math_olympiad_id", primary_math_olympiad.optString("id"));
            map.put("primary_math_olympiad_subject", primary_math_olympiad.optString("subject"));
            map.put("primary_math_olympiad_count", primary_math_olympiad.optString("count"));
            map.put("primary_math_olympiad_right", primary_math_olympiad.optString("right"));
            map.put("primary_math_olympiad_wrong", primary_math_olympiad.optString("wrong"));
            map.put("primary_math_olympiad_right_percent", primary_math_olympiad.optString("right_percent"));
            map.put("primary_math_olympiad_percent", primary_math_olympiad.optString("percent"));
            mlist.add(map);
        } catch (JSONException e) {
            e.printStackTrace();
            mlist = null;
        }
        return mlist;
    }

    /**
     * Builds one row per element of data.messages. The list-level count from data is copied into
     * every row.
     */
    public static List<Map<String, String>> parseMessageList(String response)

    {
        List<Map<String, String>> mlist = new ArrayList<Map<String, String>>();
        Map<String, String> map = null;
        try {
            JSONObject object = new JSONObject(response);
            JSONObject data = object.optJSONObject("data");
            JSONArray messages = data.optJSONArray("messages");
            for(int i=0;i<messages.length();i++)
            {
                JSONObject jobj= messages.optJSONObject(i);
                map=new HashMap<String, String>();
                // This count belongs to the whole data object, not to the message, so it is the
                // same in every row.
                map.put("count",data.optString("count"));
                map.put("id",jobj.optString("id"));
                map.put("type",jobj.optString("type"));
                map.put("student_id",jobj.optString("student_id"));
                map.put("teacher_id",jobj.optString("teacher_id"));
                map.put("content",jobj.optString("content"));
                map.put("create_time",jobj.optString("create_time"));
                map.put("status",jobj.optString("status"));
                map.put("update_time",jobj.optString("update_time"));
                mlist.add(map);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            mlist=null;
        }
        return mlist;
    }

    /**
     * Like parseMessageList, but each row also carries the student avatar from data and the nick,
     * teacher and reply-count fields of each message.
     */
    public static List<Map<String, String>> parseTeacherMessageList(String response)
    {
        List<Map<String, String>> mlist = new ArrayList<Map<String, String>>();
        Map<String, String> map = null;
        try {
            JSONObject object = new JSONObject(response);
            JSONObject data = object.optJSONObject("data");
            JSONArray messages = data.optJSONArray("messages");
            for(int i=0;i<messages.length();i++)
            {
                JSONObject jobj= messages.optJSONObject(i);
                map=new HashMap<String, String>();
                map.put("count",data.optString("count"));
                // student_avatar is read once per row from data, so it is the same for every
                // message.
                map.put("student_avatar",data.optString("student_avatar"));
                map.put("id",jobj.optString("id"));
                map.put("type",jobj.optString("type"));
                map.put("student_id",jobj.optString("student_id"));
                map.put("teacher_id",jobj.optString("teacher_id"));
                map.put("content",jobj.optString("content"));
                map.put("create_time",jobj.optString("create_time"));
                map.put("status",jobj.optString("status"));
                map.put("update_time",jobj.optString("update_time"));
                map.put("student_nick",jobj.optString("student_nick"));
                map.put("teacher_name",jobj.optString("teacher_name"));
                // The key is read and written with the same spelling, so code looking up the value
                // must use "teacer_avatar".
                map.put("teacer_avatar",jobj.optString("teacer_avatar"));
                // The message's own count is stored as r_count so that it does not overwrite the
                // data-level count set above.
                map.put("r_count",jobj.optString("count"));

                mlist.add(map);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            mlist=null;
        }
        return mlist;
    }

    /**
     * index picks one element of data.messages, and one row is built for each entry in that
     * message's reply_text. For example, a message with 3 replies gives 3 rows that share the
     * message fields but differ in their r_ fields.
     */
    public static List<Map<String, String>> parseMessageReplies(String response,int index)
    {
           List<Map<String, String>> mlist = new ArrayList<Map<String, String>>();
           Map<String, String> map = null;
        try {
            JSONObject object = new JSONObject(response);
            JSONObject data = object.optJSONObject("data");
            // index must be within the messages array. Otherwise optJSONObject gives null, and the
            // next lookup runs on null instead of reaching the JSONException handler.
            JSONObject messages = data.optJSONArray("messages").optJSONObject(index);
            JSONArray reply_text = messages.optJSONArray("reply_text");
            // A message with an empty reply_text array yields an empty list, so the message's own
            // fields are not returned at all.
            for(int i=0;i<reply_text.length();i++)
            {
                JSONObject jobj= reply_text.optJSONObject(i);
                map=new HashMap<String, String>();
                // The same data-level and message-level fields are repeated in every row, so the
                // parent message can be shown from any row.
                map.put("count",data.optString("count"));
                map.put("student_avatar",data.optString("student_avatar"));
                map.put("id",messages.optString("id"));
                map.put("type",messages.optString("type"));
                map.put("student_id",messages.optString("student_id"));
                map.put("teacher_id",messages.optString("teacher_id"));
                map.put("content",messages.optString("content"));
                map.put("create_time",messages.optString("create_time"));
                map.put("status",messages.optString("status"));
                map.put("update_time",messages.optString("update_time"));
                map.put("student_nick",messages.optString("student_nick"));
                map.put("teacher_name",messages.optString("teacher_name"));
                map.put("teacer_avatar",messages.optString("teacer_avatar"));
                map.put("r_count",messages.optString("count"));
                // Only the reply's type, content and create time are taken, each with the r_
                // prefix so it does not replace the parent message's values.
                map.put("r_type",jobj.optString("type"));
                map.put("r_content",jobj.optString("content"));
                map.put("r_create_time",jobj.optString("create_time"));
                mlist.add(map);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            mlist=null;
        }
        return mlist;
    }

}
