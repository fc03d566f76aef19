package com.veldafen.whale.parser;

import com.veldafen.whale.hosts.EsHost;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpHost;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestClient;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.client.indices.GetIndexRequest;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.builder.SearchSourceBuilder;

/** Reads back the documents the Kafka consumers wrote to the real Elasticsearch. */
final class EsReadBack {

	private EsReadBack() {
	}

	/** The documents of index, waiting up to 30 s for at least expected of them. */
	static List<Map<String, Object>> docs(String index, int expected) throws Exception {
		List<Map<String, Object>> docs = new ArrayList<>();
		try (RestHighLevelClient c = new RestHighLevelClient(RestClient.builder(new HttpHost("127.0.0.1", EsHost.PORT)))) {
			long end = System.currentTimeMillis() + 30000L;
			while (docs.size() < expected && System.currentTimeMillis() < end) {
				Thread.sleep(200);
				if (c.indices().exists(new GetIndexRequest(index), RequestOptions.DEFAULT)) {
					c.indices().refresh(new org.elasticsearch.action.admin.indices.refresh.RefreshRequest(index), RequestOptions.DEFAULT);
					SearchResponse r = c.search(new SearchRequest(index).source(new SearchSourceBuilder().size(100)), RequestOptions.DEFAULT);
					docs.clear();
					for (SearchHit h : r.getHits().getHits()) {
						docs.add(h.getSourceAsMap());
					}
				}
			}
		}
		return docs;
	}
}
