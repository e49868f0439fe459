package ba;

import app.model4.JsonSerializable;

/** An object that writes itself as JSON (the requests' name for JsonSerializable). */
public interface Jsonable extends JsonSerializable {
}
