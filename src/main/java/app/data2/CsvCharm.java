/*
 * Builds a charm record from one comma-separated line: name, rarity, slot and two star ranks in
 * columns 0 to 4, effect pairs through parseEffectPairs with bounds 5 and 9, and materials from
 * column 9.
 */
package app.data2;

import app.core.Rank;

public final class CsvCharm
  extends CardBase
{
  public CsvCharm(String csvLine)
  {
    String[] parts = csvLine.split(",");
    
    this.name = parts[0];
    this.rarity = parseValue(getArgOrEmpty(1, parts), "レア度");
    this.slot = parseValue(getArgOrEmpty(2, parts), "スロット");
    this.mainStars = new Rank(parseValue(getArgOrEmpty(3, parts), "集★"));
    this.subStars = new Rank(parseValue(getArgOrEmpty(4, parts), "村★"));
    
    parseEffectPairs(parts, 5, 9);
    parseMaterials(parts, 9);
  }
}
