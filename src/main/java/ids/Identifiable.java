package ids;

/** Something known by a stable text id. */
public interface Identifiable {
    String getId();
}
