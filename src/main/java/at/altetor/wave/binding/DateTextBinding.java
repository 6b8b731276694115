/*
 * Abstract base that holds one TextView for a date and the Date shown in it; setDate is left to
 * the concrete binding, and TimeTextBinding stores the value and formats it into dateView.
 */
package at.altetor.wave.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import java.util.Date;

public abstract class DateTextBinding extends ViewDataBinding {

    public final TextView dateView;
    protected Date date;

    protected DateTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView dateView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dateView = dateView;
    }
    public abstract void setDate(Date date);

    public Date getDate() {
        return date;
    }

}
