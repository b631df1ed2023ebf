// Stand-in for MagicIndicator's commonnavigator.titles.ColorTransitionPagerTitleView (renamed
// titles.ColorTransitionTitleView): a text tab whose colour moves between the normal and the
// selected colour as the pager scrolls.
package titles;

import android.animation.ArgbEvaluator;
import android.content.Context;

public class ColorTransitionTitleView extends SimpleTitleView {

    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    public ColorTransitionTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor((Integer) EVALUATOR.evaluate(leavePercent, selectedColor, normalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor((Integer) EVALUATOR.evaluate(enterPercent, normalColor, selectedColor));
    }
}
