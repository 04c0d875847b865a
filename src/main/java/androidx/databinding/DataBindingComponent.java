package androidx.databinding;

/**
 * Stand-in for the interface that the data-binding compiler generates (made by hand, as this
 * build runs no data-binding compiler). The app's layouts use no binding adapters, so it is empty.
 */
public interface DataBindingComponent {
}
