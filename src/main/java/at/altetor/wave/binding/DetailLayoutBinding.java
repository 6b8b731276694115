/*
 * Abstract base that exposes the root LinearLayout and the Bureau shown in it. person is
 * protected, so the concrete binding's setPerson can store it and its executeBindings can read it,
 * while getPerson returns it to callers.
 */
package at.altetor.wave.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;

import at.altetor.passport.model.Bureau;

public abstract class DetailLayoutBinding extends ViewDataBinding {

    public final LinearLayout rootLayout;
    protected Bureau person;

    protected DetailLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout rootLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }
    public abstract void setPerson(Bureau person);

    public Bureau getPerson() {
        return person;
    }

}
