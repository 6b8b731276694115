// Stand-in for android.databinding.ViewDataBinding of the data binding runtime
// (com.android.databinding:library 3.x, not served): base of the generated bindings. It maps a
// layout's tagged views, observes LiveData with the lifecycle owner and reruns executeBindings on
// the main thread after a change.
package android.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {
    private final View mRoot;
    private final LiveDataListener[] mLiveDataListeners;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            executePendingBindings();
        }
    };
    private boolean mPendingRebind;
    private LifecycleOwner mLifecycleOwner;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
        mLiveDataListeners = new LiveDataListener[localFieldCount];
    }

    public View getRoot() {
        return mRoot;
    }

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public void executePendingBindings() {
        if (hasPendingBindings()) executeBindings();
    }

    /**
     * The real runtime skips a rebind until the lifecycle owner is at least started, and on newer
     * platforms it posts the rebind as a Choreographer frame callback. This stub posts it to the
     * main handler at once, whatever the owner's state.
     */
    protected void requestRebind() {
        synchronized (this) {
            if (mPendingRebind) return;
            mPendingRebind = true;
        }
        mHandler.post(mRebindRunnable);
    }

    // From BaseObservable. This stand-in takes no property callbacks, so there is no one to tell.
    public void notifyPropertyChanged(int fieldId) {
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if (mLifecycleOwner == lifecycleOwner) return;
        mLifecycleOwner = lifecycleOwner;
        for (LiveDataListener listener : mLiveDataListeners) {
            if (listener != null) {
                listener.data.removeObserver(listener);
                if (lifecycleOwner != null) listener.data.observe(lifecycleOwner, listener);
            }
        }
    }

    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> observable) {
        LiveDataListener old = mLiveDataListeners[localFieldId];
        if (old != null) {
            if (old.data == observable) return false;
            old.data.removeObserver(old);
            mLiveDataListeners[localFieldId] = null;
        }
        if (observable == null) return old != null;
        LiveDataListener listener = new LiveDataListener(localFieldId, observable);
        mLiveDataListeners[localFieldId] = listener;
        if (mLifecycleOwner != null) listener.data.observe(mLifecycleOwner, listener);
        return true;
    }

    /**
     * The real runtime stores the binding under a keyed tag on API 14 and up. This stub sets the
     * view's plain tag, replacing any tag the view had.
     */
    protected void setRootTag(View view) {
        view.setTag(this);
    }

    protected static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }

    protected static boolean safeUnbox(Boolean boxed) {
        return boxed != null && boxed;
    }

    /**
     * Slot n holds the view tagged "binding_n"; the root's tag "layout/<name>_0" gives slot 0; an
     * untagged view listed in viewsWithIds gets the slot its id maps to.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        // The real runtime puts a binding for each included layout into its slot. This stub
        // ignores includes, so no such bindings are made.
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tag = view.getTag();
        int index = -1;
        if (tag instanceof String) {
            String text = (String) tag;
            if (text.startsWith("binding_")) {
                index = Integer.parseInt(text.substring("binding_".length()));
            } else if (isRoot && text.startsWith("layout/")) {
                index = Integer.parseInt(text.substring(text.lastIndexOf('_') + 1));
            }
        }
        if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) bindings[index] = view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    public static class IncludedLayouts {
    }

    private final class LiveDataListener implements Observer<Object> {
        final int localFieldId;
        final LiveData<Object> data;

        @SuppressWarnings("unchecked")
        LiveDataListener(int localFieldId, LiveData<?> data) {
            this.localFieldId = localFieldId;
            this.data = (LiveData<Object>) data;
        }

        @Override
        public void onChanged(Object value) {
            if (onFieldChange(localFieldId, data, 0)) requestRebind();
        }
    }
}
