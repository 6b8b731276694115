/*
 * Stores a Date through setDate and, on each rebind pass, hands it to ViewBinder.setDateText for
 * the single TextView inside a LinearLayout root. setDate sets bit 0x1 and invalidateAll sets bit
 * 0x2. executeBindings takes and clears both bits under the object lock and reformats the text
 * whenever either bit was set.
 */
package at.altetor.wave.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

/**
 * Shows date in dateView as a time, using DateStyle.TIME. It observes no values: the local field
 * count is 0, and onFieldChange always returns false.
 */
public class TimeTextBinding extends DateTextBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout layout;
    // dirty flag
    private long dirtyFlags = -1;

    public TimeTextBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills two slots: slot 0 holds the LinearLayout root and slot 1 holds the
        // TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private TimeTextBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
        );
        this.layout = (LinearLayout) bindings[0];
        this.layout.setTag(null);
        this.dateView.setTag(null);
        setRootTag(root);
        // The first pass runs even without a date, so setDateText receives null until setDate is
        // called.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setDate(Date date) {
        this.date = date;
        synchronized(this) {
                dirtyFlags |= 0x1l;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The date is read once after the lock is released; a setDate during the pass sets a new
        // bit and triggers another pass.
        Date date = this.date;

        if ((dirtyFlags & 0x3l) != 0) {
            at.altetor.passport.ViewBinder.setDateText(this.dateView, date, at.altetor.passport.ViewBinder.DateStyle.TIME);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
