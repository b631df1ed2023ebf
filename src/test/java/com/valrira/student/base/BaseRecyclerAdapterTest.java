package com.valrira.student.base;

import android.support.v7.widget.RecyclerView;

import com.valrira.student.adapter.SimpleRvAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * setData serves two kinds of caller: IndexFragment and RankActivity hand freshly parsed lists (the
 * held items are replaced), IndexFragment also appends to the list the adapter holds and hands that
 * list back (it must only refresh, also after the list was cleared and refilled).
 */
@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerAdapterTest {

    /**
     * Counts whole-data notifications only. Range notifications go to other observer methods and
     * are not counted here.
     */
    private int changes;

    private SimpleRvAdapter adapter(List<String> list) {
        SimpleRvAdapter adapter = new SimpleRvAdapter(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, list);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes++;
            }
        });
        return adapter;
    }

    @Test
    public void setDataReplacesTheItemsAndLeavesTheCallersList() {
        List<String> given = new ArrayList<>(Arrays.asList("old"));
        SimpleRvAdapter adapter = adapter(given);
        // setData is called twice with equal lists. Two items remain, so it replaces the items
        // rather than appending.
        adapter.setData(Arrays.asList("math", "physics"));
        adapter.setData(Arrays.asList("math", "physics"));
        assertEquals(Arrays.asList("math", "physics"), adapter.getData());
        // setData never writes into the list the adapter was built with.
        assertEquals(Arrays.asList("old"), given);
    }

    @Test
    public void setDataWithTheHeldListOnlyRefreshes() {
        List<String> page = new ArrayList<>();
        SimpleRvAdapter adapter = adapter(page);
        page.addAll(Arrays.asList("free1", "free2"));
        // Handing back the held list must keep its items. Clearing the held list and then copying
        // from the same list would leave it empty.
        adapter.setData(page);
        assertEquals(2, adapter.getItemCount());
        // Exactly one onChanged per setData call.
        assertEquals(1, changes);

        // A pull-to-refresh clears the list and fills it again.
        page.clear();
        page.add("free3");
        adapter.setData(page);
        assertEquals(Arrays.asList("free3"), adapter.getData());
        assertEquals(2, changes);
    }
}
