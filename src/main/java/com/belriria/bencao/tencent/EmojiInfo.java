/*
 * Plain data object for one emoji entry. EmojiXmlParserHandler fills emojiNameChs from the chs
 * key, emojiNameCht from the cht key and emojiImgId from the png key, using plain setters.
 * toString prints all three values, which helps when checking parsed lists.
 */
package com.belriria.bencao.tencent;

public class EmojiInfo {
	private String emojiNameChs;
	private String emojiNameCht;
	private String emojiImgId;

	public String getEmojiNameChs() {
		return emojiNameChs;
	}

	public void setEmojiNameChs(String emojiNameChs) {
		this.emojiNameChs = emojiNameChs;
	}

	public String getEmojiNameCht() {
		return emojiNameCht;
	}

	public void setEmojiNameCht(String emojiNameCht) {
		this.emojiNameCht = emojiNameCht;
	}

	public String getEmojiImgId() {
		return emojiImgId;
	}

	public void setEmojiImgId(String emojiImgId) {
		this.emojiImgId = emojiImgId;
	}

	@Override
	public String toString() {
		return "EmojiInfo [emojiNameChs=" + emojiNameChs + ", emojiNameCht="
				+ emojiNameCht + ", emojiImgId=" + emojiImgId + "]";
	}
}
