/*
 * The cast means a non-Integer input throws ClassCastException, while a null Integer reaches
 * pairOf unchanged.
 */
package app.contact2;

import java.util.function.Function;

/**
 * Maps an integer through {@link AddContactViewModel#pairOf}.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public final class IntegerMapFunction implements Function {
   public IntegerMapFunction() {
   }

   public IntegerMapFunction(int i) {
   }

   @Override
   public final Object apply(Object value) {
      return AddContactViewModel.pairOf((Integer)value);
   }

}
