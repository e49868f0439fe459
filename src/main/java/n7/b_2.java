package n7;

/** A generated view binding (the app's name for androidx.viewbinding.ViewBinding). */
public interface b_2 extends androidx.viewbinding.ViewBinding {
}
