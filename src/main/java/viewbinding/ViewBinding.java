package viewbinding;

/** A generated view binding (the app's name for androidx.viewbinding.ViewBinding). */
public interface ViewBinding extends androidx.viewbinding.ViewBinding {
}
