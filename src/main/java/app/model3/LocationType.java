/*
 * Lists the two kinds of location a LocationRecord can carry.
 */
package app.model3;

public enum LocationType {
   WORK,
   OFFICE;

   public static LocationType[] getAll() {
      // Builds a new array on each call, in the same order as the declared constants.
      return new LocationType[]{WORK, OFFICE};
   }
}
