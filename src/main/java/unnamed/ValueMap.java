/*
 * A raw HashMap subtype with no members of its own.
 */
package unnamed;

import java.util.HashMap;

public final class ValueMap extends HashMap {
}
