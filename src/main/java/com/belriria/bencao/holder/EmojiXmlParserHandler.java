/*
 * SAX handler that turns XML made of dict elements into a list of EmojiInfo. Each opening dict
 * creates a new object. The text of each key element is remembered, and the text of the string
 * element that follows goes to the field that key selects. The closing dict appends the object to
 * the list. Read getEmojiInfos after parsing; before startDocument it returns null.
 */
package com.belriria.bencao.holder;

import com.belriria.bencao.tencent.EmojiInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class EmojiXmlParserHandler extends DefaultHandler {
	private List<EmojiInfo> emojiInfos = null;
	private String key;
	private String tagName = null;
	private EmojiInfo emojiInfo = null;

	public List<EmojiInfo> getEmojiInfos() {
		return emojiInfos;
	}

	@Override
	public void startDocument() throws SAXException {
		emojiInfos = new ArrayList<EmojiInfo>();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Uses localName, which SAX leaves empty unless the parser is namespace-aware.
		this.tagName = localName;

		if("dict".equals(tagName)) {
			emojiInfo = new EmojiInfo();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if(tagName != null) {
			String data = new String(ch, start, length);
			if("key".equals(tagName)) {
				key = data;
			} else if("string".equals(tagName)) {
				if("chs".equals(key)) {
					emojiInfo.setEmojiNameChs(data);
				} else if("cht".equals(key)) {
					emojiInfo.setEmojiNameCht(data);
				} else if("png".equals(key)) {
					emojiInfo.setEmojiImgId(data);
				}
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if("dict".equals(localName)) {
			emojiInfos.add(emojiInfo);
			emojiInfo = null;
		}

		// Clearing tagName at every end tag stops whitespace between elements from being read as
		// key or string text.
		tagName = null;
	}
}
