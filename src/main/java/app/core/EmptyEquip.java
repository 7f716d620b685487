/*
 * Placeholder equipment card returned when no real card matches; row index 5 gets fixed texts of
 * its own, and it always reports itself excluded.
 */
package app.core;

public final class EmptyEquip extends app.data2.UnitCard
{

	public EmptyEquip(int index)
	{
		super(0);
		name = index==5?"スロット":"装備なし";
		rowIndex = index;
	}
	
	@Override
	public final String getPowerText()
	{
		return rowIndex==5? "スロ0":super.getPowerText();
	}
	
	@Override
	public final String getName()
	{
		return rowIndex==5? "なし":name;
	}

	@Override
	public final String getLabel()
	{
		return slot+"";
	}

	@Override
	public final boolean isExcluded()
	{
		return true;
	}

}
