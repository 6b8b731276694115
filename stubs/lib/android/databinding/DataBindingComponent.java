// Stand-in for android.databinding.DataBindingComponent, which the data binding compiler generates
// into the app; the app's binding adapters are static, so it declares nothing.
package android.databinding;

public interface DataBindingComponent {
}
