/*
 * Supplies data-binding adapters that let layout attributes drive view state. They format a Date
 * into a TextView by style, toggle visibility, and set or clear an error message on a
 * SmartTextInputLayout. Each adapter is a static function on a singleton object so the binding
 * library can call it directly. With requireAll set, an adapter runs only when every attribute it
 * lists is present in the layout.
 */
package at.altetor.passport

import android.databinding.BindingAdapter
import android.support.annotation.StringRes
import android.view.View
import android.widget.TextView

import at.altetor.passport.ui.util.SmartTextInputLayout

import java.text.DateFormat
import java.util.Date

object ViewBinder {

    private val TAG = ViewBinder::class.java.simpleName

    enum class DateStyle {
        TIME,
        DATE,
        DATE_TIME
    }

    @BindingAdapter(value = ["timeText", "dateStyle"], requireAll = true)
    @JvmStatic
    fun setDateText(view: TextView, date: Date?, style: ViewBinder.DateStyle?) {

        if (date == null) {
            view.text = ""
        } else {
            val dateText: CharSequence = when (style) {
                // A date with no style yields empty text rather than a default format.
                null -> ""
                DateStyle.TIME -> DateFormat.getTimeInstance(DateFormat.SHORT).format(date)
                DateStyle.DATE -> DateFormat.getDateInstance().format(date)
                // Produces two lines, the long date and then the short time below it, both in the
                // default locale.
                DateStyle.DATE_TIME ->
                DateFormat.getDateInstance(DateFormat.LONG).format(date) + '\n' +
                        DateFormat.getTimeInstance(DateFormat.SHORT).format(date)
            }
            view.text = dateText
        }

    }

    @BindingAdapter(value = ["visible"], requireAll = true)
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @BindingAdapter(value = ["error"], requireAll = true)
    @JvmStatic
    fun setErrorResource(view: SmartTextInputLayout, @StringRes errorStringRes: Int) {
        // -1 marks "no error" and clears the message. Any other value is resolved as a string
        // resource, so it must be a valid resource id.
        if (errorStringRes == -1) {
            view.error = null
        } else {
            view.error = view.context.getString(errorStringRes)
        }
    }

    @BindingAdapter(value = ["errorEnabled"], requireAll = true)
    @JvmStatic
    fun setErrorEnabled(view: SmartTextInputLayout, isEnabled: Boolean) {
        view.isErrorEnabled = isEnabled
    }

}
