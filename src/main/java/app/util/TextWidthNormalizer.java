/*
 * Converts text between full-width and half-width forms one character at a time through two lookup
 * maps, pads text with ideographic spaces, checks for regex metacharacters, and reduces names to a
 * base title by fixed regex rewrites. The maps and the replacement table are static, filled once
 * in the static initializer, and only read afterwards. normalizeTitle calls toFullWidth first, so
 * its patterns and table keys are written in full-width form.
 */
package app.util;

import java.util.TreeMap;

public final class TextWidthNormalizer {
   /**
    * Keys are single full-width characters; a value can be two characters long, as for voiced
    * katakana.
    */
   private static TreeMap fullToHalf;
   /**
    * Maps half-width and full-width letters of either case to full-width capitals, plus the
    * half-width middle dot; digits have no entry.
    */
   private static TreeMap halfToFull;
   /**
    * Ordered key and replacement pairs; normalizeTitle applies at most one of them, the first
    * whose key appears in the name.
    */
   private static String[][] titleReplacements;

   // True when the text holds no regex metacharacters (null counts as free).
   public static boolean isRegexFree(String text) {
      // matches tests the whole string, so one metacharacter anywhere, such as the dot in "a.b",
      // gives false.
      return text == null ? true : text.matches("[^\\.\\^\\$\\[\\]\\*\\+\\?\\|\\(\\)\\\\]*");
   }

   /**
    * Characters without an entry pass through unchanged; a null text raises NullPointerException
    * at text.length().
    */
   public static String toHalfWidth(String text) {
      StringBuilder builder = new StringBuilder();

      for(int index = 0; index < text.length(); ++index) {
         String ch = text.substring(index, index + 1);
         // Example: ガ maps to two characters, so "ガ1" gives a three-character result, with the
         // ASCII 1 kept as is.
         if(fullToHalf.keySet().contains(ch)) {
            builder.append(fullToHalf.get(ch));
         } else {
            builder.append(ch);
         }
      }

      return builder.toString();
   }

   /**
    * Letters of either width and case come out as full-width capitals, so "ab1" gives "ＡＢ1"
    * because digits are not mapped.
    */
   public static String toFullWidth(String text) {
      StringBuilder builder = new StringBuilder();

      for(int index = 0; index < text.length(); ++index) {
         String ch = text.substring(index, index + 1);
         if(halfToFull.keySet().contains(ch)) {
            builder.append(halfToFull.get(ch));
         } else {
            builder.append(ch);
         }
      }

      return builder.toString();
   }

   // Pads with ideographic spaces up to the given length; the char argument is not used.
   public static String padRight(String text, char padChar, int length) {
      // Example: text "ab" with length 4 appends two U+3000 characters; a text already at or past
      // length is returned unchanged.
      StringBuilder builder = new StringBuilder(text);

      for(int index = text.length(); index < length; ++index) {
         builder.append('\u3000');
      }

      return builder.toString();
   }

   /**
    * Three fixed cases return early; every other name goes through width conversion, a chain of
    * regex rewrites, and at most one table substitution. A null name raises NullPointerException
    * at the first equals.
    */
   public static String normalizeTitle(String name) {
      if(name.equals("イーオスヘッド")) {
         name = "イーオスーツ";
      } else if(name.equals("イーオスフェイス")) {
         name = "イーオスーツ";
      } else if(name.endsWith("フェイク")) {
         name = "フェイク";
      } else {
         // Converting first turns ASCII letters into full-width capitals, so the later full-width
         // patterns and table keys can match them.
         name = toFullWidth(name);
         // Only a final 天 is replaced, because of the end anchor; one elsewhere in the name stays.
         name = name.replaceFirst("天$", "地");
         // The match is greedy: with two bracketed parts, everything from the first 【 to the last
         // 】 is removed, including the text between them.
         name = name.replaceAll("【.*】", "");
         // The greedy first group makes $2 the text after the last ・, so "Xユクモノabc・def" becomes
         // "Xユクモノdef"; text before the keyword is kept.
         name = name.replaceAll("ユクモノ(.*)・(.*)", "ユクモノ$2");
         name = name.replaceAll("忍の(.*)・(.*)", "忍の$2");
         // Removes one trailing suffix. The engine tries start positions from the left, so the
         // longest matching suffix wins: "Xアームロング" loses the whole アームロング and becomes "X".
         name = name.replaceFirst("(アーム|アームロング|アスト|アドミ|アムズ|アルマ|アンカ|アンク|アンダ|イッケク|イッケタリ|ウイング|ウェア|ウォッチ|ヴルツェル|ウルンテ|ウルンペ|オッハ|ガード|カチューシャ|カフス|カプト|ガンバ|キャップ|クラウン|グラブ|グリーヴ|クロウ|クロック|グローブ|ケープ|コイル|コート|コクサ|コルノ|サクパケ|サクイマキ|サクンペ|サジェス|サンダル|シェル|ジーンズ|ジャージ|ジャケット|ジャンパー|シュタム|シュノ|ショルト|スーツ|スーラ|スカート|スキン|スクリ|スクレ|スケイル|スケル|スパイン|ゼーレ|セクター|ソウル|ソックス|タイツ|タンク|テイル|ディール|テスタ|デニム|ケマル|チキル|トロンコ|ノーズ|ノキリペ|ハイド|バダル|バックル|ハット|ハディ|ハトゥー|パンツ|バンド|ハンド|パーカー|ピアス|フィスト|フィン|ブーツ|フード|フープ|フェイク|フェイス|フェザー|フェムル|フォールド|フォルス|フット|フッド|ブラッソ|ブラット|フリル|ブルーメ|フロール|ペイル|ペクトス|ベスト|ベスト|ヘッド|ベット|ペット|ベルト|ヘルム|ベレー|ポーチ|ホーン|ボディ|ポシェット|マーノ|マイト|マカーン|マスク|マント|メイル|ラーマ|ライース|ライダース|ラング|レガース|レギンス|レグス|レジスト|ロジャー|ロボス|ロポス|ワイズ|羽織|袴|腰飾り|首飾り|装束|足袋|足輪|帯|添髪|面隠|篭手|腕輪|胴着|胴衣|下衣|怒髪|逆髪|帽子|頭巾|服|腕当て|靴|手袋|具足|衣|冠|トック|マンシェ|サロン|ミトン|バイザー|スコープ|バリアー|シールド|シェル|カスク|コイフ|プレート|カノン|セット|クルス|アーマー|クラーク|ランバー|キュイス|グラス)$", "");
         // pair[0] is checked literally with contains but applied as a regex by replaceFirst, so
         // keys must hold no metacharacters; isRegexFree can test that.
         int count = titleReplacements.length;

         for(int index = 0; index < count; ++index) {
            String[] pair = titleReplacements[index];
            if(name.contains(pair[0])) {
               name = name.replaceFirst(pair[0], pair[1]);
               // Stops at the first key found, so a later entry whose key also appears is never
               // applied.
               break;
            }
         }
      }

      return name;
   }

   static {
      // Runs once when the class is loaded, before any static method can read these maps.
      fullToHalf  = new TreeMap();
      fullToHalf.put("０", "0");
      fullToHalf.put("１", "1");
      fullToHalf.put("２", "2");
      fullToHalf.put("３", "3");
      fullToHalf.put("４", "4");
      fullToHalf.put("５", "5");
      fullToHalf.put("６", "6");
      fullToHalf.put("７", "7");
      fullToHalf.put("８", "8");
      fullToHalf.put("９", "9");
      fullToHalf.put("Ａ", "A");
      fullToHalf.put("Ｂ", "B");
      fullToHalf.put("Ｃ", "C");
      fullToHalf.put("Ｄ", "D");
      fullToHalf.put("Ｅ", "E");
      fullToHalf.put("Ｆ", "F");
      fullToHalf.put("Ｇ", "G");
      fullToHalf.put("Ｈ", "H");
      fullToHalf.put("Ｉ", "I");
      fullToHalf.put("Ｊ", "J");
      fullToHalf.put("Ｋ", "K");
      fullToHalf.put("Ｌ", "L");
      fullToHalf.put("Ｍ", "M");
      fullToHalf.put("Ｎ", "N");
      fullToHalf.put("Ｏ", "O");
      fullToHalf.put("Ｐ", "P");
      fullToHalf.put("Ｑ", "Q");
      fullToHalf.put("Ｒ", "R");
      fullToHalf.put("Ｓ", "S");
      fullToHalf.put("Ｔ", "T");
      fullToHalf.put("Ｕ", "U");
      fullToHalf.put("Ｖ", "V");
      fullToHalf.put("Ｗ", "W");
      fullToHalf.put("Ｘ", "X");
      fullToHalf.put("Ｙ", "Y");
      fullToHalf.put("Ｚ", "Z");
      fullToHalf.put("ａ", "a");
      fullToHalf.put("ｂ", "b");
      fullToHalf.put("ｃ", "c");
      fullToHalf.put("ｄ", "d");
      fullToHalf.put("ｅ", "e");
      fullToHalf.put("ｆ", "f");
      fullToHalf.put("ｇ", "g");
      fullToHalf.put("ｈ", "h");
      fullToHalf.put("ｉ", "i");
      fullToHalf.put("ｊ", "j");
      fullToHalf.put("ｋ", "k");
      fullToHalf.put("ｌ", "l");
      fullToHalf.put("ｍ", "m");
      fullToHalf.put("ｎ", "n");
      fullToHalf.put("ｏ", "o");
      fullToHalf.put("ｐ", "p");
      fullToHalf.put("ｑ", "q");
      fullToHalf.put("ｒ", "r");
      fullToHalf.put("ｓ", "s");
      fullToHalf.put("ｔ", "t");
      fullToHalf.put("ｕ", "u");
      fullToHalf.put("ｖ", "v");
      fullToHalf.put("ｗ", "w");
      fullToHalf.put("ｘ", "x");
      fullToHalf.put("ｙ", "y");
      fullToHalf.put("ｚ", "z");
      // From here on, katakana map to half-width katakana; voiced and semi-voiced ones become a
      // base character plus a separate mark, two characters in all.
      fullToHalf.put("ァ", "ｧ");
      fullToHalf.put("ア", "ｱ");
      fullToHalf.put("ィ", "ｨ");
      fullToHalf.put("イ", "ｲ");
      fullToHalf.put("ゥ", "ｩ");
      fullToHalf.put("ウ", "ｳ");
      fullToHalf.put("ェ", "ｪ");
      fullToHalf.put("エ", "ｴ");
      fullToHalf.put("ォ", "ｫ");
      fullToHalf.put("オ", "ｵ");
      fullToHalf.put("カ", "ｶ");
      fullToHalf.put("ガ", "ｶﾞ");
      fullToHalf.put("キ", "ｷ");
      fullToHalf.put("ギ", "ｷﾞ");
      fullToHalf.put("ク", "ｸ");
      fullToHalf.put("グ", "ｸﾞ");
      fullToHalf.put("ケ", "ｹ");
      fullToHalf.put("ゲ", "ｹﾞ");
      fullToHalf.put("コ", "ｺ");
      fullToHalf.put("ゴ", "ｺﾞ");
      fullToHalf.put("サ", "ｻ");
      fullToHalf.put("ザ", "ｻﾞ");
      fullToHalf.put("シ", "ｼ");
      fullToHalf.put("ジ", "ｼﾞ");
      fullToHalf.put("ス", "ｽ");
      fullToHalf.put("ズ", "ｽﾞ");
      fullToHalf.put("セ", "ｾ");
      fullToHalf.put("ゼ", "ｾﾞ");
      fullToHalf.put("ソ", "ｿ");
      fullToHalf.put("ゾ", "ｿﾞ");
      fullToHalf.put("タ", "ﾀ");
      fullToHalf.put("ダ", "ﾀﾞ");
      fullToHalf.put("チ", "ﾁ");
      fullToHalf.put("ヂ", "ﾁﾞ");
      fullToHalf.put("ッ", "ｯ");
      fullToHalf.put("ツ", "ﾂ");
      fullToHalf.put("ヅ", "ﾂﾞ");
      fullToHalf.put("テ", "ﾃ");
      fullToHalf.put("デ", "ﾃﾞ");
      fullToHalf.put("ト", "ﾄ");
      fullToHalf.put("ド", "ﾄﾞ");
      fullToHalf.put("ナ", "ﾅ");
      fullToHalf.put("ニ", "ﾆ");
      fullToHalf.put("ヌ", "ﾇ");
      fullToHalf.put("ネ", "ﾈ");
      fullToHalf.put("ノ", "ﾉ");
      fullToHalf.put("ハ", "ﾊ");
      fullToHalf.put("バ", "ﾊﾞ");
      fullToHalf.put("パ", "ﾊﾟ");
      fullToHalf.put("ヒ", "ﾋ");
      fullToHalf.put("ビ", "ﾋﾞ");
      fullToHalf.put("ピ", "ﾋﾟ");
      fullToHalf.put("フ", "ﾌ");
      fullToHalf.put("ブ", "ﾌﾞ");
      fullToHalf.put("プ", "ﾌﾟ");
      fullToHalf.put("ヘ", "ﾍ");
      fullToHalf.put("ベ", "ﾍﾞ");
      fullToHalf.put("ペ", "ﾍﾟ");
      fullToHalf.put("ホ", "ﾎ");
      fullToHalf.put("ボ", "ﾎﾞ");
      fullToHalf.put("ポ", "ﾎﾟ");
      fullToHalf.put("マ", "ﾏ");
      fullToHalf.put("ミ", "ﾐ");
      fullToHalf.put("ム", "ﾑ");
      fullToHalf.put("メ", "ﾒ");
      fullToHalf.put("モ", "ﾓ");
      fullToHalf.put("ャ", "ｬ");
      fullToHalf.put("ヤ", "ﾔ");
      fullToHalf.put("ュ", "ｭ");
      fullToHalf.put("ユ", "ﾕ");
      fullToHalf.put("ョ", "ｮ");
      fullToHalf.put("ヨ", "ﾖ");
      fullToHalf.put("ラ", "ﾗ");
      fullToHalf.put("リ", "ﾘ");
      fullToHalf.put("ル", "ﾙ");
      fullToHalf.put("レ", "ﾚ");
      fullToHalf.put("ロ", "ﾛ");
      // ヮ, ヰ, ヱ, ヵ and ヶ share the target of another katakana, so their conversion cannot be
      // reversed.
      fullToHalf.put("ヮ", "ﾜ");
      fullToHalf.put("ワ", "ﾜ");
      fullToHalf.put("ヰ", "ｲ");
      fullToHalf.put("ヱ", "ｴ");
      fullToHalf.put("ヲ", "ｦ");
      fullToHalf.put("ン", "ﾝ");
      fullToHalf.put("ヴ", "ｳﾞ");
      fullToHalf.put("ヵ", "ｶ");
      fullToHalf.put("ヶ", "ｹ");
      fullToHalf.put("・", "･");
      fullToHalf.put("ー", "ｰ");
      // halfToFull has no reverse entry for the brackets, so toFullWidth leaves [ and ] unchanged.
      fullToHalf.put("【", "[");
      fullToHalf.put("】", "]");
      // This map is not the inverse of fullToHalf: it has no digits or katakana, and lower-case
      // letters go to upper-case full width.
      halfToFull = new TreeMap();
      halfToFull.put("A", "Ａ");
      halfToFull.put("B", "Ｂ");
      halfToFull.put("C", "Ｃ");
      halfToFull.put("D", "Ｄ");
      halfToFull.put("E", "Ｅ");
      halfToFull.put("F", "Ｆ");
      halfToFull.put("G", "Ｇ");
      halfToFull.put("H", "Ｈ");
      halfToFull.put("I", "Ｉ");
      halfToFull.put("J", "Ｊ");
      halfToFull.put("K", "Ｋ");
      halfToFull.put("L", "Ｌ");
      halfToFull.put("M", "Ｍ");
      halfToFull.put("N", "Ｎ");
      halfToFull.put("O", "Ｏ");
      halfToFull.put("P", "Ｐ");
      halfToFull.put("Q", "Ｑ");
      halfToFull.put("R", "Ｒ");
      halfToFull.put("S", "Ｓ");
      halfToFull.put("T", "Ｔ");
      halfToFull.put("U", "Ｕ");
      halfToFull.put("V", "Ｖ");
      halfToFull.put("W", "Ｗ");
      halfToFull.put("X", "Ｘ");
      halfToFull.put("Y", "Ｙ");
      halfToFull.put("Z", "Ｚ");
      // Lower-case ASCII maps to the same full-width capital as its upper-case form, so case is
      // lost: "q" and "Q" both give "Ｑ".
      halfToFull.put("a", "Ａ");
      halfToFull.put("b", "Ｂ");
      halfToFull.put("c", "Ｃ");
      halfToFull.put("d", "Ｄ");
      halfToFull.put("e", "Ｅ");
      halfToFull.put("f", "Ｆ");
      halfToFull.put("g", "Ｇ");
      halfToFull.put("h", "Ｈ");
      halfToFull.put("i", "Ｉ");
      halfToFull.put("j", "Ｊ");
      halfToFull.put("k", "Ｋ");
      halfToFull.put("l", "Ｌ");
      halfToFull.put("m", "Ｍ");
      halfToFull.put("n", "Ｎ");
      halfToFull.put("o", "Ｏ");
      halfToFull.put("p", "Ｐ");
      halfToFull.put("q", "Ｑ");
      halfToFull.put("r", "Ｒ");
      halfToFull.put("s", "Ｓ");
      halfToFull.put("t", "Ｔ");
      halfToFull.put("u", "Ｕ");
      halfToFull.put("v", "Ｖ");
      halfToFull.put("w", "Ｗ");
      halfToFull.put("x", "Ｘ");
      halfToFull.put("y", "Ｙ");
      halfToFull.put("z", "Ｚ");
      halfToFull.put("ａ", "Ａ");
      halfToFull.put("ｂ", "Ｂ");
      halfToFull.put("ｃ", "Ｃ");
      halfToFull.put("ｄ", "Ｄ");
      halfToFull.put("ｅ", "Ｅ");
      halfToFull.put("ｆ", "Ｆ");
      halfToFull.put("ｇ", "Ｇ");
      halfToFull.put("ｈ", "Ｈ");
      halfToFull.put("ｉ", "Ｉ");
      halfToFull.put("ｊ", "Ｊ");
      halfToFull.put("ｋ", "Ｋ");
      halfToFull.put("ｌ", "Ｌ");
      halfToFull.put("ｍ", "Ｍ");
      halfToFull.put("ｎ", "Ｎ");
      halfToFull.put("ｏ", "Ｏ");
      halfToFull.put("ｐ", "Ｐ");
      halfToFull.put("ｑ", "Ｑ");
      halfToFull.put("ｒ", "Ｒ");
      halfToFull.put("ｓ", "Ｓ");
      halfToFull.put("ｔ", "Ｔ");
      halfToFull.put("ｕ", "Ｕ");
      halfToFull.put("ｖ", "Ｖ");
      halfToFull.put("ｗ", "Ｗ");
      halfToFull.put("ｘ", "Ｘ");
      halfToFull.put("ｙ", "Ｙ");
      halfToFull.put("ｚ", "Ｚ");
      // The half-width middle dot becomes the full-width ・ that the patterns in normalizeTitle
      // expect.
      halfToFull.put("･", "・");
      // Order matters because only the first contained key is replaced; a name holding both 大和 and
      // 日向 gets only the 大和 pair applied.
      titleReplacements = new String[][]{{"大和", "陸奥"}, {"日向", "天城"}, {"暁", "曙"}, {"艶", "凛"}, {"金剛", "不動"}, {"夜叉", "修羅"}, {"金色", "黒子"}, {"怒天", "心滅"}, {"Ｃ・", "チェーン"}, {"荒天", "蒼天"}, {"桔梗", "撫子"}, {"月光", "白影"}, {"遊撃隊", "弓撃隊"}, {"特攻隊", "隠密隊"}, {"・天", "・地"}, {"剣聖", "増弾"}, {"Ｋ・ロブスタ", "キングロブスタ"}, {"ミヅハ", "トヨタマ"}, {"残陽", "東雲"}, {"常磐", "八千代"}, {"ライオット", "リベリオン"}, {"逆巻く", "地上最強の"}, {"威圧の", "地上最強の"}, {"荒天", "蒼天"}, {"マゴグ", "ゴグ"}, {"ホクシン", "カイエン"}, {"荒天", "蒼天"}, {"仙師ノ", "斉天ノ"}, {"怒天ノ", "心滅ノ"}, {"王者", "強者"}, {"ヒーラー", "ヘルパー"}, {"プライベート", "メイド"}};
   }
}
