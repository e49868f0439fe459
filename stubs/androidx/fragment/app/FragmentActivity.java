// Stand-in for androidx.fragment's FragmentActivity: a ComponentActivity whose FragmentManager follows its lifecycle, pops its back stack on back press, and routes results to fragments.
package androidx.fragment.app;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import java.util.ArrayList;
import java.util.List;

public class FragmentActivity extends ComponentActivity {
    private static final int FRAGMENT_REQUEST_SHIFT = 16;

    private final FragmentManager fragments = new FragmentManager(null);
    private final List<Fragment> requestingFragments = new ArrayList<>();
    private final OnBackPressedCallback popBackStack = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            fragments.popBackStackImmediate();
        }
    };

    public FragmentActivity() {
        fragments.attachHost(this);
    }

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    void onBackStackChanged() {
        popBackStack.setEnabled(fragments.getBackStackEntryCount() > 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(this, popBackStack);
        fragments.restoreState();
        fragments.moveTo(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragments.restoreState();
        if (fragments.getState() < Fragment.VIEW_CREATED) {
            fragments.moveTo(Fragment.VIEW_CREATED);
        }
        fragments.executePendingTransactions();
        fragments.moveTo(Fragment.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragments.executePendingTransactions();
        fragments.moveTo(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        fragments.moveTo(Fragment.STARTED);
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        fragments.saveState();
    }

    @Override
    protected void onStop() {
        fragments.saveState();
        fragments.moveTo(Fragment.VIEW_CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        fragments.moveTo(Fragment.INITIALIZING);
        super.onDestroy();
    }

    /** Starts the request for a fragment, marking its index in the upper bits of the request code. */
    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (requestCode == -1) {
            startActivityForResult(intent, -1);
            return;
        }
        startActivityForResult(intent, fragmentRequestCode(fragment, requestCode));
    }

    void requestPermissionsFromFragment(Fragment fragment, String[] permissions, int requestCode) {
        requestPermissions(permissions, fragmentRequestCode(fragment, requestCode));
    }

    private int fragmentRequestCode(Fragment fragment, int requestCode) {
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
        int index = requestingFragments.indexOf(fragment);
        if (index < 0) {
            requestingFragments.add(fragment);
            index = requestingFragments.size() - 1;
        }
        return ((index + 1) << FRAGMENT_REQUEST_SHIFT) + requestCode;
    }

    private Fragment requestingFragment(int requestCode) {
        int index = (requestCode >> FRAGMENT_REQUEST_SHIFT) - 1;
        return index >= 0 && index < requestingFragments.size() ? requestingFragments.get(index) : null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode >> FRAGMENT_REQUEST_SHIFT != 0) {
            Fragment fragment = requestingFragment(requestCode);
            if (fragment != null) {
                fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode >> FRAGMENT_REQUEST_SHIFT != 0) {
            Fragment fragment = requestingFragment(requestCode);
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode & 0xffff, permissions, grantResults);
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
