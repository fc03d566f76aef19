/*
 * Stand-in for a Solr 4.10 server (Solr 4.10 is not served here): the JDK's HTTP server answering only the
 * calls solr.SolrUtil makes through solrj 4.10.4, documents kept in memory per core (no schema: field values
 * are the strings sent). Paths: /solr/<core>/update (XML add, delete by id and by query, commit),
 * /solr/<core>/select (q "*", "*:*", field:value or a term looked for in df; start/rows; highlighting of
 * hl.fl with hl.simple.pre/post, an entry per returned id), /solr/admin/cores (JSON). Other replies are
 * javabin written by solrj's own JavaBinCodec. Port and cores: solr.standin.port, solr.standin.cores of
 * config.properties.
 */
package com.veldafen.whale.solr;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.solr.common.SolrDocument;
import org.apache.solr.common.SolrDocumentList;
import org.apache.solr.common.util.JavaBinCodec;
import org.apache.solr.common.util.NamedList;
import org.apache.solr.common.util.SimpleOrderedMap;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class SolrStandIn {

	private final Map<String, Map<String, SolrDocument>> cores = new TreeMap<>();
	private HttpServer server;

	public static void main(String[] args) throws IOException {
		Properties p = new Properties();
		try (InputStream in = SolrStandIn.class.getClassLoader().getResourceAsStream("config.properties")) {
			p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
		int port = Integer.parseInt(p.getProperty("solr.standin.port", "8983").trim());
		start(port, p.getProperty("solr.standin.cores", "collection1").split(","));
		System.out.println("Solr stand-in on http://127.0.0.1:" + port + "/solr");
	}

	public static SolrStandIn start(int port, String... coreNames) throws IOException {
		SolrStandIn s = new SolrStandIn();
		for (String c : coreNames) {
			s.cores.put(c.trim(), new LinkedHashMap<>());
		}
		s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.server.createContext("/solr/", s::handle);
		s.server.start();
		return s;
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String[] path = ex.getRequestURI().getPath().substring("/solr/".length()).split("/");
			Map<String, String> params = params(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (type.startsWith("application/x-www-form-urlencoded")) {
				params.putAll(params(new String(body, StandardCharsets.UTF_8)));
			}
			if (path.length == 2 && "admin".equals(path[0]) && "cores".equals(path[1])) {
				reply(ex, 200, "application/json; charset=UTF-8", coresJson().getBytes(StandardCharsets.UTF_8));
				return;
			}
			Map<String, SolrDocument> docs = path.length == 2 ? cores.get(path[0]) : null;
			NamedList<Object> rsp = new NamedList<>();
			NamedList<Object> header = new SimpleOrderedMap<>();
			header.add("status", 0);
			header.add("QTime", 0);
			rsp.add("responseHeader", header);
			if (docs != null && "update".equals(path[1])) {
				if (type.contains("xml") && body.length > 0) {
					update(docs, body);
				}
			} else if (docs != null && "select".equals(path[1])) {
				select(docs, params, rsp);
			} else {
				reply(ex, 404, "text/plain; charset=UTF-8", ("no such path " + ex.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8));
				return;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			new JavaBinCodec().marshal(rsp, out);
			reply(ex, 200, "application/octet-stream", out.toByteArray());
		} catch (Exception e) {
			reply(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The XML of solrj's UpdateRequest: doc elements are added (replacing the same id), delete elements hold id or query. */
	private static void update(Map<String, SolrDocument> docs, byte[] xml) throws Exception {
		Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
		NodeList adds = d.getElementsByTagName("doc");
		for (int i = 0; i < adds.getLength(); i++) {
			SolrDocument doc = new SolrDocument();
			NodeList fields = ((Element) adds.item(i)).getElementsByTagName("field");
			for (int j = 0; j < fields.getLength(); j++) {
				Element f = (Element) fields.item(j);
				doc.addField(f.getAttribute("name"), f.getTextContent());
			}
			docs.put(String.valueOf(doc.getFieldValue("id")), doc);
		}
		NodeList deletes = d.getElementsByTagName("delete");
		for (int i = 0; i < deletes.getLength(); i++) {
			for (Node n = deletes.item(i).getFirstChild(); n != null; n = n.getNextSibling()) {
				String v = n.getTextContent();
				if ("id".equals(n.getNodeName())) {
					docs.remove(v);
				} else if ("query".equals(n.getNodeName())) {
					docs.values().removeIf(doc -> matches(doc, v, null));
				}
			}
		}
	}

	private static void select(Map<String, SolrDocument> docs, Map<String, String> params, NamedList<Object> rsp) {
		String q = params.getOrDefault("q", "*:*");
		String df = params.get("df");
		int start = Integer.parseInt(params.getOrDefault("start", "0"));
		int rows = Integer.parseInt(params.getOrDefault("rows", "10"));
		List<SolrDocument> hits = new ArrayList<>();
		for (SolrDocument doc : docs.values()) {
			if (matches(doc, q, df)) {
				hits.add(doc);
			}
		}
		SolrDocumentList page = new SolrDocumentList();
		page.setNumFound(hits.size());
		page.setStart(start);
		page.addAll(hits.subList(Math.min(start, hits.size()), Math.min(start + rows, hits.size())));
		rsp.add("response", page);
		if ("true".equals(params.get("hl"))) {
			String term = q.substring(q.indexOf(':') + 1);
			String pre = params.getOrDefault("hl.simple.pre", "<em>");
			String post = params.getOrDefault("hl.simple.post", "</em>");
			NamedList<Object> hl = new SimpleOrderedMap<>();
			for (SolrDocument doc : page) {
				NamedList<Object> snippets = new SimpleOrderedMap<>();
				for (String field : params.getOrDefault("hl.fl", "").split(",")) {
					Object v = doc.getFirstValue(field.trim());
					if (v != null && !"*".equals(term) && v.toString().contains(term)) {
						snippets.add(field.trim(), new String[] { v.toString().replace(term, pre + term + post) });
					}
				}
				hl.add(String.valueOf(doc.getFieldValue("id")), snippets);
			}
			rsp.add("highlighting", hl);
		}
	}

	/** "*" and "*:*" match every document, field:value an equal value ("*": any), a bare term a df value holding it. */
	private static boolean matches(SolrDocument doc, String q, String df) {
		if ("*".equals(q) || "*:*".equals(q)) {
			return true;
		}
		int c = q.indexOf(':');
		String value = q.substring(c + 1);
		Collection<Object> values = doc.getFieldValues(c > 0 ? q.substring(0, c) : df);
		if (values != null) {
			for (Object v : values) {
				if (c > 0 ? "*".equals(value) || value.equals(String.valueOf(v)) : String.valueOf(v).contains(value)) {
					return true;
				}
			}
		}
		return false;
	}

	private String coresJson() {
		StringBuilder sb = new StringBuilder("{\"responseHeader\":{\"status\":0,\"QTime\":0},\"initFailures\":{},\"status\":{");
		String sep = "";
		for (Map.Entry<String, Map<String, SolrDocument>> e : cores.entrySet()) {
			sb.append(sep).append('"').append(e.getKey()).append("\":{\"name\":\"").append(e.getKey())
					.append("\",\"instanceDir\":\"").append(e.getKey()).append("/\",\"index\":{\"numDocs\":")
					.append(e.getValue().size()).append("}}");
			sep = ",";
		}
		return sb.append("}}").toString();
	}

	private static Map<String, String> params(String raw) {
		Map<String, String> m = new HashMap<>();
		if (raw != null && !raw.isEmpty()) {
			for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
						i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		return m;
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
