// Stand-in for Anko (org.jetbrains.anko, not served): View.onClick sets the view's click listener.
package org.jetbrains.anko

import android.view.View

fun View.onClick(l: (v: View?) -> Unit) = setOnClickListener(l)
