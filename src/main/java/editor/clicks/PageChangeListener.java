/*
 * onPageSelected is the only callback that acts: it selects the tab at the same index in the
 * activity's tabs, so tabs and pages must match one to one, while both scroll callbacks stay
 * empty.
 */
package editor.clicks;

import androidx.viewpager.widget.ViewPager;

import com.torrivio.stylishman.smart.photosuit.photoeditor.MainActivity;

/**
 * Keeps the promotion carousel's tab dot on the page shown.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

    public final MainActivity activity;

    public PageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.tabs.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
