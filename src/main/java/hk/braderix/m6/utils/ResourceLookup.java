package hk.braderix.m6.utils;

import android.content.Context;

/**
 * Finds the resource ids that the screens build from a name at run time, such as "num_3" or
 * "yellow_12". Gives 0 for a name that does not exist.
 */
public class ResourceLookup {

    public int getDrawableId(Context context, String name){
        // The name has no type or package prefix, e.g. "num_3". The type is fixed to drawable
        // here.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public int getViewId(Context context, String name){
        // This is the same lookup under type "id", so a drawable and a view may share a name
        // without clashing.
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
