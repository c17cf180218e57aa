/*
 * Abstract badge with a fixed int id; each subclass decides when it reads red.
 */
package hk.braderix.m6.obj.badge;

public abstract class BadgeMenuBase {
    private int id;
    public BadgeMenuBase(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public abstract boolean isRed();
}
