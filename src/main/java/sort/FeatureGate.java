package sort;

/** The order a list request asks the server for. */
public enum FeatureGate {
    Ascending,
    Descending
}
