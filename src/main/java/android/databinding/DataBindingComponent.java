package android.databinding;

/**
 * The binding component the data binding compiler normally generates; this app's layouts use no
 * binding adapters of their own, so it declares nothing.
 */
public interface DataBindingComponent {
}
