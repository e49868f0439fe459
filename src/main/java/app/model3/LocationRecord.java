/*
 * Holds a named record with an id and a LocationType, and can be filled through the full
 * constructor or through setters.
 */
package app.model3;

public class LocationRecord {
   public long id;
   public String name;
   public LocationType location;

   /**
    * Leaves id at 0 and name and location null until the setters are called.
    */
   public LocationRecord() {
   }

   public LocationRecord(long tId, String tName, LocationType tLocation) {
      this.id = tId;
      this.name = tName;
      this.location = tLocation;
   }

   public long getId()
   {
      return this.id;
   }
   public String getName()
   {
      return this.name;
   }

   public LocationType getLocation()
   {
      return this.location;
   }

   public void setId(long tId)
   {
      this.id = tId;
   }
   public void setName(String tName)
   {
      this.name = tName;
   }
   public void setLocation(LocationType tLocation)
   {
      this.location = tLocation;
   }
}
