/*
 * Composite badge that reads red when any child it holds is red, checking children one by one and
 * stopping at the first red one; a child can itself be a RootBadgeMenu, so the check recurses
 * through a tree.
 */
package hk.braderix.m6.obj.badge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RootBadgeMenu extends BadgeMenuBase {

    private Map<Integer, BadgeMenuBase> subBadgeMap = new HashMap<>();

    public RootBadgeMenu(int id) {
        super(id);
    }

    public void add(BadgeMenuBase menu) {
        // Children are keyed by id, so adding a menu whose id is already present replaces the
        // earlier child.
        subBadgeMap.put(menu.getId(), menu);
    }

    @Override
    public boolean isRed() {
        Set<Integer> set = subBadgeMap.keySet();
        Iterator<Integer> iterator = set.iterator();
        // Stays false when the map is empty, so a root with no children never reads red.
        boolean found = false;
        Integer key;
        BadgeMenuBase menuBase;
        while (iterator.hasNext()) {
            key = iterator.next();
            menuBase = subBadgeMap.get(key);
            found = menuBase.isRed();
            if (found) {
                break;
            }
        }
        return found;
    }
}
