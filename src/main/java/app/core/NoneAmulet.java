/*
 * Charm placeholder for having no charm: every name and display method returns a fixed text, and
 * it always reports itself excluded.
 */
package app.core;

import app.data2.Charm;

public final class NoneAmulet extends Charm {

	public NoneAmulet() {
		super(0);
		name = "なし";
	}

	@Override
	public final boolean isExcluded() {
		return true;
	}

	@Override
	public final String toDisplayString() {
		return "なし";
	}

	@Override
	public final String getName() {
		return "なし";
	}

	@Override
	public final String getNameKey() {
		return "護石なし";
	}
}
