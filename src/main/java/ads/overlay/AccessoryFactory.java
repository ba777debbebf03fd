/*
 * Serializable contract for turning an overlay view into the AccessoryController that drives it.
 */
package ads.overlay;

import java.io.Serializable;

public interface AccessoryFactory extends Serializable {

    AccessoryController createAccessory(AdOverlayView presenter);
}
