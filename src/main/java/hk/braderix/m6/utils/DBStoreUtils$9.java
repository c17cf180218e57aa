package hk.braderix.m6.utils;

import com.fasterxml.jackson.core.type.TypeReference;

import hk.braderix.m6.db.InputRecordGroup;

import java.util.Map;

/**
 * Type token for reading a Map of string to InputRecordGroup, the layout of the per-game input
 * record store.
 */
class DBStoreUtils$9 extends TypeReference<Map<String, InputRecordGroup>>
{
    final DBStoreUtils this$0;

    DBStoreUtils$9(final DBStoreUtils dbStoreUtils)
    {
        super();
        this.this$0 = dbStoreUtils;
    }
}
