/*
 * A HashMap whose values are lists. isEmpty is true when every list is empty, even if keys remain.
 */
package app.data2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 値にリストを持つマップ
 */
public final class CardMap extends HashMap {

	public CardMap() {
		new HashSet();
		new HashSet();
	}

	/* ============================ */

	/**
	 * すべての値のリストが空なら真を返す
	 */
	@Override
	public final boolean isEmpty() {
		for(Iterator it = values().iterator(); it.hasNext();) {
			// Every value must be a List, or this cast throws ClassCastException.
			List list = (List)it.next();
			if(!list.isEmpty()) {
				return false;
			}
		}
		return true;
	}
}
