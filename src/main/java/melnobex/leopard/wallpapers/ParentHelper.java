package melnobex.leopard.wallpapers;

/**
 * Decides whether a screen has a parent to go Up to: one of its parent class names loads, and it
 * is not the screen itself.
 */
public class ParentHelper {

    public boolean isReachable(AndromoActivity activity, String variant) {
        for (String name : activity.getParentClassNamesArray()) {
            try {
                if (Class.forName(name) != activity.getClass()) {
                    return true;
                }
            } catch (ClassNotFoundException e) {
            }
        }
        return false;
    }
}
