/*
 * Downloads a URL body as text or as a parsed XML Document on a new thread, and passes the result
 * to an IStringIndir listener through a Handler. The Handler is created with the object, so it is
 * tied to the constructing thread's Looper, and callbacks run on that thread. The worker hands
 * over cekilenStr, cekilenDoc and hataStr as shared fields, and the message's what code picks the
 * callback, so two calls running at once on one instance share these fields.
 */
package com.symeren.kitaplik.multimedia.video;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class WebStrCek {
	private String cekilecekAdres = null;
	private String cekilenStr = null;
	private Document cekilenDoc = null;
	private String hataStr = null;
	private IStringIndir dinleIndir;

	public WebStrCek(IStringIndir buDinleyici) {
		dinleIndir = buDinleyici;
	}

	/**
	 * Result codes are 1 for success, 0 for a protocol error and -1 for an I/O error. cekilenStr
	 * and hataStr are written on the worker before sendMessage, so the handler reads the final
	 * values.
	 */
	public void StringCek(String buAdres) {
		cekilecekAdres = buAdres;

		Thread buKanal = new Thread() {
			public void run() {
				Message durum = new Message();
				try {
					cekilenStr = getHtml(cekilecekAdres);
					durum.what = 1;
				} catch (ClientProtocolException e) {
					cekilenStr = null;
					durum.what = 0;
					hataStr = e.toString();
				} catch (IOException e) {
					cekilenStr = null;
					durum.what = -1;
					hataStr = e.toString();
				}
				callCekimBitti.sendMessage(durum);
			}
		};

		buKanal.start();
	}

	/**
	 * Codes: 2 for success, -1 for I/O, -2 for parser setup and -3 for a parse error. cekilenDoc
	 * is cleared before the thread starts.
	 */
	public void XmlCek(String buAdres) {
		cekilecekAdres = buAdres;
		cekilenDoc = null;
		Thread buKanal = new Thread() {
			public void run() {
				Message durum = new Message();
				try {
					cekilenDoc = getXml(cekilecekAdres);
					durum.what = 2;
				} catch (IOException e) {
					durum.what = -1;
					hataStr = e.toString();
				} catch (ParserConfigurationException e) {
					durum.what = -2;
					hataStr = e.toString();
				} catch (SAXException e) {
					hataStr = e.toString();
					durum.what = -3;
				}
				callCekimBitti.sendMessage(durum);
			}
		};

		buKanal.start();
	}

	private Document getXml(String buAdres) throws IOException,
			ParserConfigurationException, SAXException {
		URL url = new URL(buAdres);
		HttpURLConnection connection = (HttpURLConnection) url
				.openConnection();
		connection.setRequestMethod("GET");
		InputStream xml = connection.getInputStream();
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Dış varlıkları çözme; desteklemeyen ayrıştırıcılarda yok sayılır
		dbf.setExpandEntityReferences(false);
		try {
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
		}
		DocumentBuilder db = dbf.newDocumentBuilder();
		try {
			return db.parse(xml);
		} finally {
			xml.close();
			connection.disconnect();
		}
	}

	/**
	 * A negative code or 0 goes to VeriInemedi with hataStr, 1 to VeriIndi, 2 to XmlIndi, each
	 * with an empty first argument; other codes are ignored.
	 */
	private Handler callCekimBitti = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -3:
			case -2:
			case -1:
				dinleIndir.VeriInemedi(hataStr, msg.what);
				break;
			case 0:
				dinleIndir.VeriInemedi(hataStr, msg.what);
				break;
			case 1:
				dinleIndir.VeriIndi("", cekilenStr);
				break;
			case 2:
				dinleIndir.XmlIndi("", cekilenDoc);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * The reader uses the platform default charset, and each line gets "\n", so a non-empty body
	 * always ends with one; VideoBilgi trims it off the stream map.
	 */
	private String getHtml(String buAdres) throws ClientProtocolException,
			IOException {
		HttpClient httpClient = new DefaultHttpClient();
		HttpContext localContext = new BasicHttpContext();

		HttpGet httpGet = new HttpGet(buAdres);

		HttpResponse response = httpClient.execute(httpGet, localContext);

		String result = "";

		BufferedReader reader = new BufferedReader(new InputStreamReader(
				response.getEntity().getContent()));

		String line;

		try {
			while ((line = reader.readLine()) != null) {
				result += line + "\n";
			}
		} finally {
			reader.close();
			// A new client is made for each call, so shutting down its connection manager here
			// frees that request's connections.
			httpClient.getConnectionManager().shutdown();
		}
		return result;

	}

}
