package app.util2;

/** Two values kept together; either may be set after construction. */
public class Pair2<A, B> {
    public A first;
    public B second;

    public Pair2() {
    }

    public Pair2(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A component1() {
        return first;
    }

    public B component2() {
        return second;
    }
}
