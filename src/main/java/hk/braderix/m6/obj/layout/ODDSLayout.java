/*
 * Adds to the base fields a map from string keys to lists of OddsItem.
 */
package hk.braderix.m6.obj.layout;

import java.util.List;
import java.util.Map;

public class ODDSLayout extends BaseLayout {
    public Map<String, List<OddsItem>> odds;
}
