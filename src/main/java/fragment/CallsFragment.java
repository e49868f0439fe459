package fragment;

import app.ui.fragment.RecentCallsFragment;

/**
 * The calls list, as RecentCallsFragment shows it; this name gives its tabs and helpers.
 */
public class CallsFragment extends RecentCallsFragment {
}
