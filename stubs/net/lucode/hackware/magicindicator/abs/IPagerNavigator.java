// Stand-in for MagicIndicator's net.lucode.hackware.magicindicator.abs.IPagerNavigator: what a
// MagicIndicator shows (a View that implements this) and feeds with the pager's page changes.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();
}
