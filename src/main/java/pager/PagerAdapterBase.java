package pager;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pages of a ViewPager2 that are fragments: each page is a container into which the activity's
 * fragment manager puts the fragment getItem returns for that position. A page's fragment is made
 * once and found again by its tag.
 */
public abstract class PagerAdapterBase extends RecyclerView.Adapter<PagerAdapterBase.PageHolder> {

    public final FragmentActivity activity;

    public PagerAdapterBase(FragmentActivity activity) {
        this.activity = activity;
    }

    public abstract int getCount();

    public abstract Fragment getItem(int position);

    @Override
    public int getItemCount() {
        return getCount();
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setId(View.generateViewId());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new PageHolder(container);
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        FragmentManager manager = activity.getSupportFragmentManager();
        String tag = "page:" + position;
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = getItem(position);
        } else if (fragment.getView() != null && fragment.getView().getParent() == holder.itemView) {
            return;
        }
        manager.beginTransaction().replace(holder.itemView.getId(), fragment, tag).commitAllowingStateLoss();
    }

    /** A page: the container that holds the page's fragment. */
    public static final class PageHolder extends RecyclerView.ViewHolder {
        public PageHolder(FrameLayout container) {
            super(container);
        }
    }
}
