/*
 * Download callbacks that deliver raw text, a parsed XML Document, or a failure status.
 */
package com.symeren.kitaplik.multimedia.video;

import org.w3c.dom.Document;

public interface IStringIndir {
	void VeriIndi(String aranan, String veri);
	void VeriInemedi(String aranan, int durum);
	void XmlIndi(String aranan, Document doc);
}
