// Stand-in for androidx.fragment's FragmentTransaction: a list of add/replace/remove/show/hide/attach/detach operations applied together, and undone when popped off the back stack.
package androidx.fragment.app;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects add, replace, remove, show, hide, detach and attach steps for one FragmentManager and
 * hands them to it on commit; execute runs them in order, and executePop undoes them in reverse,
 * putting back the fragments each replace took out of its container. A transaction can be
 * committed only once, and a second commit of any kind throws. Unlike androidx, which throws
 * IllegalStateException, this stub lets addToBackStack be combined with commitNow or runOnCommit.
 * Runnables from runOnCommit run after the steps in execute and not on a pop.
 */
public abstract class FragmentTransaction {
    private static final int OP_ADD = 1;
    private static final int OP_REPLACE = 2;
    private static final int OP_REMOVE = 3;
    private static final int OP_HIDE = 4;
    private static final int OP_SHOW = 5;
    private static final int OP_DETACH = 6;
    private static final int OP_ATTACH = 7;

    private static final class Op {
        final int command;
        final Fragment fragment;
        final List<Fragment> replaced = new ArrayList<>();

        Op(int command, Fragment fragment) {
            this.command = command;
            this.fragment = fragment;
        }
    }

    final FragmentManager manager;
    private final List<Op> ops = new ArrayList<>();
    private final List<Runnable> commitRunnables = new ArrayList<>();
    boolean addToBackStack;
    String backStackName;
    private boolean committed;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    // ---- building ----

    public FragmentTransaction add(Fragment fragment, String tag) {
        return doAdd(0, fragment, tag, OP_ADD);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return doAdd(containerViewId, fragment, null, OP_ADD);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        return doAdd(containerViewId, fragment, tag, OP_ADD);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return replace(containerViewId, fragment, null);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        if (containerViewId == 0) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
        return doAdd(containerViewId, fragment, tag, OP_REPLACE);
    }

    /** Obfuscated name some callers use for replace(containerViewId, fragment, tag). */
    public FragmentTransaction z(int containerViewId, Fragment fragment, String tag) {
        return replace(containerViewId, fragment, tag);
    }

    /** Replaces with a new instance of fragmentClass (its public no-argument constructor), given args as its arguments. */
    public FragmentTransaction replace(int containerViewId, Class<? extends Fragment> fragmentClass, Bundle args, String tag) {
        Fragment fragment;
        try {
            fragment = fragmentClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to instantiate fragment " + fragmentClass.getName(), e);
        }
        if (args != null) {
            fragment.setArguments(args);
        }
        return replace(containerViewId, fragment, tag);
    }

    /** Obfuscated name some callers use for replace(containerViewId, fragmentClass, args, tag). */
    public FragmentTransaction B(int containerViewId, Class<? extends Fragment> fragmentClass, Bundle args, String tag) {
        return replace(containerViewId, fragmentClass, args, tag);
    }

    public FragmentTransaction remove(Fragment fragment) {
        ops.add(new Op(OP_REMOVE, fragment));
        return this;
    }

    /** Obfuscated name some callers use for remove. */
    public FragmentTransaction x(Fragment fragment) {
        return remove(fragment);
    }

    public FragmentTransaction hide(Fragment fragment) {
        ops.add(new Op(OP_HIDE, fragment));
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        ops.add(new Op(OP_SHOW, fragment));
        return this;
    }

    public FragmentTransaction detach(Fragment fragment) {
        ops.add(new Op(OP_DETACH, fragment));
        return this;
    }

    public FragmentTransaction attach(Fragment fragment) {
        ops.add(new Op(OP_ATTACH, fragment));
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        addToBackStack = true;
        backStackName = name;
        return this;
    }

    public boolean isEmpty() {
        return ops.isEmpty();
    }

    /** Animations are not run here; the fragments change at once. */
    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        return this;
    }

    /** Animations are not run here; the fragments change at once. */
    public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        return this;
    }

    /** Operations always run in the order given here. */
    public FragmentTransaction setReorderingAllowed(boolean reorderingAllowed) {
        return this;
    }

    public FragmentTransaction runOnCommit(Runnable runnable) {
        commitRunnables.add(runnable);
        return this;
    }

    private FragmentTransaction doAdd(int containerViewId, Fragment fragment, String tag, int command) {
        if (tag != null) {
            if (fragment.tag != null && !tag.equals(fragment.tag)) {
                throw new IllegalStateException("Can't change tag of fragment " + fragment + ": was " + fragment.tag + " now " + tag);
            }
            fragment.tag = tag;
        }
        if (containerViewId != 0) {
            if (fragment.containerId != 0 && fragment.containerId != containerViewId) {
                throw new IllegalStateException("Can't change container ID of fragment " + fragment);
            }
            fragment.containerId = containerViewId;
        }
        ops.add(new Op(command, fragment));
        return this;
    }

    // ---- committing ----

    public int commit() {
        return commitInternal(false);
    }

    public int commitAllowingStateLoss() {
        return commitInternal(true);
    }

    /** Obfuscated name some callers use for commit. */
    public int m() {
        return commit();
    }

    /** Obfuscated name some callers use for commitAllowingStateLoss. */
    public int n() {
        return commitAllowingStateLoss();
    }

    public void commitNow() {
        markCommitted();
        manager.executeNow(this);
    }

    public void commitNowAllowingStateLoss() {
        commitNow();
    }

    int commitInternal(boolean allowStateLoss) {
        markCommitted();
        manager.enqueue(this, allowStateLoss);
        return addToBackStack ? manager.getBackStackEntryCount() : -1;
    }

    private void markCommitted() {
        if (committed) {
            throw new IllegalStateException("commit already called");
        }
        committed = true;
    }

    // ---- running ----

    void execute() {
        for (Op op : ops) {
            Fragment fragment = op.fragment;
            switch (op.command) {
                case OP_ADD:
                    manager.addFragment(fragment);
                    break;
                case OP_REPLACE:
                    op.replaced.clear();
                    for (Fragment old : manager.fragmentsIn(fragment.containerId)) {
                        if (old != fragment) {
                            op.replaced.add(old);
                            manager.removeFragment(old, addToBackStack);
                        }
                    }
                    if (!fragment.added) {
                        manager.addFragment(fragment);
                    }
                    break;
                case OP_REMOVE:
                    manager.removeFragment(fragment, addToBackStack);
                    break;
                case OP_HIDE:
                    manager.showFragment(fragment, false);
                    break;
                case OP_SHOW:
                    manager.showFragment(fragment, true);
                    break;
                case OP_DETACH:
                    manager.detachFragment(fragment);
                    break;
                default:
                    manager.attachFragment(fragment);
                    break;
            }
        }
        for (Runnable runnable : commitRunnables) {
            runnable.run();
        }
    }

    void executePop() {
        for (int i = ops.size() - 1; i >= 0; i--) {
            Op op = ops.get(i);
            Fragment fragment = op.fragment;
            switch (op.command) {
                case OP_ADD:
                    manager.removeFragment(fragment, false);
                    break;
                case OP_REPLACE:
                    manager.removeFragment(fragment, false);
                    for (Fragment old : op.replaced) {
                        old.inBackStack = false;
                        manager.addFragment(old);
                    }
                    break;
                case OP_REMOVE:
                    fragment.inBackStack = false;
                    manager.addFragment(fragment);
                    break;
                case OP_HIDE:
                    manager.showFragment(fragment, true);
                    break;
                case OP_SHOW:
                    manager.showFragment(fragment, false);
                    break;
                case OP_DETACH:
                    manager.attachFragment(fragment);
                    break;
                default:
                    manager.detachFragment(fragment);
                    break;
            }
        }
    }
}
