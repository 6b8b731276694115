/*
 * Shows a Bureau's last name, first name and address in three TextViews under a LinearLayout root.
 * setPerson stores the object and sets dirty bit 0x1, and invalidateAll sets 0x2. executeBindings
 * takes and clears the bits under the lock and, when either bit is set, copies the three strings
 * out of person into the views. No values are observed, so a change inside the same Bureau appears
 * only after setPerson or invalidateAll is called again.
 */
package at.altetor.wave.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.altetor.passport.model.Bureau;

public class DetailFieldsBinding extends DetailLayoutBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * sViewsWithIds is null, so mapBindings fills only the four tagged views into slots 0 to 3.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final TextView firstView;
    private final TextView secondView;
    private final TextView thirdView;
    // dirty flag
    private long dirtyFlags = -1;

    public DetailFieldsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private DetailFieldsBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is registered, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
        );
        this.rootLayout.setTag(null);
        this.firstView = (TextView) bindings[1];
        this.firstView.setTag(null);
        this.secondView = (TextView) bindings[2];
        this.secondView.setTag(null);
        this.thirdView = (TextView) bindings[3];
        this.thirdView.setTag(null);
        setRootTag(root);
        // The first invalidateAll replaces the -1 start value with 0x2, so the first pass fills
        // the views even before setPerson is called.
        invalidateAll();
    }

    /**
     * Bit 0x1 marks a new person and 0x2 a full invalidate. Both fall under mask 0x3 in
     * executeBindings().
     */
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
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
    public void setPerson(Bureau person) {
        this.person = person;
        synchronized(this) {
                dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // person.firstname
        String personFirstname = null;
        // person.lastname
        String personLastname = null;
        // person.address
        String personAddress = null;
        // person
        Bureau person = this.person;
        // With a null person all three strings stay null and the views receive null text.
        if ((dirtyFlags & 0x3L) != 0) {

                if (person != null) {
                    // read person.firstname
                    personFirstname = person.getFirstname();
                    // read person.lastname
                    personLastname = person.getLastname();
                    // read person.address
                    personAddress = person.getAddress();
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // firstView receives the last name and secondView the first name; thirdView receives
            // the address.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.firstView, personLastname);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.secondView, personFirstname);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.thirdView, personAddress);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
