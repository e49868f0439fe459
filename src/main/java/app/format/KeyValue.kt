package app.format

// A string key with its string value
interface KeyValue {
    /**
     * Both key and value are non-null strings.
     */
    val key: String
    val value: String
}
