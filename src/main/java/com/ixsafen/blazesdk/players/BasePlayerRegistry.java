/*
 * Abstract base that gives every subclass one shared insertion-ordered raw map while declaring
 * ViewingRecordStore.
 */
package com.ixsafen.blazesdk.players;

import java.util.LinkedHashMap;

public abstract class BasePlayerRegistry implements ViewingRecordStore {

    public final LinkedHashMap registry = new LinkedHashMap<>();

}
