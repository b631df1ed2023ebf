/*
 * Maps one search-history row through xUtils database annotations. The id field is the _id key
 * column, and name, keyword and time map to columns of the same names. There is no id setter and
 * no name getter here.
 */
package app.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

public class SearchHistory {
    @Id(value = "_id")
    @Column(value = "_id")
    private long id;

    @Column(value = "name")
    private String name;

    @Column(value = "keyword")
    private String keyword;

    /**
     * Stored as a long; this class does not fix its unit.
     */
    @Column(value = "time")
    private long time;

    public long getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
