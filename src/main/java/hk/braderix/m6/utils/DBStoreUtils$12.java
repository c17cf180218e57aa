package hk.braderix.m6.utils;

import com.fasterxml.jackson.core.type.TypeReference;

import hk.braderix.m6.bean.DrawNumberInterval;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Type token for reading a map from string to a list of DrawNumberInterval; it holds a reference
 * to the owning store.
 */
class DBStoreUtils$12 extends TypeReference<HashMap<String, ArrayList<DrawNumberInterval>>>
{
    final DBStoreUtils this$0;

    DBStoreUtils$12(final DBStoreUtils dbStoreUtils)
    {
        super();
        this.this$0 = dbStoreUtils;
    }
}
