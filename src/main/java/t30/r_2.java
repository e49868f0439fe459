package t30;

/** A call that takes its four last arguments late. */
public interface r_2 {
    Object E(Object first, Object second, Object third, Object fourth);
}
