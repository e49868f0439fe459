/*
 * Interface for sources whose complete method returns a y1_2 that carries no value.
 */
package app.adapters;

import reactor.core.publisher.y1_2;

public interface VoidSource {
	y1_2<Void> complete();
}
