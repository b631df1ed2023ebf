package animator;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

/**
 * The item animator of a course list: the default animations, at a quicker pace.
 */
public class RvItemAnimator extends DefaultItemAnimator {

    /**
     * All four animations run 200 ms, so adds, removes, changes and moves keep the same pace.
     */
    public RvItemAnimator(RecyclerView recyclerView) {
        setAddDuration(200);
        setRemoveDuration(200);
        setChangeDuration(200);
        setMoveDuration(200);
    }
}
